/*
 * Bukkit plugin that saves named warp points to a YAML file and teleports players to them by
 * command. onEnable creates the config manager, then loads or creates warps.yml and list.yml.
 * onCommand handles /warp, /addwarp and /delwarp, reading and writing warpData through the private
 * helpers. Warps named in list.yml's ConfirmedWarps list take two steps: /warp <name> records the
 * player's UUID in tempUUIDWarp, and a later /warp confirm teleports them and removes the entry.
 * Names are lowercased before lookup and storage, so matching ignores case.
 */
package com.jalvidor.warpsystems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WarpSystems extends JavaPlugin {

    MyConfigManager manager;
    /**
     * Holds one section per warp name, each with World, X, Y and Z keys.
     */
    MyConfig warpData;
    /**
     * Holds only the ConfirmedWarps list of lowercase warp names that need /warp confirm.
     */
    MyConfig listData;

    // For 'confirmed warps' so that players can confirm their transactions to the warp
    HashMap<String, String> tempUUIDWarp = new HashMap<String, String>();


    @Override
    public void onEnable() {
        manager = new MyConfigManager(this);
        // Must follow the manager assignment, because saveCustomConfigs fetches both configs from
        // it.
        saveCustomConfigs();
    }

    @Override
    public void onDisable() {
        // Pending confirmations exist only in this map and are never written to either file.
        if (!tempUUIDWarp.isEmpty())
            tempUUIDWarp.clear();
    }

    // Save the CustomConfigs (warpData, listData)
    private void saveCustomConfigs() {
        warpData = manager.getNewConfig("warps.yml");
        // saveConfig runs only when the file is absent, so a file that already exists is just
        // loaded.
        if (!manager.exists("warps.yml")) {
            // Create an empty warps.yml
            warpData.saveConfig();
        }

        listData = manager.getNewConfig("list.yml");
        if (!manager.exists("list.yml")) {
            // Create list.yml, with an example of 'confirmed warps'
            // These two names only show the list format; they take effect only if warps with these
            // names are added.
            ArrayList<String> warps = new ArrayList<String>();
            warps.add("warp");
            warps.add("warp2");
            listData.set("ConfirmedWarps", warps);
            listData.saveConfig();
        }
    }

    // Save all configs
    private void saveConfigs() {
        warpData.saveConfig();
        listData.saveConfig();
    }

    private void reloadConfigs() {
        // Saving comes before reloading so values put in with set are written out before each file
        // is read back.
        saveConfigs();
        warpData.reloadConfig();
        listData.reloadConfig();
    }

    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

        String prefix = ChatColor.GRAY + "[" + ChatColor.AQUA + "WarpSystems" + ChatColor.GRAY + "]: ";

        if(sender instanceof Player) {
            Player p = (Player)sender;

            // /warp <warp> (send players to warp)
            if (cmd.getName().equalsIgnoreCase("warp")) {
                // Any other argument count, including none, falls through to the usage message.
                if (args.length == 1) {

                    // Confirm AREA (for confirmed warps)
                    if(args[0].equalsIgnoreCase("confirm")) {
                        // This branch returns on every path, so a warp named confirm can never be
                        // reached through /warp.
                        if (tempUUIDWarp.containsKey(p.getUniqueId().toString())) {
                            String warp = tempUUIDWarp.get(p.getUniqueId().toString());
                            // Existence is checked again because the warp may have been deleted
                            // between the request and the confirmation; both outcomes drop the
                            // entry, so each request can be confirmed once.
                            if (warpExists(warp)) {
                                tempUUIDWarp.remove(p.getUniqueId().toString()); // clean up HashMap
                                p.sendMessage(prefix + ChatColor.DARK_AQUA + "Thank you! Sending you to " + ChatColor.RED + warp + ChatColor.DARK_AQUA + "!");
                                sendToWarp(p, warp);
                                return true;
                            } else {
                                tempUUIDWarp.remove(p.getUniqueId().toString()); // clean up HashMap
                                p.sendMessage(prefix + ChatColor.RED + "This warp no longer exists! Please try again.");
                                return true;
                            }
                        } else { // ERROR: confirming for the WRONG thing without calling the warp first, or /warp confirm twice
                            p.sendMessage(prefix + ChatColor.RED + "You are not in the waiting list for 'confirmed warps.' Please try again!");
                            return true;
                        }
                    }

                    // Basic WARP (for non-confirmed warps)
                    String warp = args[0].toLowerCase();
                    if (warpExists(warp)) {
                        if (isConfirmWarp(warp)) { // IF CONFIRMED WARP
                            p.sendMessage(prefix + ChatColor.RED + "Please type " + ChatColor.DARK_AQUA + "/warp confirm " + ChatColor.RED + "to go to this warp!");
                            // put replaces any earlier pending warp, so only a player's latest
                            // request is confirmed.
                            tempUUIDWarp.put(p.getUniqueId().toString(), warp); // add this player as waiting to warp
                        } else { // IF NOT CONFIRMED WARP
                            // The message echoes the name as typed, e.g. Spawn, while the lookup
                            // and teleport use spawn.
                            p.sendMessage(prefix + ChatColor.DARK_AQUA + "Sending you to " + ChatColor.RED + args[0] + ChatColor.DARK_AQUA + "!");
                            sendToWarp(p, warp);
                        }
                    } else {
                        p.sendMessage(prefix + ChatColor.RED + "This warp does not exist!");
                    }
                    return true;
                } else {
                    p.sendMessage(prefix + ChatColor.RED + "Usage: " + ChatColor.DARK_AQUA + "/warp <warpName>" + ChatColor.RED + "!");
                }
                return true;
            }



            // /addwarp <warp> (adds warp to config)
            if (cmd.getName().equalsIgnoreCase("addwarp")) {
                if(p.hasPermission("warpsystems.add")) {

                    if (args.length == 1) {

                        // Save location as a String warpName in config
                        String warpNameToAdd = args[0];

                        // The duplicate check uses the lowercase name, so Spawn is refused if
                        // spawn exists; the reply shows the typed name, but the lowercase form is
                        // what gets stored.
                        if (warpExists(warpNameToAdd.toLowerCase())) {
                            p.sendMessage(prefix + ChatColor.RED + "This warp already exists! Try another name.");
                            return true;
                        } else {
                            p.sendMessage(prefix + ChatColor.DARK_AQUA + "Successfully added " + ChatColor.RED + warpNameToAdd + ChatColor.DARK_AQUA + " to the list of warps!");
                            addWarp(p, warpNameToAdd.toLowerCase());
                            reloadConfigs();
                        }
                        return true;
                    } else {
                        p.sendMessage(prefix + ChatColor.RED + "Usage: " + ChatColor.DARK_AQUA + "/addwarp <warpName>" + ChatColor.RED + "!");
                    }
                    return true;
                } else {
                    p.sendMessage(prefix + ChatColor.RED + "No Permissions!");
                    return true;
                }
            }



            // /delwarp <warp> (deletes warp from config)
            if (cmd.getName().equalsIgnoreCase("delwarp")) {
                if(p.hasPermission("warpsystems.delete")) {

                    if (args.length == 1) {

                        // Lowercased to match the keys written by addWarp.
                        String warpNameToDel = args[0].toLowerCase();

                        if (warpExists(warpNameToDel)) {
                            p.sendMessage(prefix + ChatColor.DARK_AQUA + "Removed " + ChatColor.RED + warpNameToDel + ChatColor.DARK_AQUA + " from the list of warps!");
                            removeWarp(warpNameToDel);
                            reloadConfigs();
                        } else {
                            p.sendMessage(prefix + ChatColor.RED + "This warp does not exist! Try again.");
                        }
                        return true;
                    } else {
                        p.sendMessage(prefix + ChatColor.RED + "Usage: " + ChatColor.DARK_AQUA + "/delwarp <warpName>" + ChatColor.RED + "!");
                    }
                    return true;
                } else {
                    p.sendMessage(prefix + ChatColor.RED + "No Permissions!");
                    return true;
                }
            }

        } else {
            // Console and other non-player senders only get this line on standard output, not a
            // reply.
            System.out.println("You must be a player to use this command!");
            return true;
        }
        // Reached only by a player running a command other than the three above; false makes
        // Bukkit show that command's usage.
        return false; // not a command with WarpSystems
    }


    private void addWarp(Player player, String warpName) {
        Location loc = player.getLocation();

        // Block coordinates drop the fractional position and the facing direction; getBlockX
        // floors, so x 12.7 is stored as 12 and x -3.2 as -4.
        warpData.set(warpName + ".World", loc.getWorld().getName());
        warpData.set(warpName + ".X", loc.getBlockX());
        warpData.set(warpName + ".Y", loc.getBlockY());
        warpData.set(warpName + ".Z", loc.getBlockZ());
        reloadConfigs();
    }


    private void removeWarp(String warpName) {
        // Setting the section to null removes the whole warp, including all four keys.
        warpData.set(warpName, null);
        reloadConfigs();
    }


    private Boolean warpExists(String warpName) {
        // A warp counts as present only when its section and all four keys exist, so a partial
        // entry is treated as missing.
        if (warpData.get(warpName) != null && warpData.get(warpName + ".X") != null &&
                warpData.get(warpName + ".Y") != null && warpData.get(warpName + ".Z") != null &&
                warpData.get(warpName + ".World") != null) {
            return true;
        } else {
            return false;
        }
    }


    private Boolean isConfirmWarp(String warpName) {
        List confirmedWarps = listData.getList("ConfirmedWarps");
        // Only lowercase entries in list.yml can match, since the name is lowercased first; an
        // entry written as Warp never does.
        if (confirmedWarps.contains(warpName.toLowerCase())) {
            return true;
        }
        return false;
    }


    private void sendToWarp(Player player, String warpName) {
        // Values are read back through toString and parsed, so the coordinates come back as whole
        // block numbers, as addWarp stored them.
        String worldName = warpData.get(warpName + ".World").toString();
        int x = Integer.valueOf(warpData.get(warpName + ".X").toString());
        int y = Integer.valueOf(warpData.get(warpName + ".Y").toString());
        int z = Integer.valueOf(warpData.get(warpName + ".Z").toString());
        Location warpLoc = new Location(Bukkit.getWorld(worldName), x, y, z);
        player.teleport(warpLoc);
    }
}
