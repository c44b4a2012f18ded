/*
 * Checks FileChecker on a real temporary YAML file. Values already in the file are kept and
 * defaults declared in needle are added. getString translates colours while getStringOrList does
 * not, and reload rereads edits made to the file.
 */
package com.galravia.utils.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileCheckerTest {

    @Test
    void keepsEditsAddsMissingDefaultsAndColours(@TempDir Path folder) throws Exception {
        Path file = folder.resolve("settings.yml");
        Files.writeString(file, "greeting: '&aHi #FF4500there'\n");
        FileChecker settings = new FileChecker(file.toString()) {
            @Override
            public void needle() {
                addParam("greeting", "&eHello");
                addParam("lines", List.of("&7{name} one", "two"));
            }
        };
        assertEquals("§aHi §x§F§F§4§5§0§0there", settings.getString("greeting"));
        // getStringOrList wraps a single string in a list and leaves its colour codes as written.
        assertEquals(List.of("&aHi #FF4500there"), settings.getStringOrList("greeting"));
        assertEquals(List.of("&7Steve one", "two"), settings.getStringOrList("lines", Map.of("{name}", "Steve")));
        // The missing default was written back to the file.
        assertTrue(Files.readString(file).contains("lines:"));

        Files.writeString(file, "greeting: changed\n");
        settings.reload();
        assertEquals("changed", settings.getString("greeting"));
        // After reload the two-line default is still there, although the edited file no longer
        // holds it.
        assertEquals(2, settings.getStringOrList("lines").size());
    }
}
