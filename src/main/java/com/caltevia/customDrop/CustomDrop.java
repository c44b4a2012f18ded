/*
 * Plugin entry point. On enable it stores itself in a static field, creates the helper objects and
 * loads language strings from lang.yml in the data folder. It then builds the main menu with its
 * title taken from those strings, and registers the drop listener and the customdrop command
 * executor. Other classes reach the shared storage, language and menu through the static getPlugin
 * accessor.
 */
package com.caltevia.customDrop;

import com.galravia.Liba;
import com.caltevia.customDrop.commands.DropCommands;
import com.caltevia.customDrop.gui.MainMenu;
import com.caltevia.customDrop.lang.Lang;
import com.caltevia.customDrop.listener.DropListener;
import com.caltevia.customDrop.storage.Storage;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class CustomDrop extends JavaPlugin {
    static CustomDrop plugin;

    Liba liba;
    MainMenu menu;
    Storage storage;
    Lang lang;

    public static CustomDrop getPlugin() {
        return plugin;
    }

    @Override
    public void onEnable() {
        plugin = this;
        liba = new Liba(plugin);
        storage = new Storage();
        liba.registerMetrics(34264);

        lang = new Lang(getDataFolder() + File.separator + "lang.yml");

        // Lang must already exist because the title is read from it; 9 * 3 gives a three-row,
        // 27-slot menu.
        menu = new MainMenu(getLang().getString("gui.mainmenu.title"), 9 * 3);

        Bukkit.getPluginManager().registerEvents(new DropListener(), this);
        getServer().getPluginCommand("customdrop").setExecutor(new DropCommands());
    }

    @Override
    public void onDisable() {
    }

    public MainMenu getMenu() {
        return menu;
    }

    public Storage getStorage() {
        return storage;
    }

    public Lang getLang() {
        return lang;
    }
}
