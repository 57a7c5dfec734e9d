/*
 * Checks how HelpPathEntry builds a folder's full URL from its bases, locale and directory, and
 * how its hash spells each field.
 */
package com.bea.help.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.net.URI;
import java.net.URL;

import org.junit.jupiter.api.Test;

class HelpPathEntryTest {

    @Test
    void fullPathPicksTheBaseByModeAndAddsLocaleAndDirectory() throws Exception {
        HelpPathEntry entry = new HelpPathEntry(new URL("http://help.example/docs"), new URI("file:/h/"), "fr", "ide", false);
        // Online mode builds on the URL base and local mode on the URI base. Each adds "fr/ide/",
        // and setForceLocal sends online mode to the local base too.
        assertEquals("http://help.example/docs/fr/ide/", entry.getFullPath(HelpUtil.VAL_HELP_MODE_ONLINE, "file:/off/").toString());
        assertEquals("file:/h/fr/ide/", entry.getFullPath(HelpUtil.VAL_HELP_MODE_LOCAL, "file:/off/").toString());
        entry.setForceLocal(true);
        assertEquals("file:/h/fr/ide/", entry.getFullPath(HelpUtil.VAL_HELP_MODE_ONLINE, "file:/off/").toString());

        HelpPathEntry offline = new HelpPathEntry(null, null, null, "ide", false);
        // With no bases and no locale, online mode falls back to the offline base, adding
        // "/$locale/ide/". Local mode, or a null offline base, gives null.
        assertEquals("file:/off/$locale/ide/", offline.getFullPath(HelpUtil.VAL_HELP_MODE_ONLINE, "file:/off").toString());
        assertNull(offline.getFullPath(HelpUtil.VAL_HELP_MODE_LOCAL, "file:/off"));
        assertNull(offline.getFullPath(HelpUtil.VAL_HELP_MODE_ONLINE, null));
    }

    @Test
    void hashWritesNullFieldsAsZero() throws Exception {
        assertEquals("0:0:0:0:0", new HelpPathEntry().getHash());
        // The five fields are joined by colons, with null written as 0 and true as 1.
        assertEquals("0:file:/h/:en:ide:1", new HelpPathEntry(null, new URI("file:/h/"), "en", "ide", true).getHash());
    }
}
