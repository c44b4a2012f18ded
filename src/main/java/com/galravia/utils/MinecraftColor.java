/*
 * Turns colour markup in chat text into section-sign codes, hex colours first and ampersand codes
 * after.
 */
package com.galravia.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

public class MinecraftColor {
    private static final Pattern HEX = Pattern.compile("#[0-9A-Fa-f]{6}");

    /**
     * Turns "#RRGGBB" and "&" codes into section-sign colour codes: "&a" gives "§a".
     */
    public static String format(String text) {
        Matcher matcher = HEX.matcher(text);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            // Each "#RRGGBB" becomes ChatColor's hex form, so "#FF4500" gives "§x§F§F§4§5§0§0";
            // quoteReplacement makes appendReplacement copy that text literally.
            matcher.appendReplacement(result, Matcher.quoteReplacement(ChatColor.of(matcher.group()).toString()));
        }
        matcher.appendTail(result);
        return ChatColor.translateAlternateColorCodes('&', result.toString());
    }
}
