// Stand-in for the Bukkit API's JavaPlugin: the stand-in server gives it its data folder.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public abstract class JavaPlugin {

    private File dataFolder;

    public File getDataFolder() {
        return dataFolder;
    }

    // Called by the stand-in server before onEnable
    public void setDataFolder(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
