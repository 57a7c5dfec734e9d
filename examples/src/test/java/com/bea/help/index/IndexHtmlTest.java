/*
 * Builds small HTML help trees and jars under a temporary BEA_HOME, runs IndexHtml on them through
 * main or through its constructor and indexing methods, and checks the Lucene index it writes by
 * searching the contents and title fields. Each test works in its own subdirectory of BEA_HOME and
 * opens the index from the "index" folder under its destination directory. Because the property is
 * set in this class's static initializer, it is in place before any test touches IndexHtml.
 */
package com.bea.help.index;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bea.help.util.EnhancedStandardAnalyzer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.junit.jupiter.api.Test;

class IndexHtmlTest {

    /**
     * IndexHtml reads BEA_HOME once, when it loads; every tree of these tests lies below it, but
     * for one beside it with a shorter path.
     */
    static final File BEA_HOME;

    static {
        try {
            // The canonical form resolves symbolic links and relative parts of the temporary
            // directory, so every path built from BEA_HOME is in that resolved form.
            BEA_HOME = new File(Files.createTempDirectory("bea").toFile().getCanonicalFile(), "install");
        } catch (Exception e) {
            // A static initializer cannot throw a checked exception, so the failure is wrapped,
            // the class fails to load, and every test errors.
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("BEA_HOME", BEA_HOME.getPath());
    }

    /**
     * mkdirs comes first so that nested folders such as ide and core exist before the file is
     * written.
     */
    static void page(File dir, String name, String title, String body) throws Exception {
        dir.mkdirs();
        Files.write(new File(dir, name).toPath(), ("<html><head><title>" + title + "</title></head><body><p>" + body
                + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** A help tree of two pages, a text file, and a "core" directory that must be skipped. */
    static File helpTree(String name) throws Exception {
        File content = new File(BEA_HOME, name + "/help/en");
        // This page is the only HTML one whose text holds a form of "index", so a search for it
        // should find just this page.
        page(content, "start.html", "Welcome Guide", "This page explains indexes.");
        page(new File(content, "ide"), "editor.htm", "Editor", "Editing sources.");
        // The text file also says "indexes", so a single hit for "index" shows that text files are
        // not indexed.
        Files.write(new File(content, "notes.txt").toPath(), "indexes".getBytes(StandardCharsets.UTF_8));
        // "zebra" appears only on this page, so finding no hit for it shows that the core
        // directory was skipped.
        page(new File(content, "core"), "core.html", "Core", "zebra");
        return content;
    }

    /** A jar of one page and one text entry. */
    static File jar(String name) throws Exception {
        File jar = new File(BEA_HOME, name + "/pages.jar");
        jar.getParentFile().mkdirs();
        JarOutputStream jos = new JarOutputStream(new FileOutputStream(jar));
        jos.putNextEntry(new JarEntry("doc/jarred.html"));
        jos.write("<html><head><title>Jarred</title></head><body><p>Packaged pages</p></body></html>".getBytes(StandardCharsets.UTF_8));
        // This entry is left empty, and putNextEntry closes the HTML entry before it.
        jos.putNextEntry(new JarEntry("doc/readme.txt"));
        jos.close();
        return jar;
    }

    static Hits search(IndexSearcher searcher, String query) throws Exception {
        // The query goes through EnhancedStandardAnalyzer, whose Porter stemming turns "index" and
        // "indexes", or "guide" and "guides", into the same term.
        return searcher.search(new QueryParser("contents", new EnhancedStandardAnalyzer()).parse(query));
    }

    @Test
    void mainIndexesTheTreeAndSkipsCore() throws Exception {
        File content = helpTree("main");
        File dest = new File(BEA_HOME, "main/out");
        dest.mkdirs();

        IndexHtml.main(new String[] {dest.getPath(), content.getPath(), "true"});

        IndexSearcher searcher = new IndexSearcher(new File(dest, "index").getPath());
        Hits stemmed = search(searcher, "index");
        assertEquals(1, stemmed.length());
        assertTrue(stemmed.doc(0).get("url").endsWith("start.html"), stemmed.doc(0).get("url"));
        assertEquals("Welcome Guide", stemmed.doc(0).get("title"));
        // The title field is tokenized, so the stemmed "guides" matches the title "Welcome Guide".
        assertEquals(1, search(searcher, "title:guides").length());
        // This hit shows that pages in subfolders and with the .htm extension are indexed.
        assertEquals(1, search(searcher, "editing").length());
        assertEquals(0, search(searcher, "zebra").length());
        searcher.close();
    }

    @Test
    void mainIndexesADirectoryBesideBeaHome() throws Exception {
        // This folder lies beside BEA_HOME, not below it, and its path is shorter than BEA_HOME's
        // own.
        File content = new File(BEA_HOME.getParentFile(), "h");
        page(content, "beside.html", "Beside", "Outlying pages");
        File dest = new File(BEA_HOME, "beside/out");
        dest.mkdirs();

        IndexHtml.main(new String[] {dest.getPath(), content.getPath(), "true"});

        IndexSearcher searcher = new IndexSearcher(new File(dest, "index").getPath());
        assertEquals(1, search(searcher, "outlying").length());
        searcher.close();
    }

    @Test
    void mainIndexesAJar() throws Exception {
        File jar = jar("mainjar");
        File dest = new File(BEA_HOME, "mainjar/out");
        dest.mkdirs();

        IndexHtml.main(new String[] {dest.getPath(), jar.getPath(), "true"});

        IndexSearcher searcher = new IndexSearcher(new File(dest, "index").getPath());
        Hits jarred = search(searcher, "package");
        assertEquals(1, jarred.length());
        assertEquals("jar:file://" + jar.getPath() + "!/doc/jarred.html", jarred.doc(0).get("url"));
        searcher.close();
    }

    @Test
    void indexDirectoryAndIndexJarAddToOneIndex() throws Exception {
        File content = helpTree("lib");
        File dest = new File(BEA_HOME, "lib/out");
        dest.mkdirs();
        File jar = jar("lib");

        // Both indexing calls add to the one index under dest, and closeIndex runs before the
        // searcher opens it.
        IndexHtml indexer = new IndexHtml(dest.toURI(), true);
        indexer.indexDirectory(content.getPath());
        indexer.indexJar(jar.getPath());
        indexer.closeIndex();

        IndexSearcher searcher = new IndexSearcher(new File(dest, "index").getPath());
        // Only start.html matches: the jar page holds no form of "index", and notes.txt is not
        // indexed.
        assertEquals(1, search(searcher, "indexes").length());
        Hits jarred = search(searcher, "package");
        assertEquals(1, jarred.length());
        assertEquals("jar:file://" + jar.getPath() + "!/doc/jarred.html", jarred.doc(0).get("url"));
        assertEquals(0, search(searcher, "zebra").length());
        searcher.close();
    }

    @Test
    void indexDirListGoesOnPastAFailingEntryWhenNotStandalone() throws Exception {
        File content = helpTree("list");
        File dest = new File(BEA_HOME, "list/out");
        dest.mkdirs();
        ArrayList<URL> entries = new ArrayList<URL>();
        // The jar listed first does not exist, and the tree after it must still be indexed, as the
        // single hit below shows.
        entries.add(new File(BEA_HOME, "list/missing.jar").toURI().toURL());
        entries.add(content.toURI().toURL());

        IndexHtml indexer = new IndexHtml(dest.toURI(), true);
        indexer.indexDirList(entries);
        indexer.closeIndex();

        IndexSearcher searcher = new IndexSearcher(new File(dest, "index").getPath());
        assertEquals(1, search(searcher, "indexes").length());
        searcher.close();
    }
}
