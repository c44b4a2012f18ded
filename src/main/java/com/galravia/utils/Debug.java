package com.galravia.utils;

import com.galravia.Liba;

public class Debug {
    /**
     * The "debug" setting of the library's config.yml.
     */
    public static boolean isDebug() {
        return Liba.getLiba().getConfig().getBool("debug");
    }
}
