// Stand-in for the Bukkit API's CommandSender: the console or a player.
package org.bukkit.command;

/**
 * Declares no methods, unlike Bukkit's, which has sendMessage.
 */
public interface CommandSender {
}
