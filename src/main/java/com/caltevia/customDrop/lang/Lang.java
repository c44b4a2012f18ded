/*
 * Defines the plugin's chat prefix, messages and menu texts as key/value pairs handed to the
 * inherited addParam, and reads them back through the inherited getString. needle supplies every
 * key with its value, and prefix joins the chat prefix onto any other stored string.
 */
package com.caltevia.customDrop.lang;

import com.galravia.utils.file.FileChecker;

import java.util.ArrayList;
import java.util.List;

public class Lang extends FileChecker {


    public Lang(String path) {
        super(path);
    }

    /**
     * Each key is a dotted path such as messages.error.blockf. The string values keep their & and
     * #RRGGBB colour markers and their {name} placeholders as written, since nothing in this class
     * translates or fills them.
     */
    @Override
    public void needle() {
        addParam("config.pluginprefix", "#FF4500[#00E5FFCustom#0066FFDrop#FF4500] &f");

        addParam("messages.successcreate", "&aYou have successfully created a custom drop from the block.");
        addParam("messages.successcreatemob", "&aYou have successfully created a custom drop from the entity.");
        addParam("messages.hint", "&aTo add custom loot to the drop, enter the command &b/cd");
        addParam("messages.dropexists", "&cThere is already custom loot based on this key.");

        addParam("messages.error.blockf", "&cBlock not found");
        addParam("messages.error.mobf", "&cEntity not found");
        addParam("messages.reloadplugin", "&aPlugin reloaded");

        addParam("gui.mainmenu.title", "#FF4500CustomDrop menu");

        addParam("gui.mainmenu.drop.title", "&eOpen custom drops");
        // List.of alone gives an unmodifiable list, so each multi-line description is copied into
        // an ArrayList that can be changed afterwards.
        addParam("gui.mainmenu.drop.description", new ArrayList<>(List.of("  ", "&7Open the custom drops menu", "&7Left click to open")));

        addParam("gui.droplist.title", "#FF4500Drop list menu");

        addParam("gui.droplist.block.title", "&e{itemname}");
        addParam("gui.droplist.block.description", new ArrayList<>(List.of("  ", "&7Left click to open config", "&7Shift + right click to delete")));

        addParam("gui.droplist.mob.title", "&eEntity &b{entityname}");
        addParam("gui.droplist.mob.description", new ArrayList<>(List.of("  ", "&7Left click to open config", "&7Shift + right click to delete")));

        addParam("gui.droplist.help.title", "&eTip on how to add a drop");
        addParam("gui.droplist.help.description", new ArrayList<>(List.of("  ", "&7To create a custom drop from an entity", "&7/customdrop register mob [EntityName]", "   ", "&7To create a custom drop from an block", "&7/customdrop register block [BlockName]")));

        addParam("gui.rewards.title", "#FF4500Reward menu");

        // The table lines show the chance as a fraction of 1, which is the percent divided by 100:
        // 25% is stored as 0.25 and 0.01% as 0.0001.
        addParam("gui.rewards.items.description", new ArrayList<>(List.of("  ","&7Chance: {chance}%", "&7-----------------------------", "&7Left click to increase the chance", "&7Right-click to reduce the chance",
                "&7Shift + Right-click to remove this reward", "  ", "&7  0.01% = 0.0001", "&7  0.1% = 0.001", "&7  1% = 0.01", "&7  10% = 0.1",  "&7  25% = 0.25", "&7  50% = 0.5", "&7  75% = 0.75", "&7  100% = 1", "&7You can edit the chance in customdrop.yml", "&7And reload plugin /customdrop reload")));


        addParam("gui.rewards.help.title", "&eTip on how to add a reward");
        addParam("gui.rewards.help.description", new ArrayList<>(List.of("  ", "&7To add a reward", "&7Press Shift + left mouse button", "&7on the item in your inventory.")));

        addParam("gui.button.back", "&cBack");
    }

    /**
     * Joins the two values with no separator. So prefix("messages.reloadplugin") gives the prefix
     * text, which ends in &f and a space, followed by &aPlugin reloaded.
     */
    public String prefix(String key){
        return getString("config.pluginprefix") + getString(key);
    }

}
