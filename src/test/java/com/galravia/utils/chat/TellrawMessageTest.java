/*
 * Tests TellrawMessage: how a URL click event is written for older and newer server versions, and
 * how send and sendRaw run a console tellraw and then a follow-up task. It uses ServerTestBase's
 * server, folder, steve, warnings and await.
 */
package com.galravia.utils.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caltevia.customDrop.CustomDrop;
import com.caltevia.customDrop.ServerTestBase;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.Test;

class TellrawMessageTest extends ServerTestBase {

    @Test
    void clickEventTakesTheFormOfTheServerVersion() {
        // The switch is at 1.21.5: 1.21.4 and text that is not a version use the old form, while
        // 1.21.5 and 1.22 use SNBT.
        assertFalse(TellrawMessage.usesSnbt("1.21.4-R0.1-SNAPSHOT"));
        assertTrue(TellrawMessage.usesSnbt("1.21.5-R0.1-SNAPSHOT"));
        assertTrue(TellrawMessage.usesSnbt("1.22"));
        assertFalse(TellrawMessage.usesSnbt("unknown"));
        TellrawMessage message = new TellrawMessage().appendUrl("site", "aqua", "https://example.org");
        // The default stub server version is 1.20.4, so the old clickEvent key with a value field
        // is written.
        assertTrue(message.toArgument().contains("\"clickEvent\":{\"action\":\"open_url\",\"value\":\"https://example.org\"}"));
        // A server built while this property is set reports 1.21.5. toArgument, called again on
        // the same message, then writes click_event with a url field, so the version is read when
        // the argument is built, not when the URL is appended.
        System.setProperty("stub.bukkitVersion", "1.21.5-R0.1-SNAPSHOT");
        try {
            Bukkit.setServer(new Server(folder.toFile()));
            assertTrue(message.toArgument().contains("\"click_event\":{\"action\":\"open_url\",\"url\":\"https://example.org\"}"));
        } finally {
            System.clearProperty("stub.bukkitVersion");
            // The base class's server is put back even on failure, so later tests see the usual
            // server.
            Bukkit.setServer(server);
        }
        assertThrows(IllegalArgumentException.class, () -> message.appendUrl("x", null, "file:///etc/passwd"));
    }

    @Test
    void sendRunsTheConsoleTellrawThenTheFollowUp() throws Exception {
        AtomicBoolean after = new AtomicBoolean();
        TellrawMessage.send(CustomDrop.getPlugin(), "Steve", new TellrawMessage().append("Hello", "gold", true, false), () -> after.set(true));
        await(after::get);
        // The console command is recorded, and because its text parses as JSON it reaches Steve as
        // one message in gold bold (§6§l).
        assertTrue(server.consoleCommands.get(0).startsWith("minecraft:tellraw Steve {"));
        assertEquals(1, steve.messages.size());
        assertTrue(steve.messages.get(0).endsWith("§6§lHello"), steve.messages.get(0));
    }

    @Test
    void sendRawOfTextThatIsNotJsonWarnsAndStillRunsTheFollowUp() throws Exception {
        AtomicBoolean after = new AtomicBoolean();
        // The stub server cannot parse "not json" and returns false; sendRaw then logs a warning
        // but still runs the follow-up.
        TellrawMessage.sendRaw(CustomDrop.getPlugin(), "Steve", "not json", () -> after.set(true));
        await(after::get);
        assertEquals(List.of("minecraft:tellraw Steve not json"), server.consoleCommands);
        assertTrue(warnings.contains("Could not dispatch minecraft:tellraw message"), warnings.toString());
        assertTrue(steve.messages.isEmpty());
    }
}
