/*
 * Drives the CustomDrop plugin end to end through commands, tab completion, menu clicks, block
 * breaks and mob kills. It then checks chat lines, open inventories, dropped items, console
 * commands and the YAML files on disk. Each test gets a fresh server and data folder, so files
 * written here last only for that test.
 */
package com.caltevia.customDrop;

import static org.bukkit.event.inventory.ClickType.LEFT;
import static org.bukkit.event.inventory.ClickType.RIGHT;
import static org.bukkit.event.inventory.ClickType.SHIFT_LEFT;
import static org.bukkit.event.inventory.ClickType.SHIFT_RIGHT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caltevia.customDrop.commands.DropCommands;
import com.caltevia.customDrop.drop.Drop;
import com.caltevia.customDrop.drop.MobDrop;
import com.caltevia.customDrop.gui.DropList;
import com.caltevia.customDrop.gui.MainMenu;
import com.caltevia.customDrop.gui.RewardMenu;

import java.io.File;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class CustomDropTest extends ServerTestBase {

    /**
     * STONE gives a sure diamond and a console command and suppresses default drops, ZOMBIE adds
     * two bones, SKELETON only suppresses defaults, and the two NOT_A_ keys name no material or
     * entity, so loading skips them.
     */
    private static final String DROPS = """
            drops:
              blocks:
                STONE:
                  disabledefaultdrop: true
                  rewards:
                    '0':
                      item: {type: DIAMOND}
                      chance: 1
                      command: give {player} emerald 1
                NOT_A_BLOCK: {rewards: {}}
              mobs:
                ZOMBIE:
                  rewards:
                    '0': {item: {type: BONE, amount: 2}, chance: 1.0}
                SKELETON: {disabledefaultdrop: true}
                NOT_A_MOB: {rewards: {}}
            """;

    /**
     * Newest chat line the player got; fails with an index error if none arrived.
     */
    private String lastMessage(Player player) {
        return player.messages.get(player.messages.size() - 1);
    }

    /**
     * Top half of the operator's open view, which is the plugin's menu while one is open.
     */
    private Inventory top() {
        return steve.getOpenInventory().getTopInventory();
    }

    /**
     * Re-parses customdrop.yml on each call, so assertions see what is on disk, not what is in
     * memory.
     */
    private YamlConfiguration saved() {
        return YamlConfiguration.loadConfiguration(dataFile("customdrop.yml"));
    }

    /**
     * Snapshots, then empties, the world's dropped items, so each call reports only what fell
     * since the previous call.
     */
    private List<String> dropped() {
        List<String> items = server.getWorld().droppedItems.stream().map(ItemStack::toString).toList();
        server.getWorld().droppedItems.clear();
        return items;
    }

    @Test
    void startWritesTheDataFolderAndRegistersTheCommand() throws Exception {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(dataFile("config.yml"));
        assertTrue(config.getBoolean("version-notifier"));
        // The fallback true is returned only if the key is missing, so this proves debug was
        // written as false.
        assertFalse(config.getBoolean("debug", true));
        assertEquals("&cBlock not found", YamlConfiguration.loadConfiguration(dataFile("lang.yml")).getString("messages.error.blockf"));
        assertNotNull(saved().getConfigurationSection("drops.blocks"));
        assertNotNull(saved().getConfigurationSection("drops.mobs"));
        assertInstanceOf(DropCommands.class, server.getPluginCommand("cd").getExecutor());
        // bStats keeps its own folder beside the plugin's, and its config holds a server id once
        // metrics start.
        assertTrue(YamlConfiguration.loadConfiguration(new File(folder.toFile(), "plugins/bStats/config.yml")).isSet("serverUuid"));
    }

    @Test
    void registerBlock() throws Exception {
        // Lowercase "stone" is accepted and stored under the material key STONE.
        command(steve, "customdrop register block stone");
        assertTrue(steve.messages.get(0).endsWith("§aYou have successfully created a custom drop from the block."));
        assertNotNull(saved().getConfigurationSection("drops.blocks.STONE"));
        // Registering STONE again is refused because the first call already stored that key.
        command(steve, "cd register block STONE");
        assertTrue(lastMessage(steve).endsWith("§cThere is already custom loot based on this key."));
        // "cobble" is no material name, so the lookup fails and nothing is added.
        command(steve, "cd register block cobble");
        assertTrue(lastMessage(steve).endsWith("§cBlock not found"));
        assertEquals(1, DropManager.getDrops().size());
    }

    @Test
    void registerMob() throws Exception {
        command(steve, "cd register mob zombie");
        assertTrue(steve.messages.get(0).endsWith("§aYou have successfully created a custom drop from the entity."));
        assertNotNull(saved().getConfigurationSection("drops.mobs.ZOMBIE"));
        command(steve, "cd register mob ZOMBIE");
        assertTrue(lastMessage(steve).endsWith("§cThere is already custom loot based on this key."));
        // "dragon" matches no entity type name, so the lookup fails.
        command(steve, "cd register mob dragon");
        assertTrue(lastMessage(steve).endsWith("§cEntity not found"));
        assertEquals(1, DropManager.getDrops().size());
    }

    @Test
    void reloadReadsEditedFilesAndSkipsUnknownKeys() throws Exception {
        // This dirt drop is gone after the reload, so reload replaces the in-memory drops with the
        // file's.
        command(steve, "cd register block dirt");
        // Only STONE's line reads exactly "chance: 1" plus a newline; ZOMBIE's "chance: 1.0}" is
        // untouched, so STONE alone gets 0.35.
        write("customdrop.yml", DROPS.replace("chance: 1\n", "chance: 0.35\n"));
        // Editing the lang text proves reload re-reads lang.yml and colours it: "&aDone" arrives
        // as "§aDone".
        write("lang.yml", read("lang.yml").replace("&aPlugin reloaded", "&aDone"));
        command(steve, "cd reload");
        assertTrue(lastMessage(steve).endsWith("§aDone"));
        List<Drop> drops = DropManager.getDrops();
        assertEquals(3, drops.size(), "STONE, ZOMBIE and SKELETON only");
        // The first drop holds STONE's reward, read as 0.35, with its command kept verbatim,
        // {player} included.
        assertEquals(0.35, drops.get(0).getRewards().get(0).getChance());
        assertEquals("give {player} emerald 1", drops.get(0).getRewards().get(0).getCommand());
    }

    @Test
    void helpIsColoured() throws Exception {
        command(steve, "cd help");
        assertEquals(4, steve.messages.size());
        steve.messages.forEach(line -> assertTrue(line.startsWith("§e") && !line.contains("&"), line));
    }

    @Test
    void tabCompletion() {
        assertEquals(List.of("register", "reload"), server.tabComplete(steve, "customdrop re"));
        assertEquals(List.of("block", "mob"), server.tabComplete(steve, "cd register "));
        // The lowercase prefix "di" matches upper-case material names, so filtering ignores case.
        assertEquals(List.of("DIRT", "DIAMOND_ORE"), server.tabComplete(steve, "cd register block di"));
        assertEquals(List.of("ZOMBIE", "SKELETON", "COW"), server.tabComplete(steve, "cd register mob "));
    }

    @Test
    void mainMenuLeadsToTheDropList() throws Exception {
        command(steve, "cd register block stone");
        command(steve, "cd register mob zombie");
        // ARROW is an entity type but no mob, yet it registers; its list entry below shows a
        // spawner.
        command(steve, "cd register mob arrow");
        command(steve, "cd");
        assertInstanceOf(MainMenu.class, top().getHolder());
        assertEquals("§x§F§F§4§5§0§0CustomDrop menu", top().getTitle());
        assertEquals(List.of(Sound.BLOCK_GRASS_BREAK), server.getWorld().playedSounds);
        // A click in the main menu comes back cancelled, so its items can't be taken.
        assertTrue(click(13, LEFT));
        assertInstanceOf(DropList.class, top().getHolder());
        assertEquals(Material.STONE, top().getItem(0).getType());
        assertEquals("§eEntity §bZombie", top().getItem(1).getItemMeta().getDisplayName());
        assertEquals(Material.ZOMBIE_SPAWN_EGG, top().getItem(1).getType());
        assertEquals(Material.SPAWNER, top().getItem(2).getType());
        assertEquals(Material.PAPER, top().getItem(40).getType());
        click(36, LEFT);
        assertInstanceOf(MainMenu.class, top().getHolder());
    }

    @Test
    void rewardMenuEditsRewardsAndSavesOnClose() throws Exception {
        command(steve, "cd register block stone");
        command(steve, "cd");
        click(13, LEFT);
        // Slot 0 of the drop list is STONE, so this opens its reward menu.
        click(0, LEFT);
        assertInstanceOf(RewardMenu.class, top().getHolder());
        steve.getInventory().setItem(0, new ItemStack(Material.DIAMOND, 3));
        // The shift-click is cancelled, yet the three diamonds put in the player's inventory above
        // become a new reward starting at 0.2.
        assertTrue(click(27, SHIFT_LEFT));
        Drop stone = DropManager.getDrops().get(0);
        assertEquals(0.2, stone.getRewards().get(0).getChance());
        // A left-click raises the chance by 0.01: 0.2 becomes 0.21.
        click(0, LEFT);
        assertEquals(0.21, stone.getRewards().get(0).getChance());
        // Each right-click lowers it by 0.01, so two take 0.21 to 0.19.
        click(0, RIGHT);
        click(0, RIGHT);
        // Closing on the main thread triggers the save that the next two assertions read from
        // disk.
        sync(() -> {
            steve.closeInventory();
            return null;
        });
        assertEquals(0.19, saved().getDouble("drops.blocks.STONE.rewards.0.chance"));
        assertEquals(3, saved().getItemStack("drops.blocks.STONE.rewards.0.item").getAmount());

        command(steve, "cd");
        click(13, LEFT);
        click(0, LEFT);
        assertEquals("§7Chance: 19.0%", top().getItem(0).getItemMeta().getLore().get(1));
        click(0, SHIFT_RIGHT);
        assertTrue(stone.getRewards().isEmpty());
        // Going back through slot 18 saves too, leaving an empty rewards section that still
        // exists.
        click(18, LEFT);
        assertInstanceOf(DropList.class, top().getHolder());
        assertTrue(saved().getConfigurationSection("drops.blocks.STONE.rewards").getKeys(false).isEmpty());
    }

    @Test
    void deletingADropLasts() throws Exception {
        command(steve, "cd register block stone");
        command(steve, "cd register mob zombie");
        command(steve, "cd");
        click(13, LEFT);
        // Shift-right-click on a list entry deletes that drop; the list redraws in place with
        // ZOMBIE moved up to slot 0.
        click(0, SHIFT_RIGHT);
        assertInstanceOf(DropList.class, top().getHolder());
        assertEquals(Material.ZOMBIE_SPAWN_EGG, top().getItem(0).getType());
        assertFalse(read("customdrop.yml").contains("STONE"));
        command(steve, "cd reload");
        assertEquals(1, DropManager.getDrops().size());
        assertInstanceOf(MobDrop.class, DropManager.getDrops().get(0));

        // A hand-written lowercase "stone" key still loads, since the drop list below has an entry
        // at slot 0.
        write("customdrop.yml", "drops: {blocks: {stone: {rewards: {}}}, mobs: {}}");
        command(steve, "cd reload");
        command(steve, "cd");
        click(13, LEFT);
        click(0, LEFT);
        click(18, LEFT);
        // Saving that drop through the back button and reloading still gives exactly one drop.
        command(steve, "cd reload");
        assertEquals(1, DropManager.getDrops().size());
        command(steve, "cd");
        click(13, LEFT);
        // Deleting it removes it from the file as well, so the reload finds nothing.
        click(0, SHIFT_RIGHT);
        command(steve, "cd reload");
        assertTrue(DropManager.getDrops().isEmpty());
    }

    @Test
    void breakingAndKillingGiveRewards() throws Exception {
        write("customdrop.yml", DROPS);
        command(steve, "cd reload");
        // STONE's sure reward drops one diamond and its command runs from the console with
        // {player} as the breaker's name, while the stone's own drop is suppressed.
        sync(() -> server.breakBlock(steve, Material.STONE));
        assertEquals(List.of("DIAMOND x1"), dropped());
        assertEquals(List.of("give Steve emerald 1"), server.consoleCommands);
        sync(() -> server.breakBlock(steve, Material.DIRT));
        assertEquals(List.of("DIRT x1"), dropped());
        // ZOMBIE keeps its default flesh; the custom bones come first in the list.
        sync(() -> server.kill(steve, EntityType.ZOMBIE, List.of(new ItemStack(Material.ROTTEN_FLESH))));
        assertEquals(List.of("BONE x2", "ROTTEN_FLESH x1"), dropped());
        // SKELETON has no rewards but suppresses defaults, so nothing falls.
        sync(() -> server.kill(steve, EntityType.SKELETON, List.of(new ItemStack(Material.BONE))));
        assertEquals(List.of(), dropped());
        // With no player killer the custom drop is skipped and only the default flesh remains.
        sync(() -> server.kill(null, EntityType.ZOMBIE, List.of(new ItemStack(Material.ROTTEN_FLESH))));
        assertEquals(List.of("ROTTEN_FLESH x1"), dropped());
    }

    @Test
    void onlyAdminsUseTheCommand() throws Exception {
        Player alex = sync(() -> server.join("Alex", false));
        command(alex, "cd register block stone");
        command(alex, "cd");
        // Even the console's register adds no drop, as the empty drop list below shows.
        sync(() -> server.dispatchCommand(server.getConsoleSender(), "cd register block stone"));
        assertTrue(alex.messages.isEmpty());
        // A top inventory held by the player itself is the default view, so no menu opened.
        assertSame(alex, alex.getOpenInventory().getTopInventory().getHolder());
        assertTrue(DropManager.getDrops().isEmpty());
        assertEquals(List.of(), server.tabComplete(alex, "cd "));
    }
}
