/*
 * Builds a Lucene index of HTML help pages found in directory trees and jar files. A run enters
 * through indexDirList, or through main, which wraps one content directory in a list. indexDirList
 * turns each URL or HelpPathEntry into a normalized URI and hands it to indexJar or to the
 * recursive indexDirectory. Every .html or .htm file or entry is parsed by HTMLDocument and added
 * through the one IndexWriter created in init. Document ids come from the path relative to the
 * index root, or from a suffix that starts at the text held in relativeStringURI, so that field
 * must be set before a directory walk. The writer must end with closeIndex, which indexDirList
 * calls itself only in standalone mode.
 */
package com.bea.help.index;

import com.bea.help.html.HTMLDocument;
import com.bea.help.util.EnhancedStandardAnalyzer;
import com.bea.help.util.HelpPathEntry;
import com.bea.help.util.HelpUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexWriter;

/**
 * Generate Lucene indices for provided help content jar/directories
 *
 */
public class IndexHtml {

    /**
     * Size of the buffer that copies each jar entry; larger entries are read in several passes
     * into entryBytes.
     */
    private static int BUF_SIZE = 65636;
    private static int CHUNK_SIZE = 100;

    /**
     * When true, handleException rethrows failures and indexDirList closes the writer. When false,
     * failures are only logged and the caller must call closeIndex.
     */
    private boolean _standalone = true;

    private static int _passNum = 0;

    private static ArrayList _uriList = null;

    /**
     * Counters for one indexDirectory(String) or indexJar(String) run: reset at its start, shared
     * by every nested directory call, printed at its end.
     */
    private int _indexedFiles;
    private int _totalFiles;
    private int _filteredFiles;
    private int _numDirs;

    private IndexWriter _writer;

    /**
     * Built in init from the normalized, localized index root, and stays null if that URI cannot
     * be parsed outside standalone mode.
     */
    private URI _masterDirURI = null; // directory where file system hierarchy traversal begins

    /**
     * Last path component of the current content root with its leading slash; indexHTMLDoc(URI)
     * cuts each file URI from the first occurrence of this text when no relative path is
     * available.
     */
    private String relativeStringURI;

    /** separator character used by current O/S */
    static char _dirSep = System.getProperty("file.separator").charAt(0);
    
   /**
    * Read once when the class loads; null when the property is not set, which turns off prefix
    * stripping in indexDirectory.
    */
   private static String BeaHome =  System.getProperty("BEA_HOME"); 

    /**
     * Non-standalone indexer: errors are logged, not thrown, and the caller owns closing the
     * index.
     */
    public IndexHtml(URI indexRoot, boolean createNewIndex) {
        init(false, indexRoot, createNewIndex);
    }

    public IndexHtml(boolean standalone, URI indexRoot, boolean createNewIndex) {
        init(standalone, indexRoot, createNewIndex);
    }

    /**
     * Callers log the details first; outside standalone mode the failure is dropped here, and work
     * continues with whatever state is left, such as a null writer.
     */
    private void handleException(Throwable t) {
        if (_standalone) {
            throw new RuntimeException(t);
        }

    }


    /**
     * initialize fields, called only from constructors
     */
    private void init(boolean standalone, URI indexRoot, boolean createNewIndex) {

        _standalone = standalone;
        String masterDirURIString = null;
        // Index files go into an "index" subdirectory of indexRoot.
        URI writeDir = HelpUtil.resolve(indexRoot, "./index");
        _writer = getIndexWriter(writeDir, createNewIndex);
        // A null writer is not fatal: each later indexHTMLDoc call logs and skips its document.
        if (_writer == null) {
            debugLog("could not create index writer for index at:");
            if (writeDir != null) {
                debugLog("   '" + writeDir.toString() + "'");
            }
            else {
                debugLog("   'null'");
            }
        }

        // use indexRoot URI as a base for relativizing respective Lucene
        // document URIs
        try {
            masterDirURIString = HelpUtil.normalize(indexRoot).toString();
            
            _masterDirURI = new URI(HelpUtil.getLocalizedPath(masterDirURIString));
        }
        catch(URISyntaxException e) {
            debugLog("error creating core directory URI:");
            debugLog("   from: '" + masterDirURIString + "'");
            handleException(e);
        }

    }

    private void debugLog(String message) {
        System.out.println("DEBUG: IndexHtml: " + message);
    }

    private void infoLog(String message) {
        System.out.println("INFO: IndexHtml: " + message);
    }


    /**
     * Optimizes and closes the index writer, if one was created.
     */
    public void closeIndex() {
        // optimize sits in an inner try so close still runs when optimize fails; an IOException
        // from either one reaches the single outer catch.
        if (_writer != null) {
            try {
                try {
                    _writer.optimize();
                }
                finally {
                    _writer.close();
                }
            }
            catch (IOException e) {
                debugLog("error optimizing or closing index");
                handleException(e);
            }
        }
    }


    /**
     * Accepts only files ending in .html or .htm.
     * 
     * @param filename filename
     */
    private boolean shouldIndexFile(String filename) {

        boolean shouldParse = false;
        // Lowercasing makes the match case-insensitive, so "INTRO.HTM" is accepted; only the
        // name's ending is checked.
        if (filename.toLowerCase().endsWith(".html") ||
                filename.toLowerCase().endsWith(".htm")) {
            shouldParse = true;
        }

        return shouldParse;
    }

    /**
     * Add a Lucene Document to the index, read from an opened Reader
     * 
     * @param reader reader
     * @param filename filename
     */
    private void indexHTMLDoc(Reader reader, String filename) {
        if (_writer != null) {
            try {
                // If parsing or adding fails, the document is left out of the index and the loop
                // over the remaining files goes on.
                Document doc = HTMLDocument.Document(reader, filename);
                _writer.addDocument(doc);
                reader.close();
            }
            catch(IOException e) {
                debugLog("error indexing document:");
                debugLog("   '" + filename + "'");
                handleException(e);
            }
            catch(InterruptedException e) {
                debugLog("interrupted while indexing document:");
                debugLog("   '" + filename + "'");
                debugLog("   help index is probably incomplete");
                handleException(e);

            }
            finally {
                // Runs on every path, so the reader is released even when parsing fails or is
                // interrupted.
                try {
                    reader.close();
                }
                catch(IOException e) {
                    // ignore close exception
                }
            }
        }
        else {
            debugLog("indexHtmlDoc: writer is null");
        }
    }


    /**
     * Add a Lucene Document to the index, read as UTF-8 from a local file URI
     * 
     * @param f f
     */
    private void indexHTMLDoc(URI f) {
        BufferedReader reader = null;
        String filename = "";

        URI relURI = null;

        try {
            // Reads f.getPath(), so f must be a file URI naming a local file; the bytes are always
            // decoded as UTF-8, whatever charset the page declares.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(f.getPath()), "UTF-8"));
        } catch (Exception e) {
            debugLog("error getting 'detected encoding' reader for document");
            debugLog("  '" + f.toString() + "'");
            handleException(e);
        }

        // reader will be null if the file could not be opened
        if (reader == null) {
            return;
        }

        String pathFromContentDir = "";
          try {
        	  // Example of the fallback id: f "file:/help/docs/a/b.html" with relativeStringURI
        	  // "/docs/" gives "/docs/a/b.html".
        	  relURI = HelpUtil.getRelativeURI(_masterDirURI, f);  
        	  pathFromContentDir = f.toString();
        	  pathFromContentDir=pathFromContentDir.substring(pathFromContentDir.indexOf(relativeStringURI),
        	          pathFromContentDir.length());
          } catch (URISyntaxException e1) {
              handleException(e1);
          }

        // An empty relative path makes the document id fall back to the suffix cut above.
        if (relURI.getPath().length() != 0) {
            filename = relURI.getPath();
        }
        else {
            filename = pathFromContentDir;
        }

        indexHTMLDoc(reader, filename);

        // Counted once the file opens, even if indexing then fails inside the reader overload.
        _indexedFiles++;
    }


    private IndexWriter getIndexWriter(URI dirURI, boolean createNewIndex) {
        IndexWriter w = null;
        try {

            // Lucene's create flag: true replaces any index already in the directory, false
            // appends to it.
            w = new IndexWriter(new File(dirURI),
                    new EnhancedStandardAnalyzer(), createNewIndex);
            // Lets up to one million terms per field be indexed, so long pages are not cut off at
            // the default limit.
            w.maxFieldLength = 1000000;
            
        }
        catch(IOException e) {
            debugLog("error creating IndexWriter");
            handleException(e);

        }
        return w;
    }


    /**
     * Recursively descend an entire directory structure, and index the HTML
     * content found therein.
     * 
     * @param f directory
     */
    public void indexDirectory(URI f) {

        File currDir = null;
        // The URI is normalized and turned into a local path before a File is built from it.
        String pathStr = HelpUtil.getLocalizedPath(HelpUtil.normalize(f).getPath());

        // silently exit if base directory or master directory not found
        currDir = new File(pathStr);
        if (currDir == null) {
            return;
        }
        // Missing paths and plain files end the call quietly, without touching any counter.
        if (!currDir.exists() || !currDir.isDirectory()) {
            return;
        }
        
      
        // skip directories below BEA_HOME whose path contains "core"; a directory that is not
        // below BEA_HOME, or a run without it, is checked on its whole path
        String belowHome = currDir.toString();
        if (BeaHome != null && belowHome.startsWith(BeaHome)) {
            belowHome = belowHome.substring(BeaHome.length());
        }
        // indexOf makes this a substring test, so a directory name that merely contains "core" is
        // skipped too, along with its whole subtree.
        if (belowHome.indexOf("core") != -1) {
        	System.out.println(" excluding " + currDir.toString());
                return;        		
	}

        System.out.println(" dir to index: " + f.toString());
        File[] entries = currDir.listFiles();
        for (int i = 0; i < entries.length; i++) {
            // A directory whose name ends in .html is descended into like any other.
            if (shouldIndexFile(entries[i].getName()) && !entries[i].isDirectory()) {
                indexHTMLDoc(HelpUtil.normalize(entries[i].toURI()));
            }
            else if (entries[i].isDirectory()) {
                // Each subdirectory counts in both _numDirs and _totalFiles; the recursive call
                // adds to the same counters.
                _numDirs++;
                indexDirectory(entries[i].toURI());
            }
            else {
                _filteredFiles++;
            }
            _totalFiles++;
        }

    }


    /**
     * Index the HTML content in a JAR file.
     * 
     * @param jarFile jar file
     */
    public void indexJar(URI jarFile) throws Exception {
        // One buffer serves every entry and is reset before each, so an entry's text never holds
        // bytes from the one before.
        ByteArrayOutputStream entryBytes = new ByteArrayOutputStream();
        byte[] buf = new byte[BUF_SIZE];

        JarInputStream jis = null;
        int readLen = -1;

        // establish input streams
        jis = new JarInputStream(new FileInputStream(jarFile.toString()));

        try {
            JarEntry entry;
            while ((entry = jis.getNextJarEntry()) != null) {

                if (shouldIndexFile(entry.getName())) {
                    entryBytes.reset();

                    // JarInputStream.read returns -1 at the end of the current entry, not of the
                    // whole jar. The entry's bytes are decoded at once, with the platform default
                    // charset.
                    while ((readLen = jis.read(buf, 0, BUF_SIZE)) != -1) {
                        entryBytes.write(buf, 0, readLen);
                    }

                    indexHTMLDoc(new StringReader(entryBytes.toString()),
                            new URL("jar:file://" +
                                    jarFile.toString().replace(_dirSep, '/') + "!/" +
                                    entry.getName()).toString());
                    _indexedFiles++;
                }
                else if (entry.isDirectory()) {
                    _numDirs++;
                }
                else {
                    _filteredFiles++;
                }
                _totalFiles++;

            }
        }
        finally {
            // Closing the jar stream also closes the FileInputStream under it, even when an entry
            // fails.
            jis.close();
        }
    }


    /**
     * Indexes one file under its path relative to the index root, or under its full normalized URI
     * when no relative form is returned. The reader is opened only in standalone mode.
     */
    private void indexTopic(URI contentPath) throws Exception {
        BufferedReader reader = null;

        URI contentURI = null;
        URI relativeURI = null;
        String idString = null;

        if (_standalone) {
            reader = new BufferedReader(new FileReader(new File(contentPath)));
        }

        contentURI = HelpUtil.normalize(contentPath);

        relativeURI = HelpUtil.getRelativeURI(_masterDirURI, contentURI);
        if (relativeURI != null) {
            idString = relativeURI.toString();
        }
        else {
            idString = contentURI.toString();
        }

        indexHTMLDoc(reader, idString);

    }


    /**
     * Entry point for a single directory tree: resets the counters, sets relativeStringURI, runs
     * the recursive walk and prints the totals.
     */
    public void indexDirectory(String path) throws Exception {

        _indexedFiles = 0;
        _totalFiles = 0;
        _filteredFiles = 0;
        _numDirs = 0;
        URI masterDirectory = new File(path).toURI();
        String masterString = masterDirectory.toString();
        // File.toURI ends an existing directory with a slash, which the search from length - 2
        // steps over: "file:/help/docs/" gives "/docs/".
        relativeStringURI = masterString.substring(masterString.lastIndexOf("/", masterString.length() - 2));

        System.out.println("*** processing: " + masterDirectory.toString() +
                " ***");

        indexDirectory(masterDirectory);

        System.out.println("    indexed " + _indexedFiles + " of " +
                _totalFiles + " entries");

        System.out.println("       directories: " + _numDirs);
        System.out.println("       entries filtered: " + _filteredFiles);

    }


    /**
     * The path is parsed as a URI and its string form is then used as a file name by
     * indexJar(URI); the counters are reset for this jar alone.
     */
    public void indexJar(String path) throws Exception {
        _indexedFiles = 0;
        _totalFiles = 0;
        _filteredFiles = 0;
        _numDirs = 0;
        URI jarfile = new URI(path);
        System.out.println("*** processing: " + jarfile.toString() + " ***");
        indexJar(jarfile);

        System.out.println("    indexed " + _indexedFiles + " of " +
                _totalFiles + " entries");
        System.out.println("       directories: " + _numDirs);
        System.out.println("       entries filtered: " + _filteredFiles);

    }

    /**
     * Use this method to create an index for a particular topic directory, or
     * jar. All URLs in the list will be indexed together.
     * 
     * @param directories
     */
    public void indexDirList(ArrayList directories) {
        if (directories == null) {
            return;
        }
    	System.out.println("indexDirList size = "+directories.size());
        int numUrls = 0;
        int counter = 1;
        URL u = null;
        URI docURI = null;

        try {
            numUrls = directories.size();
            infoLog("indexDirList: indexing " + numUrls + " URLs");

            Iterator iter = directories.iterator();

            Object obj = null;
            while (iter.hasNext()) {
                obj = iter.next();
                // Each element must be a HelpPathEntry or a URL; any other type fails the cast
                // with a ClassCastException.
                if (obj instanceof HelpPathEntry) {
                    u = ((HelpPathEntry)obj).getLocalPath();
                }
                else {
                    u = (URL)obj;
                }

                // skip jhmerge 'http:'
                if (u.getProtocol().toLowerCase().startsWith("http")) {
                    infoLog("   not indexing 'http:' help path entry " +
                            " (" + counter++ + " of " + numUrls + ")");
                    continue;
                }

                // use HelpUtil.normalize to convert from Windows O/S-specific //
                // representation of "file:/D:\" to "file:///D:" for
                // consistency with Linux and Unix representations
                docURI = HelpUtil.normalize(new URI(u.toString()));

                if (_standalone) {
                    infoLog("   indexing '" +
                            HelpUtil.getLastPathComponent(docURI) + "' (" +
                            counter + " of " + numUrls + ")");
                }
                else {
                    infoLog("   processing '" +
                            HelpUtil.getLastPathComponent(docURI) + "' (" +
                            counter + " of " + numUrls + ")");
                }

                String docURIstring = docURI.toString();
                // Set again for each entry, so documents from each root are cut from that root's
                // own last path component.
                relativeStringURI = docURIstring.substring(docURIstring.lastIndexOf("/", docURIstring.length() - 2));
                
                // The choice rests on a case-insensitive ".jar" suffix. Everything else is walked
                // as a directory through the URI overload, which neither resets nor prints the
                // counters, and a missing directory is skipped quietly.
                if (docURIstring.toLowerCase().endsWith(".jar")) {
                    try {
                        indexJar(new File(docURI).getPath());
                    }
                    catch(Exception e) {
                        debugLog("error indexing jar: '" + docURIstring + "'");
                        handleException(e);
                    }
                }
                else {
                    indexDirectory(docURI);
                }
                
                counter++;
            }

            // Only standalone runs close the writer here; other callers must call closeIndex once
            // they have added all their lists.
            if (_standalone) {
                closeIndex();
                infoLog("indexDirList: indexing complete (" + numUrls +
                        " URLs)");
            }
        }
        catch(URISyntaxException e) {
            debugLog("error creating URI from URL: '" + u.toString() + "'");
            handleException(e);
        }
    }


    /**
     * Takes exactly three arguments: the index root, one content directory, and the
     * create-new-index flag, parsed with Boolean.parseBoolean.
     */
    public static void main(String args[]) {
        java.util.Date d1;

        try {
        
	        if (args.length != 3) {
	            System.err.println
	                ("Usage: " + 
	                "IndexHTML [destinationdir]  [<jar_files> | <directories>] [CreateNewIndexBoolean]");
	            return;
	        }
        
        d1 = new java.util.Date();

        // The index itself is written to the "index" subdirectory of this path.
        URI destDirURI = new File(args[0]).toURI();
        boolean createNewIndex = Boolean.parseBoolean(args[2]);

        System.out.println("Destination Dir = " +destDirURI.toString());
        // Standalone mode, so failures throw and indexDirList closes the writer when it finishes.
        IndexHtml indexer = new IndexHtml(true, destDirURI, createNewIndex);
        
        if (indexer != null) {
            try {
                ArrayList mergeList = new ArrayList();

                File contentDir=new File(args[1]); 
    		    {
    		    	// ensure paths are valid for Windows, Linux, and Unix
                    URI contentDirURI = contentDir.toURI();
                    System.out.println("Content Dir = " +contentDirURI.toString());
                    // A missing content directory leaves the list empty; indexDirList then indexes
                    // nothing but still closes the index.
                    if (contentDir.exists()) {
                        mergeList.add(contentDirURI.toURL());
                    }
                    else {
                        System.out.println("IndexHtml: help dir is: '" +
                                destDirURI.toString() + "'");
                        System.out.println("IndexHtml: content dir '" +
                                contentDirURI + "' does not exist, skipping");
                    }
                                        
    		    }
                
                indexer.indexDirList(mergeList);
            }
            catch(MalformedURLException e) {
                System.out.println("IndexHtml: error processing dir '" +
                        args[1] + "'");
                throw new RuntimeException(e);
            }
            
        }

        Date d2 = new java.util.Date();

        // Prints the elapsed wall-clock time of the whole run in milliseconds.
        System.out.print(d2.getTime() - d1.getTime());
        System.out.println(" total milliseconds");
        } catch (Exception e) {
        	// Also catches the RuntimeExceptions that handleException raises in standalone mode,
        	// so main reports them and returns instead of exiting with an uncaught exception.
        	System.out.println("IndexHtml caught a "+e.getClass() +"\n with message: " + e.getMessage());
        	e.printStackTrace();
		}

    }

}
