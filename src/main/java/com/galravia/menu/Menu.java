/*
 * Builds chest-style menus on a Bukkit inventory whose holder is the menu itself, so an inventory
 * event can be traced back to its Menu. Subclasses fill slots in setItems by calling addSlot.
 * render wipes the inventory and the slot map, runs setItems, then copies each MenuSlot's button
 * item into its slot. open records the viewer, renders, shows the inventory and then fires the
 * open callback, while getClickAction and getMenuSlot read the map built by the last render. A
 * static weak set of menus lets closeMenus shut them all at once.
 */
package com.galravia.menu;

import com.galravia.menu.buttons.TextButton;
import com.galravia.utils.MinecraftColor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public abstract class Menu implements InventoryHolder {
    String title;
    Inventory inventory;
    int size;
    /**
     * Optional callbacks that stay null until their setters are called; of these, this class
     * invokes only openAction, from open.
     */
    Menu.OpenInventoryAction openAction;
    Menu.GlobalAction globalAction;
    Menu.TopInventoryClick topInventoryClick;
    Menu.BottomInventoryClick bottomInventoryClick;
    CloseInventoryAction closeInventoryAction;

    /**
     * The last player passed to open, never cleared here, so closeMenus closes that player's
     * current inventory, whatever it shows.
     */
    Player viewer;
    /**
     * Every constructed menu is added here and held weakly, so closeMenus reaches any menu that
     * is still in use, and a menu nothing else holds is released.
     */
    private static final Set<Menu> created_menu = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Maps slot index to slot contents and is rebuilt from scratch on every render, so slots added
     * outside setItems are lost at the next render.
     */
    HashMap<Integer, MenuSlot> buttonHashMap = new HashMap<>();
    Menu backmenu;
    public Menu(String title, int size){
        this.title = MinecraftColor.format(title);
        this.inventory = Bukkit.createInventory(this,size, this.title);
        this.backmenu = null;
        this.size = size;
        created_menu.add(this);
    }
    public Menu(String title, int size, Menu backmenu){
        this(title, size);
        this.backmenu = backmenu;
    }
    public abstract void setItems();
    public void addSlot(int slotid, MenuSlot menuSlot){
        buttonHashMap.put(slotid, menuSlot);
    }
    public void render(){
        // Both are cleared before setItems so that slots the subclass no longer adds do not linger
        // from the previous render.
        inventory.clear();
        buttonHashMap.clear();
        setItems();
        for(Map.Entry<Integer, MenuSlot> entry : buttonHashMap.entrySet()){
            inventory.setItem(entry.getKey(), entry.getValue().getButton().getItem());
        }
    }
    public void open(Player p){
        viewer = p;
        render();
        p.openInventory(this.inventory);
        if(this.openAction != null){
            openAction.open(p);
        }
    }
    public BottomInventoryClick getBottomInventoryClick() {
        return bottomInventoryClick;
    }

    public void setBottomInventoryClick(BottomInventoryClick bottomInventoryClick) {
        this.bottomInventoryClick = bottomInventoryClick;
    }

    public TopInventoryClick getTopInventoryClick() {
        return topInventoryClick;
    }

    public void setTopInventoryClick(TopInventoryClick topInventoryClick) {
        this.topInventoryClick = topInventoryClick;
    }

    public OpenInventoryAction getOpenAction() {
        return openAction;
    }

    public void setOpenAction(OpenInventoryAction openAction) {
        this.openAction = openAction;
    }

    public GlobalAction getGlobalAction() {
        return globalAction;
    }

    public void setGlobalAction(GlobalAction globalAction) {
        this.globalAction = globalAction;
    }
    public interface ClickAction{
        void click(Player p, InventoryClickEvent e);
    }
    public interface GlobalAction{
        void click(Player p, InventoryClickEvent e);
    }
    public interface TopInventoryClick{
        void click(Player p, InventoryClickEvent e);
    }
    public interface BottomInventoryClick{
        void click(Player p, InventoryClickEvent e);
    }
    public interface OpenInventoryAction {
        void open(Player p);
    }
    public interface CloseInventoryAction {
        void close(Player p, InventoryCloseEvent e);
    }

    public CloseInventoryAction getCloseInventoryAction() {
        return closeInventoryAction;
    }

    public void setCloseInventoryAction(CloseInventoryAction closeInventoryAction) {
        this.closeInventoryAction = closeInventoryAction;
    }

    public ClickAction getClickAction(int slot) {
        // Returns null both for a slot with no entry and for an entry built with a null action.
        MenuSlot menuSlot = buttonHashMap.getOrDefault(slot, null);
        return menuSlot == null ? null : menuSlot.clickAction;
    }
    /**
     * Redraws one slot from the map without calling setItems; a slot with no entry is emptied,
     * which costs one item lookup instead of a full render.
     */
    public void updateSlot(int slot){
        MenuSlot menuSlot = getMenuSlot(slot);
        if(menuSlot!= null){
            getInventory().setItem(slot, menuSlot.getButton().getItem());
        }else{
            getInventory().setItem(slot, null);
        }
    }

    public MenuSlot getMenuSlot(int slot) {
        return buttonHashMap.getOrDefault(slot, null);
    }

    public void addBackButton(int slot, ItemStack itemStack) {
        // Without a parent menu no slot is added, so that slot stays empty after render; the click
        // opens the parent for the same player and cancels the event so the item is not taken.
        if(backmenu != null){
            addSlot(slot, new MenuSlot(new TextButton(itemStack), (p, e) -> {
                backmenu.open(p);
                e.setCancelled(true);
            }));

        }
    }

    public Player getViewer() {
        return viewer;
    }

    public static void closeMenus(){
        for(Menu menu : created_menu){
            if(menu.getViewer() != null){
                menu.getViewer().closeInventory();
            }
        }
    }

    public void setTitle(String title) {
        this.title = MinecraftColor.format(title);
        // A fresh inventory carries the new title and starts empty until the next render or open.
        inventory = Bukkit.createInventory(this,size, this.title);
    }

    public Inventory getInventory() {
        return inventory;
    }
}
