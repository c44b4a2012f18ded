/*
 * Base for chest-style menus backed by a Bukkit inventory whose holder is the Gui itself. Entries
 * in menuSlot map slots to MenuSlot items. render first calls the subclass hook setInventoryItems,
 * then copies GUI-type items into the inventory. open records the player, renders and shows the
 * inventory. Clicks handed to clickInventory run slot handlers, and can all be cancelled through
 * globalcancel. backGui lets openBack return to a previous menu.
 */
package com.galravia.gui;

import com.galravia.gui.buttons.DebugButton;
import com.galravia.utils.Debug;
import com.galravia.utils.ItemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

@Deprecated(forRemoval = true)
public abstract class Gui implements InventoryHolder{

    /**
     * Keyed by raw slot index; the same keys serve click lookup and inventory positions.
     */
    public final HashMap<Integer, MenuSlot> menuSlot = new HashMap<>();
    /**
     * A list, so a player opened twice is held twice; updateAll refreshes only those still looking
     * at this Gui.
     */
    private final List<Player> viewers = new ArrayList<>();
    public Player owner;
    Inventory inventory;
    String title;
    int rows;
    Gui backGui;
    InventoryType inventoryType = InventoryType.GUI;
    /**
     * When true, every click reaching the end of clickInventory is cancelled, even after a slot
     * handler ran.
     */
    boolean globalcancel;

    public Gui(String title, int rows) {
        this.title = title;
        this.rows = rows;

        inventory = Bukkit.createInventory(this, rows * 9, title);

    }

    public Gui(String title, int rows, InventoryType inventoryType) {
        this(title, rows);
        this.inventoryType = inventoryType;
    }

    public Gui(String title, int rows, Gui backGui) {
        this(title, rows);
        this.backGui = backGui;
    }

    public Gui(String title, int rows, InventoryType inventoryType, Gui backGui) {
        this(title, rows, backGui);
        this.inventoryType = inventoryType;
    }

    public void clickInventory(InventoryClickEvent e) {
        InventoryAction action = e.getAction();
        int slot = e.getRawSlot();
        MenuSlot mslot = menuSlot.getOrDefault(slot, null);

        if (mslot != null) {
            if (inventoryType.equals(InventoryType.GUI)) {
                // A shift-move or collect-to-cursor outside the top inventory is cancelled when
                // the raw slot maps to a GUI-type slot. The method then returns without running
                // the handler; only clicks in this Gui's own inventory reach handlers.
                if (e.getClickedInventory() != e.getView().getTopInventory()) {
                    if (mslot.getSlotType().equals(SlotType.GUI)) {
                        if (action.equals(InventoryAction.MOVE_TO_OTHER_INVENTORY) ||
                                action.equals(InventoryAction.COLLECT_TO_CURSOR)) {
                            e.setCancelled(true);
                            return;
                        }
                    }
                }
            }
            if(e.getClickedInventory()==getInventory()) {
                if (mslot.getEvent() != null) {
                    mslot.event.accept(e);
                }
            }
        }
        if (isGlobalcancel()) {
            e.setCancelled(true);
        }
    }

    public void render() {
        // The subclass hook runs first, so any slots it registers are placed in this same pass.
        setInventoryItems();

            for (Map.Entry<Integer, MenuSlot> slot : menuSlot.entrySet()) {
                // Only slots typed GUI are written; slots with no type are skipped, unlike in
                // render(int).
                if(slot.getValue().slotType!=null && slot.getValue().slotType.equals(SlotType.GUI)){
                    getInventory().setItem(slot.getKey(), slot.getValue().guiItem);
                }
            }
    }
    public void render(int slot) {
        setInventoryItems();
        MenuSlot menuSlot1 = menuSlot.get(slot);
        if(menuSlot1 !=null){
            getInventory().setItem(slot, menuSlot1.guiItem);
        }
    }
    public void open(Player player) {
        setOwner(player);
        viewers.add(player);
        render();
        player.openInventory(getInventory());
    }
    public void removeViewer(Player player) {
        viewers.remove(player);
    }
    public void updateAll(){
        render();
        for(Player viewer : viewers){
            // Viewers who have since opened another inventory are skipped but stay listed until
            // removeViewer.
            if(viewer.getOpenInventory().getTopInventory().getHolder() == this){
                viewer.updateInventory();
            }
        }
    }

    public abstract void setInventoryItems();

    public void addSlot(int slot, MenuSlot menuSlot) {
        // Debug buttons are dropped silently unless debug mode is on; any other slot replaces what
        // was stored at that index.
        if(menuSlot instanceof DebugButton){
            if(!Debug.isDebug()){
                return;
            }
        }
        this.menuSlot.put(slot, menuSlot);
    }
    public MenuSlot getMenuSlot(int slotid) {
        return menuSlot.getOrDefault(slotid, null);
    }
    public void renameSlot(int slotid, String title){
        // The slot must be registered; rename acts on the stored item.
        ItemUtil.rename(menuSlot.get(slotid).guiItem, title);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void setTitle(String title) {
        // Creates a fresh, empty inventory; players already viewing keep the old one, and items
        // appear only after the next render.
        this.title = title;
        inventory = Bukkit.createInventory(this, rows * 9, title);
    }

    public int getRows() {
        return rows;
    }

    public int getSlots() {
        return rows * 9;
    }

    public boolean removeSlot(int slot) {
        MenuSlot slot1 = getMenuSlot(slot);
        if (slot1 == null) {
            return false;
        }
        // The item is cleared before the entry is removed; false means nothing was registered
        // there.
        getInventory().setItem(slot, new ItemStack(Material.AIR));
        menuSlot.remove(slot);
        return true;
    }

    public Player getOwner() {
        return owner;
    }

    public void setOwner(Player owner) {
        this.owner = owner;
    }

    public void updateSlot(int id){
        if(menuSlot.containsKey(id)) {
            getInventory().setItem(id, menuSlot.get(id).guiItem);
        }
    }
    /**
     * Reopens the previous menu for this Gui's owner, the last player who opened it.
     */
    public void openBack(){
        if(backGui!=null) {
            backGui.open(getOwner());
        }
    }

    public Gui getBackGui() {
        return backGui;
    }

    public void setBackGui(Gui backGui) {
        this.backGui = backGui;
    }
    public InventoryType getInventoryType() {
        return inventoryType;
    }
    public boolean isGlobalcancel() {
        return globalcancel;
    }
    public void setGlobalcancel(boolean globalcancel) {
        this.globalcancel = globalcancel;
    }

    /**
     * Object.clone throws CloneNotSupportedException unless a subclass implements Cloneable; any
     * copy is shallow, sharing menuSlot, viewers and inventory.
     */
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
