/* Stand-in for the Bukkit API: Minecraft is the host and is not rebuilt here. */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;

/** A player of the stand-in server; it records and prints the chat it gets and the inventories it sees. */
public class Player extends LivingEntity implements CommandSender, InventoryHolder {
    private final Server server;
    private final String name;
    private final boolean op;
    private final Inventory inventory;
    private final Inventory crafting;
    private InventoryView openView;
    /** Every chat message this player got, in order. */
    public final List<String> messages = new ArrayList<>();

    public Player(Server server, String name, boolean op, Location location) {
        super(null, location, null);
        this.server = server;
        this.name = name;
        this.op = op;
        this.inventory = new Inventory(this, 36, name);
        this.crafting = new Inventory(this, 5, "Crafting");
    }

    @Override public String getName() { return name; }
    @Override public boolean isOp() { return op; }
    /** Operators hold every permission that defaults to op; others hold none. */
    @Override public boolean hasPermission(String permission) { return op; }
    public Player getPlayer() { return this; }
    public boolean isOnline() { return server.getOnlinePlayers().contains(this); }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        server.print("[chat " + name + "] " + message);
    }

    public boolean performCommand(String command) { return server.dispatchCommand(this, command); }

    @Override public Inventory getInventory() { return inventory; }

    /** Like Bukkit, an inventory that is open is closed first. */
    public InventoryView openInventory(Inventory top) {
        closeInventory();
        openView = new InventoryView(top, inventory, this);
        server.print("[inventory " + name + "] " + top.describe());
        return openView;
    }

    public void closeInventory() {
        if (openView == null) return;
        InventoryView view = openView;
        openView = null;
        server.print("[close " + name + "] " + view.getTopInventory().getTitle());
        server.getPluginManager().callEvent(new InventoryCloseEvent(view));
    }

    /** With no inventory open, the view of the player's own crafting grid. */
    public InventoryView getOpenInventory() { return openView != null ? openView : new InventoryView(crafting, inventory, this); }

    public void updateInventory() {
        if (openView != null) server.print("[inventory " + name + "] " + openView.getTopInventory().describe());
    }

    public Spigot spigot() { return new Spigot(); }

    public class Spigot {
        /** Shown as legacy text, each click event after it in brackets. */
        public void sendMessage(BaseComponent... components) {
            StringBuilder text = new StringBuilder(BaseComponent.toLegacyText(components));
            for (BaseComponent component : components) {
                if (component.getClickEvent() != null) {
                    text.append(" [").append(component.getClickEvent().getAction()).append(' ').append(component.getClickEvent().getValue()).append(']');
                }
            }
            Player.this.sendMessage(text.toString());
        }
    }
}
