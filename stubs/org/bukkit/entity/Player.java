// Stand-in for the Bukkit API's Player: the members the plugin calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {

    UUID getUniqueId();

    void sendMessage(String message);

    boolean hasPermission(String permission);

    Location getLocation();

    boolean teleport(Location location);
}
