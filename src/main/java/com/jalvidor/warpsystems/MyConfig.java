package com.jalvidor.warpsystems;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

// One YAML file in the plugin's data folder, with dotted paths such as spawn.X
public class MyConfig {

    File file;
    YamlConfiguration config;

    public MyConfig(File file) {
        this.file = file;
        // Loads straight away, so config is set before any get or set.
        reloadConfig();
    }

    // Writes the file, making the data folder when needed
    public void saveConfig() {
        try {
            config.save(file);
        } catch (IOException e) {
            // Rethrown unchecked so callers need not catch IOException.
            throw new UncheckedIOException(e);
        }
    }

    // Reads the file again; a file that is not there yet gives an empty config
    public void reloadConfig() {
        config = file.exists() ? YamlConfiguration.loadConfiguration(file) : new YamlConfiguration();
    }

    public void set(String path, Object value) {
        config.set(path, value);
    }

    public Object get(String path) {
        return config.get(path);
    }

    /**
     * Null when the path is missing or holds no list.
     */
    public List<?> getList(String path) {
        return config.getList(path);
    }
}
