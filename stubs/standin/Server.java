// Stand-in for a Minecraft server: it loads the plugin that plugin.yml names and feeds it what is
// typed on standard input, "/<command> <args>" from one player and "<command> <args>" at the console.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    public static void main(String[] args) throws Exception {
        run(new File("plugins"), new BufferedReader(new InputStreamReader(System.in)));
    }

    // Runs one server session on the plugins folder until "stop" or the end of input
    public static void run(File pluginsFolder, BufferedReader in) throws Exception {
        Map<String, Object> description;
        try (InputStream stream = Server.class.getResourceAsStream("/plugin.yml")) {
            description = new Yaml().load(stream);
        }
        Map<?, ?> commands = (Map<?, ?>) description.get("commands");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.setDataFolder(new File(pluginsFolder, (String) description.get("name")));

        World world = () -> "world";
        Bukkit.worlds.put(world.getName(), world);
        StandInPlayer player = new StandInPlayer(new Location(world, 0, 64, 0));
        CommandSender console = new CommandSender() {
        };
        plugin.onEnable();

        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (line.isBlank())
                continue;
            String[] words = line.trim().split("\\s+");
            boolean typedByPlayer = words[0].startsWith("/");
            String name = words[0].substring(typedByPlayer ? 1 : 0).toLowerCase();
            String[] args = Arrays.copyOfRange(words, 1, words.length);
            if (commands.containsKey(name)) {
                // The return value of onCommand is ignored, whereas Bukkit sends the command's
                // usage text from plugin.yml when it is false.
                plugin.onCommand(typedByPlayer ? player : console, new Command(name), name, args);
            } else if (!typedByPlayer && (name.equals("op") || name.equals("deop"))) {
                player.op = name.equals("op");
                System.out.println("Player is " + (player.op ? "now" : "no longer") + " an operator");
            } else if (!typedByPlayer && name.equals("tp")) {
                player.teleport(new Location(world, Double.parseDouble(args[0]), Double.parseDouble(args[1]), Double.parseDouble(args[2])));
            } else {
                System.out.println("Unknown command: " + line.trim());
            }
        }
        plugin.onDisable();
    }

    static class StandInPlayer implements Player {

        final UUID uuid = UUID.randomUUID();
        Location location;
        boolean op;

        StandInPlayer(Location location) {
            this.location = location;
        }

        public UUID getUniqueId() {
            return uuid;
        }

        public void sendMessage(String message) {
            System.out.println(message);
        }

        // Every permission of this plugin is "default: op"
        public boolean hasPermission(String permission) {
            // The permission name is ignored, unlike Bukkit, which checks the named permission
            // against the player's attachments and its declared default.
            return op;
        }

        public Location getLocation() {
            return location;
        }

        public boolean teleport(Location location) {
            // This always succeeds and prints the block position, whereas in Bukkit a cancelled
            // teleport leaves the player in place and returns false.
            this.location = location;
            System.out.println("Player teleported to " + location.getWorld().getName() + " " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ());
            return true;
        }
    }
}
