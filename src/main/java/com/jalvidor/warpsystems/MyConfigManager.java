package com.jalvidor.warpsystems;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;

// Hands out a MyConfig for each YAML file in the plugin's data folder
public class MyConfigManager {

    JavaPlugin plugin;

    public MyConfigManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public boolean exists(String fileName) {
        return new File(plugin.getDataFolder(), fileName).exists();
    }

    /**
     * Each call reads the file anew; two configs of one file share nothing until reloaded.
     */
    public MyConfig getNewConfig(String fileName) {
        return new MyConfig(new File(plugin.getDataFolder(), fileName));
    }
}
