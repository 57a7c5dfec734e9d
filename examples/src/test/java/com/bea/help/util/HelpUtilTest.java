/*
 * Exercises HelpUtil's static helpers: relative URIs, locale fallback for "$locale" paths on disk
 * and over HTTP, naming a folder by its last path component, and the index lock keyed by class.
 * The lock is static state shared across tests, so each test that takes it clears it before
 * finishing.
 */
package com.bea.help.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The build runs these with workshop.help.locale=fr_CA. */
class HelpUtilTest {

    @TempDir
    Path tmp;

    @Test
    void relativeURIBacksOutOfTheDifferingFolders() throws Exception {
        // From /a/b/c/ to /a/x/d/e.html, the common part is /a/. The two folders b and c are
        // backed out as "../../", and then "x/d/e.html" is added.
        assertEquals("../../x/d/e.html", HelpUtil.getRelativeURI(new URI("file:/a/b/c/"), new URI("file:/a/x/d/e.html")).toString());
        assertEquals("", HelpUtil.getRelativeURI(new URI("file:/a/b/"), new URI("file:/a/b/c.html")).toString());
    }

    @Test
    void localizedPathFallsBackFromCountryToLanguageToEnglish() {
        // "$locale" becomes the first of fr_CA, fr or en under which the page exists. If none
        // exists, en is used anyway.
        String path = tmp + "/$locale/page.html";
        assertEquals(tmp + "/en/page.html", HelpUtil.getLocalizedPath(path));
        new File(tmp.toFile(), "fr").mkdirs();
        // A directory named page.html is enough for the fr candidate to count as present.
        new File(tmp.toFile(), "fr/page.html").mkdir();
        assertEquals(tmp + "/fr/page.html", HelpUtil.getLocalizedPath(path));
        new File(tmp.toFile(), "fr_CA/page.html").mkdirs();
        assertEquals(tmp + "/fr_CA/page.html", HelpUtil.getLocalizedPath(path));
        // A path without "$locale" comes back unchanged.
        assertEquals("/no/locale", HelpUtil.getLocalizedPath("/no/locale"));
    }

    @Test
    void lastPathComponentSkipsLocaleHelpAndControls() throws Exception {
        assertEquals("ide", HelpUtil.getLastPathComponent(new URI("file:/d/help/fr_CA/ide/")));
        // The locale folder, help and controls are all passed over, so the name comes from the
        // first folder before them.
        assertEquals("d", HelpUtil.getLastPathComponent(new URI("file:/d/help/controls/$locale/")));
    }

    @Test
    void indexLockIsHeldByOneClassAndClearedOnlyByIt() {
        // The first class to ask holds the lock, and a second class is refused. Clearing from a
        // class that does not hold the lock has no effect. Only after the holder clears it can
        // another class take it.
        assertTrue(HelpUtil.getIndexLock(String.class));
        assertFalse(HelpUtil.getIndexLock(Integer.class));
        HelpUtil.clearIndexLock(Integer.class);
        assertFalse(HelpUtil.getIndexLock(Integer.class));
        HelpUtil.clearIndexLock(String.class);
        assertTrue(HelpUtil.getIndexLock(Integer.class));
        HelpUtil.clearIndexLock(Integer.class);
    }

    @Test
    void indexLockGoesToOneOfTwoRacingThreads() throws Exception {
        // In each round, both threads spin until both have arrived and then ask at the same
        // moment. Exactly one must be granted the lock, and it is cleared before the next round.
        // Running 2000 rounds makes an overlap likely.
        for (int round = 0; round < 2000; round++) {
            AtomicInteger arrived = new AtomicInteger();
            AtomicInteger granted = new AtomicInteger();
            Runnable request = () -> {
                arrived.incrementAndGet();
                while (arrived.get() < 2) {
                    Thread.onSpinWait();
                }
                if (HelpUtil.getIndexLock(Thread.class)) {
                    granted.incrementAndGet();
                }
            };
            Thread other = new Thread(request);
            other.start();
            request.run();
            other.join();
            assertEquals(1, granted.get(), "round " + round);
            HelpUtil.clearIndexLock(Thread.class);
        }
    }

    @Test
    void localizedURLConnectionFallsBackToEnglishOrGivesNull() throws Exception {
        // Port 0 lets the system choose a free port. Only /help/en/ has a handler, so the fr_CA
        // and fr URLs get 404 and the fallback must land on en.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/help/en/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            HelpUtil.HelpURLConnection conn = HelpUtil.getLocalizedURLConnection(new URL(base + "/help/$locale/page.html"));
            assertEquals(base + "/help/en/page.html", conn.connectedURL.toString());
            assertEquals(200, conn.connection.getResponseCode());
            // With no handler under /other/ for any locale, the result is null.
            assertNull(HelpUtil.getLocalizedURLConnection(new URL(base + "/other/$locale/page.html")));
        } finally {
            // The server is stopped in finally, so its port is freed even when an assertion fails.
            server.stop(0);
        }
    }
}
