// Stand-in for the Bukkit API's ChatColor: the colours the plugin uses, each printing as its code.
package org.bukkit;

public enum ChatColor {
    DARK_AQUA('3'), GRAY('7'), AQUA('b'), RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
