/*
 * Runs VersionChecker against a local HTTP server that answers fixed version strings by resource
 * id, with the plug-in at version 1.0. For the whole class, the liba.versionApi property points
 * the checker at that server. The tests cover the notice operators get on join and its switch in
 * config.yml, the reply to a player's own check, failed checks, and how versions compare.
 */
package com.galravia.version;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caltevia.customDrop.CustomDrop;
import com.caltevia.customDrop.ServerTestBase;
import com.galravia.Liba;
import com.sun.net.httpserver.HttpServer;

import java.util.Map;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.VersionServer;

class VersionCheckerTest extends ServerTestBase {
    private static final String DOWNLOAD = "https://example.org/download";
    private static HttpServer versions;

    @BeforeAll
    static void startVersionServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the property below. Id 9
        // is not mapped, and the failing-check test expects a 404 warning for it.
        versions = VersionServer.start(0, Map.of("1", "2.0", "2", "1.0", "3", "not a version",
                "11", "1.0.1", "12", "v1.0.1", "13", "v0.9", "14", "1.0-rc1", "15", "0.9-rc1"));
        System.setProperty("liba.versionApi", "http://127.0.0.1:" + versions.getAddress().getPort() + VersionServer.PATH);
    }

    @AfterAll
    static void stopVersionServer() {
        versions.stop(0);
        System.clearProperty("liba.versionApi");
    }

    /** The answer the player gets to their own check, against plug-in version 1.0, once it is whole. */
    private String answer(int resourceId) throws Exception {
        steve.messages.clear();
        VersionChecker checker = new VersionChecker(resourceId, DOWNLOAD);
        checker.checkVersion(steve);
        await(() -> !steve.messages.isEmpty());
        String reply = steve.messages.get(0);
        // An update notice comes as two messages, the second being the download link, so wait for
        // both before the next check clears the list.
        if (reply.contains("Update Available")) await(() -> steve.messages.size() == 2);
        return reply;
    }

    @Test
    void operatorsWhoJoinGetTheNoticeWhileTheNotifierIsOn() throws Exception {
        VersionChecker checker = new VersionChecker(1, DOWNLOAD);
        server.getPluginManager().registerEvents(new VersionListener(checker), CustomDrop.getPlugin());
        Player alex = sync(() -> server.join("Alex", true));
        await(() -> alex.messages.size() == 2);
        assertTrue(alex.messages.get(0).contains("Update Available") && alex.messages.get(0).contains("2.0"));
        assertTrue(alex.messages.get(1).contains("[Click Here] [OPEN_URL " + DOWNLOAD + "]"));

        // Setting version-notifier to false and reloading the config must stop the notice for the
        // next operator.
        write("config.yml", "version-notifier: false\ndebug: false\n");
        Liba.getLiba().getConfig().reload();
        Player bob = sync(() -> server.join("Bob", true));
        // Two empty sync round trips give any task started by the join time to run before checking
        // that Bob got nothing.
        sync(() -> null);
        sync(() -> null);
        assertTrue(bob.messages.isEmpty());
    }

    @Test
    void sameVersionIsNoUpdate() throws Exception {
        assertTrue(answer(2).contains("(no update available)"));
    }

    @Test
    void failedChecksAreLoggedAndAnswered() throws Exception {
        // Id 9 gives an HTTP error and id 3 gives text that is not a version. Both give the player
        // the same reply, and each leaves its own warning in the log.
        assertTrue(answer(9).endsWith("Could not check the latest version; see server log"));
        assertTrue(answer(3).endsWith("Could not check the latest version; see server log"));
        assertTrue(warnings.contains("Examplesoft version server returned HTTP 404"));
        assertTrue(warnings.contains("Error parsing version from Examplesoft server"));
    }

    @Test
    void comparisonRules() throws Exception {
        // A leading v is ignored, a longer version counts as higher, and 1.0-rc1 differs from 1.0
        // and so counts as an update, while 0.9-rc1 stays below.
        assertTrue(answer(11).contains("Update Available"), "1.0.1 over 1.0");
        assertTrue(answer(12).contains("Update Available"), "v1.0.1 over 1.0");
        assertFalse(answer(13).contains("Update Available"), "v0.9 under 1.0");
        assertTrue(answer(14).contains("Update Available"), "1.0-rc1 differs from 1.0");
        assertFalse(answer(15).contains("Update Available"), "0.9-rc1 under 1.0");
    }
}
