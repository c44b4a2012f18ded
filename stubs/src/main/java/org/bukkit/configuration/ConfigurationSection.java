/* Stand-in for the Bukkit API: Minecraft is the host and is not rebuilt here. */
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

/** A section of a configuration; paths use dots to reach nested sections. */
public class ConfigurationSection {
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final String path;

    protected ConfigurationSection(String path) { this.path = path; }

    public String getCurrentPath() { return path; }

    /**
     * deep is ignored, so only this section's own keys come back, whereas Bukkit with deep true
     * also lists nested keys as dotted paths.
     */
    public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(values.keySet()); }

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return values.get(path);
        ConfigurationSection section = getConfigurationSection(path.substring(0, dot));
        return section == null ? null : section.get(path.substring(dot + 1));
    }

    /** A null value removes the entry; a map becomes a section. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            String head = path.substring(0, dot);
            ConfigurationSection section = getConfigurationSection(head);
            if (section == null && value == null) return;
            (section == null ? createSection(head) : section).set(path.substring(dot + 1), value);
        } else if (value == null) {
            values.remove(path);
        } else if (value instanceof Map<?, ?> map) {
            ConfigurationSection section = createSection(path);
            map.forEach((key, child) -> section.set(String.valueOf(key), child));
        } else {
            values.put(path, value);
        }
    }

    public ConfigurationSection createSection(String path) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            String head = path.substring(0, dot);
            ConfigurationSection section = getConfigurationSection(head);
            return (section == null ? createSection(head) : section).createSection(path.substring(dot + 1));
        }
        ConfigurationSection section = new ConfigurationSection(this.path.isEmpty() ? path : this.path + "." + path);
        values.put(path, section);
        return section;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    public boolean isSet(String path) { return get(path) != null; }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) { return getBoolean(path, false); }

    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean value ? value : def; }

    public double getDouble(String path) { return get(path) instanceof Number value ? value.doubleValue() : 0.0; }

    public ItemStack getItemStack(String path) {
        Object value = get(path);
        // Bukkit's getItemStack returns only a stored ItemStack; this stub also rebuilds one from
        // a nested section.
        if (value instanceof ConfigurationSection section) return ItemStack.deserialize(section.toMap());
        return value instanceof ItemStack item ? item : null;
    }

    /** Plain maps, lists and values, as written to YAML; items are serialized. */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        values.forEach((key, value) -> map.put(key, value instanceof ConfigurationSection section ? section.toMap()
                : value instanceof ItemStack item ? item.serialize() : value));
        return map;
    }
}
