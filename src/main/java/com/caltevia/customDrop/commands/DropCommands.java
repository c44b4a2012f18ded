/*
 * Handles the customdrop command and its tab completion for players holding customdrop.admin. With
 * no arguments it opens the plugin's menu. "register block|mob <name>" resolves the name against
 * Material or EntityType and hands DropManager a new drop with an empty reward list, while
 * "reload" and "help" take one argument. Tab completion follows the same argument positions and
 * keeps only suggestions that start with what has been typed. Both methods reach the menu,
 * language messages and storage through the plugin singleton.
 */
package com.caltevia.customDrop.commands;

import com.caltevia.customDrop.CustomDrop;
import com.caltevia.customDrop.DropManager;
import com.caltevia.customDrop.drop.BlockDrop;
import com.caltevia.customDrop.drop.MobDrop;
import com.galravia.utils.MinecraftColor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class DropCommands implements CommandExecutor, TabCompleter {

    @Override
    public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
        // Console and other non-player senders get no reply, and every path returns true, so the
        // server never prints the command's usage message.
        if (!(cs instanceof Player)) return true;
        // Players without the permission are likewise ignored without a message.
        if (!cs.hasPermission("customdrop.admin")) return true;
        if (cmd.getName().equalsIgnoreCase("customdrop")) {
            if (args.length == 0) {
                CustomDrop.getPlugin().getMenu().open((Player) cs);
            }
            if (args.length > 0) {
                // Registration needs exactly three arguments. Any other count above zero falls
                // through to the one-argument checks below, and unmatched input gets no reply.
                if (args.length == 3) {
                    if (args[0].equalsIgnoreCase("register")) {
                        if (args[1].equalsIgnoreCase("block")) {
                            // The name is matched against every Material constant, ignoring case,
                            // so "stone" finds STONE; unlike tab completion, this lookup is not
                            // limited to block materials.
                            Optional<Material> opt = Arrays.stream(Material.values()).filter(f -> f.name().equalsIgnoreCase(args[2])).findFirst();
                            if (opt.isPresent()) {
                                var blockDrop = new BlockDrop(opt.get(), new ArrayList<>());
                                // A drop is created only when DropManager does not already report
                                // one for it; otherwise the sender is told it exists.
                                if(!DropManager.isContains(blockDrop)){
                                    DropManager.create(blockDrop);
                                    cs.sendMessage(CustomDrop.getPlugin().getLang().prefix("messages.successcreate"));
                                    cs.sendMessage(CustomDrop.getPlugin().getLang().prefix("messages.hint"));
                                }
                                else {
                                    cs.sendMessage(CustomDrop.getPlugin().getLang().prefix("messages.dropexists"));
                                }
                            } else {
                                cs.sendMessage(CustomDrop.getPlugin().getLang().prefix("messages.error.blockf"));
                            }
                        }
                        if (args[1].equalsIgnoreCase("mob")) {
                            // Entity names are matched the same way against EntityType, without
                            // the living-entity filter that tab completion applies.
                            Optional<EntityType> opt = Arrays.stream(EntityType.values()).filter(f -> f.name().equalsIgnoreCase(args[2])).findFirst();
                            if (opt.isPresent()) {
                                var mobDrop = new MobDrop(opt.get(), new ArrayList<>());
                                if(!DropManager.isContains(mobDrop)) {
                                    DropManager.create(mobDrop);
                                    cs.sendMessage(CustomDrop.getPlugin().getLang().prefix("messages.successcreatemob"));
                                    cs.sendMessage(CustomDrop.getPlugin().getLang().prefix("messages.hint"));
                                }
                                else {
                                    cs.sendMessage(CustomDrop.getPlugin().getLang().prefix("messages.dropexists"));
                                }
                            } else {
                                cs.sendMessage(CustomDrop.getPlugin().getLang().prefix("messages.error.mobf"));
                            }
                        }
                    }
                }
                if(args.length == 1){
                    if(args[0].equalsIgnoreCase("reload")){
                        // The in-memory drop list is emptied before the storage is loaded and the
                        // language file reloaded. The confirmation is fetched after the language
                        // reload.
                        DropManager.getDrops().clear();
                        CustomDrop.getPlugin().getStorage().load();
                        CustomDrop.getPlugin().getLang().reload();
                        cs.sendMessage(CustomDrop.getPlugin().getLang().prefix("messages.reloadplugin"));
                    }
                    if(args[0].equalsIgnoreCase("help")){
                        // The help text is written here with color codes instead of being taken
                        // from the language file.
                        cs.sendMessage(MinecraftColor.format("&eCustomDrop help page"));
                        cs.sendMessage(MinecraftColor.format("&e/customdrop register block [BlockName]"));
                        cs.sendMessage(MinecraftColor.format("&e/customdrop register mob [EntityName]"));
                        cs.sendMessage(MinecraftColor.format("&eEditing awards via the menu ( /customdrop, /cd)"));
                    }
                }
            }
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender cs, Command cmd, String label, String[] args) {
        // Other commands, and senders without the permission, get no suggestions.
        if (!cmd.getName().equalsIgnoreCase("customdrop")) return Collections.emptyList();
        if (!cs.hasPermission("customdrop.admin")) return Collections.emptyList();
        List<String> list = new ArrayList<>();
        if (args.length == 1){
            list.add("register");
            list.add("reload");
            list.add("help");
        }
        else if (args.length == 2 && args[0].equalsIgnoreCase("register")){
            list.add("block");
            list.add("mob");
        }
        else if (args.length == 3 && args[0].equalsIgnoreCase("register") && args[1].equalsIgnoreCase("block")){
            // Only materials that are blocks are offered, by their enum names.
            list.addAll(Arrays.stream(Material.values()).filter(Material::isBlock).map(Enum::name).toList());
        }
        else if (args.length == 3 && args[0].equalsIgnoreCase("register") && args[1].equalsIgnoreCase("mob")){
            // Only living entity types are offered.
            list.addAll(Arrays.stream(EntityType.values()).filter(EntityType::isAlive).map(Enum::name).toList());
        }

        // A suggestion is kept when it starts with the last argument, ignoring case: for
        // "register", "m" only "mob" remains.
        if (args.length > 0){
            String current = args[args.length - 1].toLowerCase();
            list.removeIf(suggestion -> !suggestion.toLowerCase().startsWith(current));
        }
        return list;
    }
}
