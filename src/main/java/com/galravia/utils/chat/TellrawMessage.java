/*
 * Builds vanilla tellraw chat components and sends them by running the tellraw command as the
 * console. append and appendUrl add parts to a JSON array. toArgument wraps a copy of that array
 * under an empty root text and converts it with adapt to the shape the running server expects;
 * usesSnbt picks that shape from the Bukkit version string. sendRaw converts the text once more
 * when it parses as JSON, then runs the command on the Folia global region scheduler or the Bukkit
 * main-thread scheduler, and calls the after callback once the command has been dispatched.
 */
package com.galravia.utils.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galravia.folia.PluginScheduler;

import java.lang.reflect.Method;
import java.net.URI;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public final class TellrawMessage {
    /**
     * Captures the major, minor and optional patch numbers from the start of a version string.
     */
    private static final Pattern SERVER_VERSION = Pattern.compile("^(\\d+)\\.(\\d+)(?:\\.(\\d+))?");
    private final JsonArray parts = new JsonArray();

    public TellrawMessage append(String text, String color, boolean bold, boolean underlined) {
        JsonObject part = new JsonObject();
        // A null text becomes empty so every part has a text field; the color and style keys are
        // left out unless given.
        part.addProperty("text", text == null ? "" : text);
        if (color != null) part.addProperty("color", color);
        if (bold) part.addProperty("bold", true);
        if (underlined) part.addProperty("underlined", true);
        parts.add(part);
        return this;
    }

    public TellrawMessage appendUrl(String text, String color, String url) {
        // A relative URI has no scheme and fails this test; a malformed one already throws from
        // URI.create.
        URI uri = URI.create(url);
        if (!"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme())) {
            throw new IllegalArgumentException("tellraw URL must use http or https");
        }
        append(text, color, false, true);
        JsonObject event = new JsonObject();
        event.addProperty("action", "open_url");
        event.addProperty("value", url);
        // Attaches the event to the part that append just added, which is always the last one.
        parts.get(parts.size() - 1).getAsJsonObject().add("clickEvent", event);
        return this;
    }

    public String toArgument() {
        JsonObject root = new JsonObject();
        root.addProperty("text", "");
        root.add("extra", parts.deepCopy());
        return adapt(root, usesSnbt(Bukkit.getBukkitVersion())).toString();
    }

    public static void send(Plugin plugin, String playerName, TellrawMessage message, Runnable after) {
        sendRaw(plugin, playerName, message.toArgument(), after);
    }

    public static void sendRaw(Plugin plugin, String playerName, String component, Runnable after) {
        // A missing or disabled plugin sends nothing and never runs after.
        if (plugin == null || !plugin.isEnabled()) return;
        String argument = component;
        try {
            // Text that does not parse is sent as given; adapt gives the same result when applied
            // twice, so output already produced by toArgument passes through unchanged.
            argument = adapt(JsonParser.parseString(component), usesSnbt(Bukkit.getBukkitVersion())).toString();
        } catch (RuntimeException ignored) {}
        String command = "minecraft:tellraw " + playerName + " " + argument;
        Runnable dispatch = () -> {
            if (!Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command)) {
                plugin.getLogger().warning("Could not dispatch minecraft:tellraw message");
            }
            // after runs on the scheduler thread once the command has been attempted, whether or
            // not the dispatch succeeded.
            if (after != null) after.run();
        };
        if (PluginScheduler.isFolia()) {
            try {
                // Looked up by reflection so the class loads without Folia's API; if the lookup
                // fails, both the message and after are dropped and only a warning is logged.
                Object scheduler = Bukkit.class.getMethod("getGlobalRegionScheduler").invoke(null);
                Method run = scheduler.getClass().getMethod("run", Plugin.class, Consumer.class);
                run.invoke(scheduler, plugin, (Consumer<Object>) ignored -> dispatch.run());
            } catch (ReflectiveOperationException | LinkageError exception) {
                plugin.getLogger().warning("Could not schedule tellraw message on Folia: " + exception.getMessage());
            }
        } else {
            Bukkit.getScheduler().runTask(plugin, dispatch);
        }
    }

    /**
     * Copies the tree recursively and renames the click event key and its fields. With snbt, a
     * clickEvent of open_url with value becomes click_event with url, and a change_page page of
     * "3" becomes the number 3. Without snbt, every value, url, command or page field becomes
     * value, and a numeric change_page value becomes the string "3".
     */
    private static JsonElement adapt(JsonElement element, boolean snbt) {
        if (element.isJsonArray()) {
            JsonArray result = new JsonArray();
            for (JsonElement child : element.getAsJsonArray()) result.add(adapt(child, snbt));
            return result;
        }
        if (!element.isJsonObject()) return element.deepCopy();

        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
            String key = entry.getKey();
            if ("clickEvent".equals(key) || "click_event".equals(key)) {
                JsonElement event = adapt(entry.getValue(), snbt);
                if (event.isJsonObject() && event.getAsJsonObject().has("action")) {
                    String action = event.getAsJsonObject().get("action").getAsString();
                    JsonObject normalized = new JsonObject();
                    for (Map.Entry<String, JsonElement> field : event.getAsJsonObject().entrySet()) {
                        String name = field.getKey();
                        if ("value".equals(name) || "url".equals(name) || "command".equals(name) || "page".equals(name)) {
                            // Fields are renamed only for these four names; under snbt, any other
                            // action keeps its original key.
                            if (snbt && "open_url".equals(action)) name = "url";
                            else if (snbt && ("run_command".equals(action) || "suggest_command".equals(action))) name = "command";
                            else if (snbt && "change_page".equals(action)) name = "page";
                            else if (!snbt) name = "value";
                        }
                        JsonElement value = field.getValue();
                        if ("change_page".equals(action) && "page".equals(name) && value.isJsonPrimitive()
                                && value.getAsJsonPrimitive().isString()) {
                            try {
                                normalized.addProperty(name, Integer.parseInt(value.getAsString()));
                                continue;
                            } catch (NumberFormatException ignored) {}
                        }
                        if ("change_page".equals(action) && "value".equals(name) && !snbt
                                && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
                            normalized.addProperty(name, value.getAsString());
                            continue;
                        }
                        normalized.add(name, value);
                    }
                    event = normalized;
                }
                result.add(snbt ? "click_event" : "clickEvent", event);
            } else {
                result.add(key, adapt(entry.getValue(), snbt));
            }
        }
        return result;
    }

    static boolean usesSnbt(String bukkitVersion) {
        Matcher matcher = SERVER_VERSION.matcher(bukkitVersion);
        if (!matcher.find()) return false;
        int major = Integer.parseInt(matcher.group(1));
        int minor = Integer.parseInt(matcher.group(2));
        int patch = matcher.group(3) == null ? 0 : Integer.parseInt(matcher.group(3));
        // 1.21.5-R0.1-SNAPSHOT gives 1, 21 and 5 and so returns true; 1.21.4 and 1.20 (whose
        // missing patch counts as 0) return false, as does a string with no leading digits.
        return major > 1 || (major == 1 && (minor > 21 || (minor == 21 && patch >= 5)));
    }
}
