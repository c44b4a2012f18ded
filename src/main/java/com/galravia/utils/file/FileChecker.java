package com.galravia.utils.file;

import com.galravia.utils.MinecraftColor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A YAML settings file whose defaults come from needle(). A default is written only where the
 * file lacks that key, so the user's edits stay.
 */
public abstract class FileChecker {
    private final File file;
    private FileConfiguration config;

    public FileChecker(String path) {
        this.file = new File(path);
        reload();
    }

    /**
     * Adds every default through addParam.
     */
    public abstract void needle();

    /**
     * Reads the file again and writes back any missing defaults.
     */
    public void reload() {
        config = YamlConfiguration.loadConfiguration(file);
        needle();
        try {
            config.save(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void addParam(String key, Object value) {
        if (!config.isSet(key)) {
            config.set(key, value);
        }
    }

    /**
     * The value with its colour codes applied.
     */
    public String getString(String key) {
        return MinecraftColor.format(config.getString(key));
    }

    public List<String> getStringOrList(String key) {
        return getStringOrList(key, Map.of());
    }

    /**
     * One string or a list, always as a list, with each placeholder replaced by its value.
     */
    public List<String> getStringOrList(String key, Map<String, String> placeholders) {
        List<String> lines = new ArrayList<>();
        Object value = config.get(key);
        if (value instanceof List<?> list) {
            list.forEach(line -> lines.add(String.valueOf(line)));
        } else if (value != null) {
            lines.add(value.toString());
        }
        lines.replaceAll(line -> {
            for (Map.Entry<String, String> placeholder : placeholders.entrySet()) {
                line = line.replace(placeholder.getKey(), placeholder.getValue());
            }
            return line;
        });
        return lines;
    }

    public boolean getBool(String key) {
        return config.getBoolean(key);
    }
}
