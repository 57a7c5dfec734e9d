package com.bea.help.util;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Locale;

/**
 * Utils for the Help System.
 */
public class HelpUtil {
    /**
     *  Help System modes are either online or local.
     */
    public static final String VAL_HELP_MODE_ONLINE = "online";
    public static final String VAL_HELP_MODE_LOCAL  = "local";

    /**
     *  Help status bar interaction
     */
    public static final int HELP_TASK_INDEX = 0;
    public static final int HELP_TASK_MERGE = 1;


    /**
     * One shared lock record for the whole JVM, read and written only through getIndexLock and
     * clearIndexLock.
     */
    private static IndexLock _indexLock = new IndexLock();

    /**
     * Cached by the first getHelpLocale call. Later changes to the property or to the default
     * locale are not seen.
     */
    private static Locale _locale = null;

    /**
     * Normalizes a URI. file: URIs are canonicalized through java.io.File
     * and rebuilt with a leading "///" when they carry a query or fragment.
     */
    public static URI normalize(URI uri) {
        if ("file".equals(uri.getScheme())) {
            String fragment = uri.getFragment();
            String query = uri.getQuery();

            File f = new File(uri.getPath());

            try {
                // If canonicalization fails, the uncanonicalized path is kept.
                f = f.getCanonicalFile();
            } catch (IOException iox) {
            }

            URI normalized = f.toURI();

            // The File round trip drops the query and fragment, so they are attached again here.
            // If rebuilding fails, the version without them is returned.
            if (query != null || fragment != null) {
                try {
                    normalized = new URI("file", null, "///"
                            .concat(normalized.getPath()), query, fragment);
                } catch (URISyntaxException urisx) {
                }
            }

            return normalized;
        }

        // Non-file URIs only have their "." and ".." segments removed.
        return uri.normalize();
    }

    /**
     * Resolves a location against a base URI. For file: URIs whose base path
     * starts with "//", the leading "//" is restored on the resolved path.
     */
    public static URI resolve(URI base, String location) {
        URI resolved = base.resolve(location);

        // A base path starting with "//" (a server-style file path) can lose its leading slashes
        // when resolved. The "///" prefix puts them back.
        if ("file".equals(resolved.getScheme()) && !location.equals(resolved.toString())
                && base.getPath().startsWith("//")
                && !resolved.getPath().startsWith("//")) {
            String fixedResolvedPath = "///".concat(resolved.getPath());

            try {
                resolved = new URI("file", null, fixedResolvedPath, resolved
                        .getQuery(), resolved.getFragment());
            } catch (URISyntaxException urisx) {
            }
        }

        return resolved;
    }

    /**
     *  Get the current locale from the system default or deliberate
     *  locale override.
     */
    public static Locale getHelpLocale()
    {
        // The property is read by position: characters 0-1 are the language and 3-4 the country.
        // "ja_JP" gives ja/JP, and "de" gives de. A one-character value is ignored, like no value.
        if(_locale == null)
        {
            String language = null;
            String country  = null;

            String prop = System.getProperty("workshop.help.locale");

            // This snippet of if code handles overriding by a workshop.help.locale system property.
            // Overrides are of the format "language_country" or simply "language".
            if(prop != null)
            {
                if(prop.length() > 1)
                    language = prop.substring(0, 2);

                if(prop.length() > 4)
                    country = prop.substring(3, 5);

                if(language != null)
                {
                    if(country != null)
                       _locale = new Locale(language, country);
                    else
                       _locale = new Locale(language);
                }
            }
            if(_locale == null)
            {
                // An English default is reduced to plain "en", so a country such as US is never
                // part of the locale segment.
                if(Locale.getDefault().getLanguage().equals("en"))
                    _locale = new Locale("en");
                else
                {
                    _locale = Locale.getDefault();
                }
            }
        }

        return _locale;
    }


    /**
     *    Utility Methods.
     */

    public static String getLocalizedPath(String path)
    {
        // Tries the full locale, then the language alone, then "en". Only the first two are
        // checked against the local disk. With fr_CA, "/h/$locale/x" tries "/h/fr_CA/x", then
        // "/h/fr/x", and otherwise returns "/h/en/x". Only "$locale" right after a '/' is
        // replaced.
        if(path.indexOf("/$locale") < 0)
            return path;

        String newPath = null;
        String lStr = null;

        Locale l = HelpUtil.getHelpLocale();

        // Default.
        lStr = l.toString();                          // java.util.Locale.toString() already combines "language_country_variant" formats.
        newPath = path.replaceAll("\\/\\$locale", "/" + lStr);
        if((new File(newPath)).exists()) {
            return newPath;
        }

        // Trim the country out of the local if it exists.
        lStr = l.getLanguage();
        newPath = path.replaceAll("\\/\\$locale", "/" + lStr);
        if((new File(newPath)).exists()) {
            return newPath;
        }

        // Fallback is English
        return path.replaceAll("\\/\\$locale", "/en");
    }

    /**
     * Pairs an open connection with the URL that actually answered after locale substitution.
     */
    public static class HelpURLConnection {
        public HttpURLConnection connection = null;
        public URL               connectedURL   = null;

        public HelpURLConnection(HttpURLConnection connection, URL connectedURL) {
            this.connection    = connection;
            this.connectedURL  = connectedURL;
        }
    }

    /**
     * Uses the same full-locale, language, "en" order as getLocalizedPath, but each try counts
     * only if the server answers HTTP 200. Returns null when every try fails or a substituted URL
     * is malformed.
     */
    public static HelpURLConnection getLocalizedURLConnection(URL url) {

        HelpURLConnection hConn = null;
        URL localizedUrl        = null;
        URL connectedUrl        = null;

        // Short cut if there's no locale wildcard in the path to localize.
        if(url.toString().indexOf("/$locale") < 0) {
            HttpURLConnection conn = HelpUtil.attemptURLConnection(url);
            if(conn != null)
                    hConn = new HelpURLConnection(conn, url);

            return hConn;
        }

        String       lStr = null;
        Locale l = HelpUtil.getHelpLocale();

        // Default. ("language_country" or "langauge_country_variant")
        lStr = l.toString();

        try {
            connectedUrl = localizedUrl = new URL(url.toString().replaceAll("\\/\\$locale", "/" + lStr));
        } catch (MalformedURLException mue){
            // Bad URL, probably shouldn't occur in production.
            return hConn;
        }

        HttpURLConnection conn = HelpUtil.attemptURLConnection(localizedUrl);

        if(conn != null) {
            hConn = new HelpURLConnection(conn, connectedUrl);
            return hConn;
        }

        // Trim the country out of the local if it exists.
        lStr = l.getLanguage();

        try {
            connectedUrl = localizedUrl = new URL(url.toString().replaceAll("\\/\\$locale", "/" + lStr));
        } catch (MalformedURLException mue){
            // Bad URL, probably shouldn't occur in production.
            return hConn;
        }

        conn = HelpUtil.attemptURLConnection(localizedUrl);

        if(conn != null) {
            hConn = new HelpURLConnection(conn, connectedUrl);
            return hConn;
        }


        // Fallback is English. Note: Only language version required.
        try {
            connectedUrl = localizedUrl = new URL(url.toString().replaceAll("\\/\\$locale", "/en"));
        } catch (MalformedURLException mue2){
            // Bad URL, probably shouldn't occur in production.
            return hConn;
        }

        conn = HelpUtil.attemptURLConnection(localizedUrl);

        if(conn != null)
                hConn = new HelpURLConnection(conn, connectedUrl);

        return hConn;
    }

    /**
     * Returns the connection only on HTTP 200. A failed connect leaves the code at 400, and
     * non-HTTP connections such as file: never pass, so both give null.
     */
    public static HttpURLConnection attemptURLConnection(URL url) {

        int code                = HttpURLConnection.HTTP_BAD_REQUEST;
        URLConnection conn      = null;
        HttpURLConnection hConn = null;

        try {
            conn = url.openConnection();
            conn.connect();
        } catch (UnknownHostException uhe) {
        } catch (IOException ioe) {
        }

        if(conn instanceof HttpURLConnection) {

            hConn  = (HttpURLConnection) conn;

            try {
                code = hConn.getResponseCode();
            } catch (IOException ioe) { }

        }

        if(code == HttpURLConnection.HTTP_OK){
                return hConn;
        }
        if(hConn != null)
            hConn.disconnect();
        return null;
    }


    /**
     *  getRelativeURI()
     *      Returns a relative URI to the toURI.
     *
     * @param  fromURI  The from URI to be relative to toURI.
     * @param  toURI    The toURI that fromURI will be relative to.
     * @return result   The normalized relative URI.
     */
    public static URI getRelativeURI(URI fromURI, URI toURI) throws URISyntaxException{
        // Segments split on '/' are compared case-insensitively. At the first difference, one
        // "../" is added for each remaining fromURI segment, followed by the rest of toURI. If one
        // path is a prefix of the other, nothing is appended and the result is an empty URI.
        int i;
        String[] fromParts;
        String[] toParts;
        URI result;

        result = null;
        StringBuffer sb = new StringBuffer();

        // Get Paths to parse through
        fromParts = fromURI.toString().split("/");
        toParts   =   toURI.toString().split("/");

        // Traverse parsed paths by token
        for( i = 0; ( (i < fromParts.length) && (i < toParts.length) ); i++){
           if(fromParts[i].equalsIgnoreCase(toParts[i])) {
               continue;
           } else {
               // Back out one folder for each remaining from portion of path.
               for(int j = 0; j < (fromParts.length - i); j++)
                    sb.append("../");

               //  Only append the to portion of the path at i.
               //  and beyond.
               for(int j = i; j < toParts.length; j++)
                   sb.append("/" + toParts[j]);

               // We're done. Break the "for this path" loop.
               break;
           }
       }

        try {
            result = HelpUtil.normalize(new URI(sb.toString()));
        } catch(URISyntaxException mue) {
            throw mue;
        }

        return result;
    }

    public static String getLastPathComponent(URI uri) {
        boolean componentFound = false;
        String tmp = null;
        String component = null;

        try {
            tmp = uri.toString();
        } catch (Exception e) {
            component = "unknown component";
        }

        if(tmp != null) {
            String [] splits = tmp.split("/");

            // Walks segments from the end and skips empty ones, the current help locale (ignoring
            // case), "$locale", "help" and "controls". With locale en, "file:/d/help/en/ide/"
            // gives "ide". Returns null if every segment is skipped.
            for(int i = (splits.length - 1); (i >= 0) && (!componentFound); i--) {
                tmp = splits[i];

                if(tmp.length() <= 0)
                    continue;

                if(tmp.equalsIgnoreCase(HelpUtil.getHelpLocale().toString()) ||
                   tmp.matches("\\$locale") ||
                   tmp.matches("help") ||
                   tmp.matches("controls"))
                    continue;

                component = tmp;
                componentFound = true;
            }
        }

        return component;
    }

    /**
     * updateStatusBar - Help Status Bar hook; currently does nothing.
     */
    public static void updateStatusBar(int task, String text, int percentComplete){
    }

    /**
     * releaseStatusBar - Status bar release hook; currently does nothing.
     */
    public static void releaseStatusBar(int percentComplete) {
    }

    /**
     * Index locking: only a single class may hold the indexing lock at a time.
     * The holder releases the lock once indexing is no longer needed.
     */
    public static boolean getIndexLock(Class requester) {
        // Returns false while any class holds the lock, including the requester itself.
        synchronized(HelpUtil._indexLock) {
            if(!HelpUtil._indexLock.locked) {
                HelpUtil._indexLock.locked = true;
                HelpUtil._indexLock.indexingClass = requester;
                return true;
            }
        }
        return false;
    }

    public static void clearIndexLock(Class requester) {
        // Only the class that took the lock can clear it. Calls from any other class do nothing.
        if(HelpUtil._indexLock.locked
           && HelpUtil._indexLock.indexingClass == requester) {
            synchronized(HelpUtil._indexLock) {
                HelpUtil._indexLock.locked = false;
                HelpUtil._indexLock.indexingClass = null;
            }
        }
    }

    private static class IndexLock {
        public boolean  locked = false;
        public Class indexingClass = null;
    }
}
