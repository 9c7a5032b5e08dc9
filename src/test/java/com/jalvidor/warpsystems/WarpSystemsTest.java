/*
 * Each test runs one or more sessions of the test server on an empty temporary plugins folder,
 * capturing what they print, then checks the printed messages and the YAML files left under
 * WarpSystems/. Files persist between run calls within one test, so a later session reads what an
 * earlier one saved. Line order in a session matters: op, tp and the plugin's commands change
 * state that the following lines depend on.
 */
package com.jalvidor.warpsystems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

import standin.Server;

// Each test types commands into the stand-in server, which loads the plugin as plugin.yml says
class WarpSystemsTest {

    /**
     * JUnit gives every test a new empty directory, so each one starts with no warps.yml or
     * list.yml.
     */
    @TempDir
    File plugins;

    // One server session with these lines typed; returns what it printed, colour codes left out
    String run(String... lines) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes every println reach the buffer before it is decoded.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            Server.run(plugins, new BufferedReader(new StringReader(String.join("\n", lines))));
        } finally {
            // Restoring in finally keeps a failing session from leaving System.out redirected for
            // later tests.
            System.setOut(out);
        }
        // The pattern drops the section sign and the one character after it, so "§cNo
        // Permissions!" becomes "No Permissions!".
        return printed.toString("UTF-8").replaceAll("\u00a7.", "");
    }

    Map<String, Object> load(String fileName) throws Exception {
        return new Yaml().load(Files.readString(new File(plugins, "WarpSystems/" + fileName).toPath()));
    }

    @Test
    void startWritesDefaultFiles() throws Exception {
        // "stop" ends the input loop at once, so only onEnable and onDisable run.
        run("stop");
        assertEquals(Map.of(), load("warps.yml"));
        assertEquals(List.of("warp", "warp2"), load("list.yml").get("ConfirmedWarps"));
    }

    @Test
    void addWarpSavesBlockPositionUnderLowerCasedName() throws Exception {
        // The first /addwarp comes before op and is refused; Spawn is saved at 10 70 -5, and the
        // later SPAWN at 1 2 3 is refused as a duplicate, so the stored point stays 10 70 -5.
        String out = run("/addwarp other", "op", "tp 10 70 -5", "/addwarp Spawn", "tp 1 2 3", "/addwarp SPAWN", "/addwarp");
        assertTrue(out.contains("No Permissions!"));
        assertTrue(out.contains("Successfully added Spawn"));
        assertTrue(out.contains("This warp already exists!"));
        assertTrue(out.contains("Usage: /addwarp <warpName>!"));
        assertEquals(Map.of("spawn", Map.of("World", "world", "X", 10, "Y", 70, "Z", -5)), load("warps.yml"));
    }

    @Test
    void warpTeleportsWhateverTheCase() throws Exception {
        // home is added at the start point 0 64 0 before tp moves the player, so /warp HOME brings
        // them back there; two arguments give the usage line.
        String out = run("op", "/addwarp home", "tp 10 70 -5", "/warp HOME", "/warp nowhere", "/warp home now");
        assertTrue(out.contains("Sending you to HOME!\nPlayer teleported to world 0 64 0"));
        assertTrue(out.contains("This warp does not exist!"));
        assertTrue(out.contains("Usage: /warp <warpName>!"));
    }

    @Test
    void confirmedWarpWaitsForConfirm() throws Exception {
        // list.yml lists "warp" by default
        String out = run("op", "/addwarp warp", "tp 10 70 -5", "/warp warp", "/warp confirm", "/warp confirm",
                "/warp warp", "/delwarp warp", "/warp confirm");
        // The first confirm teleports; the second finds no pending warp; the last has a pending
        // warp that /delwarp removed in between.
        assertTrue(out.contains("Please type /warp confirm to go to this warp!\n"
                + "[WarpSystems]: Thank you! Sending you to warp!\nPlayer teleported to world 0 64 0"));
        assertTrue(out.contains("You are not in the waiting list"));
        assertTrue(out.contains("This warp no longer exists!"));
    }

    @Test
    void delWarpRemovesIt() throws Exception {
        // Deleting Spawn removes spawn, so the next /warp and /delwarp both miss; after deop, keep
        // cannot be deleted.
        String out = run("op", "/addwarp spawn", "/addwarp keep", "/delwarp Spawn", "/warp spawn", "/delwarp spawn",
                "deop", "/delwarp keep");
        assertTrue(out.contains("Removed spawn"));
        // The trailing newline separates this message from the "Try again." one.
        assertTrue(out.contains("This warp does not exist!\n"));
        assertTrue(out.contains("This warp does not exist! Try again."));
        assertTrue(out.contains("No Permissions!"));
        assertEquals(List.of("keep"), List.copyOf(load("warps.yml").keySet()));
    }

    @Test
    void consoleIsRefused() throws Exception {
        assertTrue(run("warp spawn").contains("You must be a player to use this command!"));
    }

    @Test
    void restartLoadsSavedWarpsAndEditedList() throws Exception {
        run("op", "tp 10 70 -5", "/addwarp home", "/addwarp shop");
        // Rewritten between sessions, so shop needs confirming and home does not.
        Files.writeString(new File(plugins, "WarpSystems/list.yml").toPath(), "ConfirmedWarps:\n- shop\n");
        String out = run("/warp home", "/warp shop");
        // 10 70 -5 rather than the start point 0 64 0 shows home came from the saved warps.yml.
        assertTrue(out.contains("Sending you to home!\nPlayer teleported to world 10 70 -5"));
        assertTrue(out.contains("Please type /warp confirm"));
        assertFalse(out.contains("Sending you to shop"));
    }
}
