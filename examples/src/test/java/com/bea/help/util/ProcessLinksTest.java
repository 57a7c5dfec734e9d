/*
 * Runs ProcessLinks.main on a source folder and a destination folder, then reads the copy it
 * writes under dest/<source folder name>. Relative links in HTML pages become reloadTOC calls,
 * other links stay as they are, text files are not copied, and a copy as new as its source is not
 * rewritten.
 */
package com.bea.help.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProcessLinksTest {

    @TempDir
    Path tmp;

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    void convertsRelativeLinksOnlyAndSkipsUnchangedPages() throws Exception {
        File src = tmp.resolve("docs").toFile();
        File dest = tmp.resolve("out").toFile();
        new File(src, "ide").mkdirs();
        dest.mkdirs();
        File page = new File(src, "ide/a.html");
        // This page holds one case per link: a relative href, an uppercase single-quoted HREF with
        // only a fragment, absolute http, https and ftp links, a javascript link, and a link into
        // core.
        Files.write(page.toPath(), ("<a href=\"b.html\">b</a> <A class=x HREF='#top'>top</A>"
                + " <a href=\"http://h/x\">1</a> <a href=\"https://h/x\">2</a> <a href=\"ftp://h/x\">3</a>"
                + " <a href=\"javascript:go()\">4</a> <a href=\"../core/index.html\">5</a>").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(src, "ide/notes.txt").toPath(), new byte[] {'x'});

        // ProcessLinks runs with this encoding set to UTF-8, the charset in which the page bytes
        // above were written.
        System.setProperty("workshop.help.encoding", "UTF-8");
        ProcessLinks.main(new String[] {src.getPath(), dest.getPath()});

        File copy = new File(dest, "docs/ide/a.html");
        // The fragment-only link becomes a path from the page's own folder ("../ide/a.html#top").
        // Because its attribute is single-quoted, it gets double quotes inside reloadTOC, while
        // the double-quoted href gets single ones. The link into core is left unchanged.
        assertEquals("<a href=\"javascript:reloadTOC('b.html')\">b</a>"
                + " <A class=x HREF='javascript:reloadTOC(\"../ide/a.html#top\")'>top</A>"
                + " <a href=\"http://h/x\">1</a> <a href=\"https://h/x\">2</a> <a href=\"ftp://h/x\">3</a>"
                + " <a href=\"javascript:go()\">4</a> <a href=\"../core/index.html\">5</a>", read(copy));
        // The text file from the source folder is not copied.
        assertTrue(!new File(dest, "docs/ide/notes.txt").exists());

        // A copy that is as new as its source is left as it is.
        Files.write(copy.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        copy.setLastModified(page.lastModified());
        ProcessLinks.main(new String[] {src.getPath(), dest.getPath()});
        assertEquals("kept", read(copy));
    }

    @Test
    void convertsALinkCutBetweenTwoReads() throws Exception {
        File src = tmp.resolve("long").toFile();
        File dest = tmp.resolve("out").toFile();
        src.mkdirs();
        dest.mkdirs();
        // 65530 filler characters put the 22-character link at offsets 65530 to 65551, across
        // character 65536 (64 × 1024). The converted link must still come out whole.
        String text = "x".repeat(65530);
        Files.write(new File(src, "a.html").toPath(), (text + "<a href=\"b.html\">b</a>").getBytes(StandardCharsets.UTF_8));

        ProcessLinks.main(new String[] {src.getPath(), dest.getPath()});

        assertEquals(text + "<a href=\"javascript:reloadTOC('b.html')\">b</a>", read(new File(dest, "long/a.html")));
    }
}
