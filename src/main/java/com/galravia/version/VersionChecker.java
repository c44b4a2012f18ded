/*
 * Checks asynchronously whether a newer release of the plugin is published, and tells the console
 * and chosen players. Each check POSTs to a version endpoint, reads a quoted version string from
 * the body, compares it numerically with the plugin's own version and stores the outcome in
 * latestversion and needupdate. Players who ask before any answer has arrived wait in
 * waitingPlayers and are served, then cleared, when the next successful response is handled.
 * sendMessage and handleResponse share the object's lock, so a player cannot be queued between the
 * notice loop and the clear. Notices are tellraw JSON followed by a clickable download link.
 */
package com.galravia.version;

import com.galravia.Liba;
import com.galravia.folia.PluginScheduler;
import com.galravia.utils.chat.TellrawMessage;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class VersionChecker {
    private static final String API_URL = "https://papi.vendor.example/api/rs/getversion/";
    /**
     * Accepts only a body that is one double-quoted string, with optional whitespace around it and
     * no quote or backslash inside; group 1 is the text between the quotes.
     */
    private static final Pattern VERSION_RESPONSE = Pattern.compile("\\s*\"([^\"\\\\]+)\"\\s*");

    private final int resourceId;
    private final HttpClient client;
    private final String downloadUrl;
    /**
     * A concurrent set because join events add to it while the async response handler iterates
     * over it and clears it.
     */
    private final Set<Recipient> waitingPlayers = ConcurrentHashMap.newKeySet();

    /**
     * Optional custom in-game notice; when set, getMessage returns it with {your} and {latest}
     * replaced instead of the built-in text.
     */
    private String message;
    private String serverMessage;
    /**
     * Volatile because the async task writes these and other threads read them.
     */
    private volatile boolean needupdate;
    private volatile String latestversion;

    public VersionChecker(int resourceId, String downloadUrl) {
        this.resourceId = resourceId;
        this.client = HttpClient.newBuilder()
                .connectTimeout(Duration.ofSeconds(5))
                .build();
        this.downloadUrl = downloadUrl;
        // ANSI colour codes for the console
        this.serverMessage = "\n\t\u001b[33mPlugin \u001b[90m[\u001b[36m" + Liba.getPlugin().getName()
                + "\u001b[90m] \u001b[33mUpdate Available\n\t\u001b[90mYour version: \u001b[31m{your} \u001b[90m| Latest: \u001b[32m{latest}\n\t\u001b[90mDownload: \u001b[36m"
                + downloadUrl + "\u001b[0m";

        // Creating the object already starts a request; the result arrives later on an async task.
        checkVersion();
    }

    public String getMessage() {
        if (message != null) {
            return applyVersionPlaceholders(message);
        }

        return new TellrawMessage()
                .append("Plugin ", "gold", true, false)
                .append("[", "gray", true, false)
                .append(Liba.getPlugin().getName(), "aqua", true, false)
                .append("]", "gray", true, false)
                .append(" Update Available\n", "gold", true, false)
                .append("Your version: ", "gray", false, false)
                .append(this.getCurrentVersion(), "red", true, false)
                .append(" | Latest: ", "gray", false, false)
                .append(this.getLatestVersion(), "green", true, false)
                .toArgument();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getServerMessage() {
        return this.applyVersionPlaceholders(this.serverMessage);
    }

    /**
     * Before any successful check the player is queued. Afterwards they are notified only if an
     * update is known, and otherwise nothing is sent. After a failed check latestversion stays
     * null, so players keep waiting for a later successful one.
     */
    public synchronized void sendMessage(final Player player) {
        if (player == null) return;
        Recipient recipient = new Recipient(player, player.getName());

        if (latestversion == null) {
            waitingPlayers.add(recipient);
        } else if (this.isNeedupdate()) {
            this.sendTellraw(recipient);
        }
    }

    public void checkVersion() {
        this.checkVersionFor(null);
    }

    public void checkVersion(final Player player) {
        this.checkVersionFor(player == null ? null : new Recipient(player, player.getName()));
    }

    /**
     * A requesting player gets a reply in every outcome: the update notice, a line with both
     * versions when no update exists, or a failure line when the status, parsing or request fails.
     */
    private void checkVersionFor(final Recipient requestedPlayer) {
        PluginScheduler.runAsync(() -> {
            try {
                HttpResponse<String> response = this.sendVersionRequest();
                // handleResponse has already taken the requester out of waitingPlayers, so they
                // are not notified twice.
                if (this.handleResponse(response, requestedPlayer) && requestedPlayer != null) {
                    if (this.isNeedupdate()) {
                        this.sendTellraw(requestedPlayer);
                    } else {
                        this.sendPlainTellraw(requestedPlayer, "Current version: " + this.getCurrentVersion()
                                + " | Latest published: " + this.getLatestVersion()
                                + " (no update available)");
                    }
                } else if (requestedPlayer != null) {
                    this.sendPlainTellraw(requestedPlayer, "Could not check the latest version; see server log");
                }
            } catch (Exception ex) {
                Liba.getPlugin().getLogger().warning("Error retrieving version from Examplesoft server: " + ex.getMessage());
                if (requestedPlayer != null) {
                    this.sendPlainTellraw(requestedPlayer, "Could not check the latest version; see server log");
                }
            }
        });
    }

    /**
     * A POST with an empty body to API_URL, or the liba.versionApi system property when set, plus
     * the resource id. The 10 s request timeout applies on top of the 5 s connect timeout.
     */
    private HttpResponse<String> sendVersionRequest() throws IOException, InterruptedException {
        HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(System.getProperty("liba.versionApi", API_URL) + this.resourceId))
                .timeout(Duration.ofSeconds(10))
                .POST(HttpRequest.BodyPublishers.noBody())
                .build();

        return this.client.send(request, HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Only a 2xx status with a parseable version changes state. On failure the earlier
     * latestversion and needupdate stay as they were, and waiting players remain queued.
     */
    private synchronized boolean handleResponse(final HttpResponse<String> response, final Recipient requestedPlayer) {
        if (response.statusCode() < 200 || response.statusCode() >= 300) {
            Liba.getPlugin().getLogger().warning("Examplesoft version server returned HTTP " + response.statusCode());
            return false;
        }

        String version = this.parseVersion(response.body());
        if (version == null) {
            Liba.getPlugin().getLogger().warning("Error parsing version from Examplesoft server");
            return false;
        }

        boolean updateAvailable = this.isRemoteVersionNewer(this.getCurrentVersion(), version);
        this.latestversion = version;
        this.needupdate = updateAvailable;

        if (requestedPlayer != null) {
            waitingPlayers.remove(requestedPlayer);
        }

        if (updateAvailable) {
            Liba.getPlugin().getLogger().info(this.getServerMessage());
            for (Recipient recipient : waitingPlayers) {
                this.sendTellraw(recipient);
            }
        } else {
            Liba.getPlugin().getLogger().info("Version check: installed " + this.getCurrentVersion()
                    + ", latest published " + version + "; no update available");
        }

        // Cleared even when there is no update, since queued players only wanted a notice if one
        // existed.
        waitingPlayers.clear();
        return true;
    }

    private void sendTellraw(final Recipient recipient) {
        // The link step is passed as the callback to run after the tellraw, so it comes second.
        // The online check is repeated because the step runs later on a scheduler.
        this.dispatchTellraw(recipient.name(), this.getMessage(), () -> this.runAtPlayer(recipient.player(), () -> {
            if (!recipient.player().isOnline()) return;
            TextComponent linkLabel = new TextComponent("Download: ");
            linkLabel.setColor(ChatColor.GRAY);
            TextComponent link = new TextComponent("[Click Here]");
            link.setColor(ChatColor.AQUA);
            link.setUnderlined(true);
            link.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, this.downloadUrl));
            recipient.player().spigot().sendMessage(linkLabel, link);
        }));
    }

    private void sendPlainTellraw(final Recipient recipient, final String chatMessage) {
        this.dispatchTellraw(recipient.name(), new TellrawMessage().append(chatMessage, null, false, false).toArgument());
    }

    private void dispatchTellraw(final String playerName, final String rawMessage) {
        this.dispatchTellraw(playerName, rawMessage, () -> {
        });
    }

    private void dispatchTellraw(final String playerName, final String rawMessage, final Runnable afterSend) {
        TellrawMessage.sendRaw(Liba.getPlugin(), playerName, rawMessage, afterSend);
    }

    private String parseVersion(final String body) {
        if (body == null) return null;
        Matcher matcher = VERSION_RESPONSE.matcher(body);
        if (!matcher.matches()) return null;

        String version = matcher.group(1).trim();
        // Example: a body of "v2.10.1-beta" passes and is returned as v2.10.1-beta, while "latest"
        // fails this check and yields null.
        return version.matches("[vV]?[0-9]+(?:\\.[0-9]+)*(?:[-+][0-9A-Za-z.-]+)?") ? version : null;
    }

    /**
     * Compares dot-separated numeric parts from left to right, treating missing parts as 0. For
     * current 1.9 and remote 1.10, 9 < 10 gives true, and for current 2.0 and remote 1.9 it gives
     * false. When every part ties, any difference in the text, ignoring case, returns true, so
     * current 1.2 and remote 1.2.0 give true.
     */
    private boolean isRemoteVersionNewer(final String currentVersion, final String remoteVersion) {
        String[] current = normalizeVersion(currentVersion).split("\\.");
        String[] remote = normalizeVersion(remoteVersion).split("\\.");
        int parts = Math.max(current.length, remote.length);

        for (int i = 0; i < parts; i++) {
            int currentPart = this.parseVersionPart(current, i);
            int remotePart = this.parseVersionPart(remote, i);
            if (remotePart > currentPart) return true;
            if (remotePart < currentPart) return false;
        }

        return !String.valueOf(currentVersion).equalsIgnoreCase(String.valueOf(remoteVersion));
    }

    private String normalizeVersion(final String version) {
        // Drops a leading v or V and everything from the first + or -, so v1.4.2-rc1 becomes
        // 1.4.2; null becomes an empty string, whose single part counts as 0.
        return version == null ? "" : version.replaceFirst("^[vV]", "").split("[+-]", 2)[0];
    }

    private int parseVersionPart(final String[] parts, final int index) {
        if (index >= parts.length) return 0;
        // Keeps only the leading digits, so 3rc gives 3; a part with no leading digit, or one too
        // large for int, counts as 0.
        String part = parts[index].replaceAll("[^0-9].*$", "");
        if (part.isEmpty()) return 0;

        try {
            return Integer.parseInt(part);
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    private String getCurrentVersion() {
        String version = Liba.getPlugin().getDescription().getVersion();
        return version == null ? "unknown" : version;
    }

    private String getLatestVersion() {
        return this.latestversion == null ? "unknown" : this.latestversion;
    }

    private String applyVersionPlaceholders(final String input) {
        if (input == null) return "";
        return input.replace("{your}", this.getCurrentVersion())
                .replace("{latest}", this.getLatestVersion());
    }

    /**
     * Does nothing once the plugin is disabled. On Folia the player's own scheduler is looked up
     * by reflection and given a no-op as its third callback. Otherwise the task runs on the main
     * thread through the Bukkit scheduler.
     */
    private void runAtPlayer(final Player player, final Runnable task) {
        Plugin plugin = Liba.getPlugin();
        if (plugin == null || !plugin.isEnabled()) return;

        if (PluginScheduler.isFolia()) {
            try {
                Object scheduler = player.getClass().getMethod("getScheduler").invoke(player);
                scheduler.getClass().getMethod("run", Plugin.class, Consumer.class, Runnable.class)
                        .invoke(scheduler, plugin, (Consumer<Object>) ignored -> task.run(), (Runnable) () -> {
                        });
            } catch (ReflectiveOperationException | LinkageError ex) {
                plugin.getLogger().warning("Could not schedule version notice for player: " + ex.getMessage());
            }
            return;
        }

        Bukkit.getScheduler().runTask(plugin, task);
    }

    /**
     * Keeps the name apart from the player because the tellraw is dispatched by player name.
     */
    private record Recipient(Player player, String name) {
    }

    /**
     * False until a version has been received, even after setNeedupdate(true).
     */
    public boolean isNeedupdate() {
        return needupdate && latestversion != null;
    }

    public void setNeedupdate(boolean needupdate) {
        this.needupdate = needupdate;
    }
}
