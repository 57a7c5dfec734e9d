/*
 * Describes one help location: an online URL, a local parent URI, a locale, a directory and a flag
 * that forces local use. getFullPath picks the online or local base by help mode, while
 * getLocalPath always takes the local one. Both pass the base to getPrefixedPath, which appends
 * the locale segment (or the "$locale" placeholder that HelpUtil's localizing methods replace) and
 * the directory to build a directory URL. getHash joins all five fields into one string key.
 */
package com.bea.help.util;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

public class HelpPathEntry
{
    private boolean _forceLocal = false;
    private URL _url       = null;
    private URI _parent    = null;
    private String _locale = null;
    private String _directory = null;


    public HelpPathEntry()
    {
        _url = null; _parent = null; _locale = null; _directory = null; _forceLocal = false;
    }

    public HelpPathEntry(URL url, URI parent, String locale, String directory, boolean forceLocal)
    {
        _url = url;
        _parent = parent;
        _locale = locale;
        _directory = directory;
        _forceLocal = forceLocal;
    }
    
    public String getHash()
    {
        StringBuffer sb = new StringBuffer();
        if (_url != null)
            sb.append(_url + ":");
        else
            sb.append("0:");
        if (_parent != null)
            sb.append(_parent + ":");
        else
            sb.append("0:");
        if (_locale != null)
            sb.append(_locale + ":");
        else
            sb.append("0:");
        if (_directory != null)
            sb.append(_directory + ":");
        else
            sb.append("0:");
        if (_forceLocal)
            sb.append("1");
        else
            sb.append("0");
        return sb.toString();
    }

    public void setURL(URL url)
    {
        _url = url;
    }
    
    public URL getURL()
    {
        return _url;
    }
    
    public void setParent(URI parent)
    {
        _parent = parent;
    }
    
    public URI getParent()
    {
        return _parent;
    }
    
    public void setLocale(String locale)
    {
        _locale = locale;
    }

    public String getLocale()
    {
        return _locale;
    }
    
    public void setDirectory(String directory)
    {
        _directory = directory;
    }
    
    public String getDirectory()
    {
        return _directory;
    }
    
    public void setForceLocal(boolean forceLocal)
    {
        _forceLocal = forceLocal;
    }
    
    public boolean isForcedLocal()
    {
        return _forceLocal;
    }

    /**
     * Any mode other than "online" selects the local parent. In online mode, unless forced local,
     * the URL is used, or offlineDirPath when the URL is null. helpMode must not be null, since
     * equals is called on it.
     */
    public URL getFullPath(String helpMode, String offlineDirPath)
    {
        String path = null;
        if (_forceLocal || !helpMode.equals(HelpUtil.VAL_HELP_MODE_ONLINE))
        {
            if (_parent != null)
                path = _parent.toString();
        }
        else
        {
            if (_url != null)
                path = _url.toString();
            else
                path = offlineDirPath;
        }
        if (path == null)
            return null;
        return getPrefixedPath(path);
    }

    public URL getLocalPath()
    {
        if (_parent != null)
            return getPrefixedPath(_parent.toString());
        else
            return null;
    }

    /**
     * With path "file:/help", a null locale and directory "ui", this builds
     * "file:/help/$locale/ui/"; with locale "de" and no directory it builds "file:/help/de/".
     */
    private URL getPrefixedPath(String path)
    {
        URL returnURL = null;
        StringBuffer sb = new StringBuffer(path);
        if (!(sb.toString().endsWith("/")))
            sb.append("/");
        if (_locale != null)
            sb.append(_locale + "/");
        else
            sb.append("$locale/");
        if (_directory != null)
            sb.append(_directory);
        if (!(sb.toString().endsWith("/")))
            sb.append("/");
        // A malformed result gives null, the same value callers get when no base path exists.
        try{returnURL = new URL(sb.toString());}catch(MalformedURLException e){}
        return returnURL;
    }
}
