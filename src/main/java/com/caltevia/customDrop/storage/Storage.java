/*
 * Keeps block and mob drops in customdrop.yml in the plugin data folder, under drops.blocks and
 * drops.mobs, with one section per enum name. The constructor makes sure the file and both
 * sections exist and writes them. load then rebuilds Drop objects from the file and registers each
 * with DropManager. saveMethod writes one drop into the in-memory config, and the two save methods
 * flush it to disk. remove edits the in-memory config only, so a removal reaches the file with the
 * next save.
 */
package com.caltevia.customDrop.storage;

import com.caltevia.customDrop.CustomDrop;
import com.caltevia.customDrop.DropManager;
import com.caltevia.customDrop.drop.BlockDrop;
import com.caltevia.customDrop.drop.Drop;
import com.caltevia.customDrop.drop.MobDrop;
import com.caltevia.customDrop.drop.Reward;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;

public class Storage {
    /**
     * Resolved when a Storage is built, so the plugin instance from CustomDrop.getPlugin must
     * already be available by then.
     */
    File file = new File(CustomDrop.getPlugin().getDataFolder(), "customdrop.yml");
    /**
     * In-memory copy of the file. load replaces it with a fresh read, so changes made to it but
     * not yet saved are lost on reload.
     */
    FileConfiguration config;
    public Storage(){
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        // Missing sections are created so that a new or hand-trimmed file still has the
        // drops.blocks and drops.mobs paths that saving and loading use.
        config = YamlConfiguration.loadConfiguration(file);
        if (config.getConfigurationSection("drops") == null){
            config.createSection("drops");
        }
        if (config.getConfigurationSection("drops.blocks") == null){
            config.createSection("drops.blocks");
        }
        if (config.getConfigurationSection("drops.mobs") == null){
            config.createSection("drops.mobs");
        }
        try {
            config.save(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // Reads back the file just written and registers any drops it already held.
        load();
    }

    /**
     * A drop that is neither subclass leaves type null, so the lookup uses drops.null and nothing
     * is removed. Only a key spelled exactly as the enum name, such as ZOMBIE, is found here.
     */
    public void remove(Drop drop){
        String type = null;
        String key = null;

        if (drop instanceof MobDrop mobDrop){
            type = "mobs";
            key = mobDrop.getEntity().name();
        }
        if (drop instanceof BlockDrop blockDrop){
            type = "blocks";
            key = blockDrop.getTargetBlock().name();
        }

        if (config.getConfigurationSection("drops." + type) != null){
            ConfigurationSection category = config.getConfigurationSection("drops." + type);

            if (category != null){
                ConfigurationSection dropsection = category.getConfigurationSection(key);
                if (dropsection != null){
                    // Setting the full path to null removes the whole drop, rewards included, from
                    // the in-memory config only.
                    config.set(dropsection.getCurrentPath(), null);
                }
            }
        }
    }


    public void load(){
        // Read again so that edits to customdrop.yml count on reload.
        config = YamlConfiguration.loadConfiguration(file);
        ConfigurationSection dropsection = config.getConfigurationSection("drops");

        if (dropsection != null) {
            // Every child of drops is walked, but only children named mobs or blocks, in any case,
            // turn into drops. Other categories are read and then ignored.
            dropsection.getKeys(false).forEach(key -> {
                ConfigurationSection category = dropsection.getConfigurationSection(key);

                if (category != null) {
                    category.getKeys(false).forEach(dropkey -> {
                        ConfigurationSection drop = category.getConfigurationSection(dropkey);

                        if (drop != null) {
                            Drop dr = null;
                            List<Reward> rewards = new ArrayList<>();

                            // A missing flag reads as false.
                            boolean disabledefaultdrop = drop.getBoolean("disabledefaultdrop");
                            ConfigurationSection rewardsection = drop.getConfigurationSection("rewards");

                            if (rewardsection != null){
                                rewardsection.getKeys(false).forEach(rewardkey -> {
                                    ConfigurationSection reward = rewardsection.getConfigurationSection(rewardkey);

                                    if (reward != null){
                                        String command = null;

                                        if (reward.getString("command") != null){
                                            command = reward.getString("command");
                                            Bukkit.broadcastMessage(command);
                                        }

                                        // A missing chance reads as 0.0 and a missing item as
                                        // null. The reward is still added, in the order its keys
                                        // appear.
                                        Reward rewardobj = new Reward(reward.getItemStack("item"), reward.getDouble("chance"));
                                        rewardobj.setCommand(command);

                                        rewards.add(rewardobj);
                                    }

                                });
                            }

                            if (key.equalsIgnoreCase("mobs")){
                                try {
                                    // Section keys are upper-cased before lookup, so zombie and
                                    // ZOMBIE map to the same entity type. An unknown name is
                                    // logged and the drop is skipped.
                                    EntityType entityType = EntityType.valueOf(dropkey.toUpperCase());
                                    dr = new MobDrop(entityType, rewards);
                                }catch (Exception e){
                                    Bukkit.getLogger().warning("[CustomDrop] Invalid entity in customdrop.yml");
                                }
                            }
                            if (key.equalsIgnoreCase("blocks")){
                                try{
                                    Material material = Material.valueOf(dropkey.toUpperCase());
                                    dr = new BlockDrop(material, rewards);
                                }catch (Exception e){
                                    Bukkit.getLogger().warning("[CustomDrop] Invalid block material in customdrop.yml");
                                }
                            }

                            // dr stays null when the category is not mobs or blocks or the name
                            // was invalid, so such entries are never registered.
                            if (dr != null){
                                dr.setDisableDefaultDrops(disabledefaultdrop);
                                DropManager.register(dr);
                            }

                        }
                    });
                }
            });
        }
    }

    private void getDropFromFile(ConfigurationSection section){};

    /**
     * Writes one drop under drops.mobs or drops.blocks, keyed by the enum name. This changes
     * memory only; callers flush the file.
     */
    private void saveMethod(Drop drop){
        String type = null;
        String key = null;

        if (drop instanceof MobDrop mobDrop){
            type = "mobs";
            key = mobDrop.getEntity().name();
        }
        if (drop instanceof BlockDrop blockDrop){
            type = "blocks";
            key = blockDrop.getTargetBlock().name();
        }

        ConfigurationSection category;

        // Recreates the category if it has gone missing from the config.
        if (config.getConfigurationSection("drops." + type) == null){
            category = config.createSection("drops." + type);
        }else{
            category = config.getConfigurationSection("drops." + type);
        }

        // Clearing the key first drops rewards that no longer exist, so a shrunken list leaves no
        // stale numbered entries. A key written in another case, which load() also reads, is
        // cleared too.
        for (String name : category.getKeys(false)){
            if (name.equalsIgnoreCase(key)){
                category.set(name, null);
            }
        }

        ConfigurationSection dropsection = category.createSection(key);
        dropsection.set("disabledefaultdrop", drop.isDisableDefaultDrops());

        ConfigurationSection rewardsection = dropsection.createSection("rewards");

        // Rewards are numbered from 0 in list order, so three rewards become keys 0, 1 and 2, each
        // with item, chance and command. A null command sets that path to null, which leaves it
        // out.
        for (int i=0; i < drop.getRewards().size(); i++){
            Reward reward = drop.getRewards().get(i);

            rewardsection.set(i+".item", reward.getItem());
            rewardsection.set(i+".chance", reward.getChance());
            rewardsection.set(i+".command", reward.getCommand());
        }
    }

    /**
     * Flushes the file after this single change. An IOException is rethrown unchecked.
     */
    public void save(Drop drop){
        saveMethod(drop);

        try {
            config.save(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Rewrites every drop that DropManager currently holds, then flushes once. Config entries with
     * no registered drop are left untouched.
     */
    public void save(){

        for (Drop drop : DropManager.getDrops()){
            saveMethod(drop);
        }

        try {
            config.save(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

    }
}
