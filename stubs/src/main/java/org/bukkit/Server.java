/* Stand-in for a Minecraft server and the Bukkit API: Minecraft is the host and is not rebuilt here. */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * The stand-in server. Started with a folder, it enables each plug-in whose plugin.yml is on the class path, with
 * plugins/<name> as its data folder, and prints what players would see and the world would show. Its main method
 * lets one operator act through lines read from standard input.
 */
public class Server {
    static {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
    }

    private final File folder;
    private final Logger logger = Logger.getLogger("Server");
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Player> players = new ArrayList<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);
    private final World world = new World(this);
    /**
     * A fixed 1.20.4 unless the stub.bukkitVersion property is set when the server is built,
     * whereas a real server reports the version it runs.
     */
    private final String bukkitVersion = System.getProperty("stub.bukkitVersion", "1.20.4-R0.1-SNAPSHOT");
    /** Every command run from the console, in order. */
    public final List<String> consoleCommands = new ArrayList<>();

    public Server(File folder) { this.folder = folder; }

    public void start() throws Exception {
        Bukkit.setServer(this);
        // This machine has no network: bStats' own opt-out keeps its metrics from trying to send.
        File bStats = new File(folder, "plugins/bStats/config.yml");
        if (!bStats.exists()) {
            YamlConfiguration config = new YamlConfiguration();
            config.set("enabled", false);
            config.save(bStats);
        }
        scheduler.sync(() -> {
            for (URL url : Collections.list(Server.class.getClassLoader().getResources("plugin.yml"))) {
                try (InputStream in = url.openStream()) {
                    enable(new PluginDescriptionFile(new Yaml().load(in)));
                }
            }
            return null;
        });
    }

    private void enable(PluginDescriptionFile description) throws Exception {
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
        description.getCommands().forEach((name, settings) -> {
            PluginCommand command = new PluginCommand(name, plugin);
            commands.put(name.toLowerCase(), command);
            if (settings != null && settings.get("aliases") instanceof List<?> aliases) {
                aliases.forEach(alias -> commands.put(alias.toString().toLowerCase(), command));
            }
        });
        plugins.add(plugin);
        logger.info("Enabling " + description.getName() + " v" + description.getVersion());
        plugin.setEnabled(true);
    }

    public void stop() throws Exception {
        scheduler.sync(() -> {
            plugins.forEach(plugin -> plugin.setEnabled(false));
            return null;
        });
        scheduler.shutdown();
    }

    public Player join(String name, boolean op) {
        Player player = new Player(this, name, op, new Location(world, 0, 64, 0));
        players.add(player);
        print("[join] " + name + (op ? " (operator)" : ""));
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** A plug-in's command, else, from the console, a vanilla command: a tellraw is shown to its player (false when its text does not parse), others printed. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        // Unlike a real server, which runs vanilla commands, this one only records them. A tellraw
        // to an online player is shown to that player and anything else is printed. Senders other
        // than the console get "Unknown command" for any command that no plug-in owns. Words are
        // split on single spaces.
        String[] words = commandLine.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if (command != null) return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        if (!(sender instanceof ConsoleCommandSender)) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        consoleCommands.add(commandLine);
        Player target = words.length > 2 && words[0].replace("minecraft:", "").equals("tellraw") ? getPlayerExact(words[1]) : null;
        if (target == null) {
            print("[console ran] /" + commandLine);
        } else {
            try {
                target.spigot().sendMessage(ComponentSerializer.parse(commandLine.substring(words[0].length() + words[1].length() + 2)));
            } catch (RuntimeException notJson) {
                // A server answers a command it cannot parse with an error; it does not throw.
                print("[console error] /" + commandLine);
                return false;
            }
        }
        return true;
    }

    /** Completions for a typed command line without its slash. */
    public List<String> tabComplete(CommandSender sender, String typed) {
        String[] words = typed.split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public InventoryClickEvent click(Player player, int rawSlot, ClickType click) {
        InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory(), rawSlot, click);
        pluginManager.callEvent(event);
        return event;
    }

    /** The block's own item drops unless the event turns drops off. */
    public BlockBreakEvent breakBlock(Player player, Material type) {
        Block block = new Block(type, new Location(world, 1, 64, 0));
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        pluginManager.callEvent(event);
        if (!event.isCancelled() && event.isDropItems()) world.dropItemNaturally(block.getLocation(), new ItemStack(type));
        return event;
    }

    /** The drops left in the event fall where the mob died. */
    public EntityDeathEvent kill(Player killer, EntityType type, List<ItemStack> drops) {
        LivingEntity entity = new LivingEntity(type, new Location(world, 2, 64, 0), killer);
        EntityDeathEvent event = new EntityDeathEvent(entity, new ArrayList<>(drops));
        pluginManager.callEvent(event);
        event.getDrops().forEach(item -> world.dropItemNaturally(entity.getLocation(), item));
        return event;
    }

    public void print(String line) { System.out.println(line); }

    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }
    public ConsoleCommandSender getConsoleSender() { return console; }
    public World getWorld() { return world; }
    public Logger getLogger() { return logger; }
    public String getBukkitVersion() { return bukkitVersion; }
    /**
     * Fixed texts, unlike a real server's own name and version; online mode here is always false,
     * whatever the settings.
     */
    public String getVersion() { return "stand-in (MC: " + bukkitVersion.split("-")[0] + ")"; }
    public String getName() { return "Stand-in"; }
    public boolean getOnlineMode() { return false; }
    public Collection<? extends Player> getOnlinePlayers() { return List.copyOf(players); }

    public Player getPlayerExact(String name) {
        return players.stream().filter(player -> player.getName().equals(name)).findFirst().orElse(null);
    }

    public int broadcastMessage(String message) {
        players.forEach(player -> player.sendMessage(message));
        logger.info(message);
        return players.size();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args.length > 0 ? args[0] : "server"));
        server.start();
        Player player = server.scheduler.sync(() -> server.join("Steve", true));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null && !line.trim().equals("stop"); ) {
            String typed = line.stripLeading();
            if (typed.isBlank()) continue;
            try {
                server.scheduler.sync(() -> {
                    server.act(player, typed);
                    return null;
                });
            } catch (Exception e) {
                server.print("[error] " + e);
            }
        }
        server.stop();
    }

    private void act(Player player, String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "tab" -> print("[tab] " + tabComplete(player, line.substring(4).replaceFirst("^/", "")));
            case "give" -> print("[give] player slot " + player.getInventory().addItem(
                    new ItemStack(Material.valueOf(words[1].toUpperCase()), words.length > 2 ? Integer.parseInt(words[2]) : 1)));
            case "click" -> print("[click] " + (click(player, Integer.parseInt(words[1]),
                    ClickType.valueOf(words.length > 2 ? words[2].toUpperCase().replace('-', '_') : "LEFT")).isCancelled() ? "cancelled" : "not cancelled"));
            case "close" -> player.closeInventory();
            case "break" -> breakBlock(player, Material.valueOf(words[1].toUpperCase()));
            case "kill" -> kill(player, EntityType.valueOf(words[1].toUpperCase()),
                    Arrays.stream(words).skip(2).map(name -> new ItemStack(Material.valueOf(name.toUpperCase()))).toList());
            default -> {
                if (line.startsWith("/")) player.performCommand(line.trim().substring(1));
                else print("[error] unknown line: " + line);
            }
        }
    }
}
