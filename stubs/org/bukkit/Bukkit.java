// Stand-in for the Bukkit API's Bukkit: it answers the worlds that the stand-in server loaded.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public final class Bukkit {

    // Filled by the stand-in server
    public static final Map<String, World> worlds = new HashMap<String, World>();

    public static World getWorld(String name) {
        return worlds.get(name);
    }
}
