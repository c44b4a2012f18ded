package com.galravia;

import com.galravia.menu.MenuListener;
import com.galravia.utils.file.FileChecker;

import java.io.File;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Entry point of the library for the plugin that bundles it: keeps that plugin, the library's
 * config.yml in its data folder, and hands inventory clicks and closes to the menus.
 */
public class Liba {
    private static JavaPlugin plugin;
    private static Liba liba;

    private final FileChecker config;

    public Liba(JavaPlugin plugin) {
        Liba.plugin = plugin;
        Liba.liba = this;
        // Writing config.yml also creates the plugin's data folder on a first start.
        config = new FileChecker(plugin.getDataFolder() + File.separator + "config.yml") {
            @Override
            public void needle() {
                addParam("version-notifier", true);
                addParam("debug", false);
            }
        };
        Bukkit.getPluginManager().registerEvents(new MenuListener(), plugin);
    }

    public static JavaPlugin getPlugin() {
        return plugin;
    }

    public static Liba getLiba() {
        return liba;
    }

    public FileChecker getConfig() {
        return config;
    }

    /**
     * Starts bStats metrics for the given service id.
     */
    public void registerMetrics(int serviceId) {
        new Metrics(plugin, serviceId);
    }
}
