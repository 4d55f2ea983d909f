// Stand-in for a Bukkit server (no registry serves one): it loads plug-ins from their plugin.yml, enables them,
// turns lines typed at it into players, game events and commands, and disables the plug-ins on "stop". No world is simulated.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer {
    private final Server server = new Server();

    public StandInServer() {
        Bukkit.setServer(server);
    }

    /** Loads the plug-in whose plugin.yml the loader holds, with its data folder in pluginsFolder, and enables it. */
    public void load(ClassLoader loader, File pluginsFolder) throws Exception {
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        // A main class that is not a JavaPlugin fails here with ClassCastException, where Bukkit
        // reports an InvalidPluginException.
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(server, description, new File(pluginsFolder, description.getName()));
        server.getPluginManager().getPlugins().add(plugin);
        // Each plug-in is enabled right after it loads, so one enabled earlier cannot see later
        // ones; Bukkit loads all plug-ins before enabling any.
        plugin.onEnable();
    }

    public void stop() {
        // Plug-ins are disabled in load order, whereas Bukkit disables them in reverse order.
        for (JavaPlugin plugin : server.getPluginManager().getPlugins()) {
            plugin.onDisable();
        }
    }

    private Player player(String name) {
        return server.getOnlinePlayers().stream().filter(p -> p.getName().equals(name)).findFirst().orElseThrow();
    }

    /** Takes one typed line (see README.md); false once it is "stop". */
    public boolean take(String line) {
        String[] w = line.trim().split(" +");
        Event event = switch (w[0]) {
            case "stop" -> null;
            case "join" -> {
                Player joined = new Player(w[1], w.length > 2 && w[2].equals("op"));
                server.getOnlinePlayers().add(joined);
                yield new PlayerJoinEvent(joined);
            }
            case "quit" -> new PlayerQuitEvent(player(w[1]));
            case "perm" -> {
                player(w[1]).addPermission(w[2]);
                yield null;
            }
            case "as" -> {
                server.dispatchCommand(player(w[1]), line.trim().split(" +", 3)[2]);
                yield null;
            }
            case "fish" -> new PlayerFishEvent(player(w[1]), w[2].equals("caught") ? PlayerFishEvent.State.CAUGHT_FISH : PlayerFishEvent.State.FAILED_ATTEMPT);
            case "bed" -> w[2].equals("enter") ? new PlayerBedEnterEvent(player(w[1])) : new PlayerBedLeaveEvent(player(w[1]));
            case "bucket" -> w[2].equals("empty") ? new PlayerBucketEmptyEvent(player(w[1])) : new PlayerBucketFillEvent(player(w[1]));
            case "shear" -> new PlayerShearEntityEvent(player(w[1]));
            case "fly" -> new PlayerToggleFlightEvent(player(w[1]), w[2].equals("on"));
            case "book" -> new PlayerEditBookEvent(player(w[1]), w[2].equals("sign"));
            case "gamemode" -> new PlayerGameModeChangeEvent(player(w[1]), GameMode.valueOf(w[2].toUpperCase()));
            case "teleport" -> new PlayerTeleportEvent(player(w[1]));
            case "click" -> new PlayerInteractEvent(player(w[1]), w[2].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK,
                    Material.valueOf(w[3]), new Block(Material.valueOf(w[4])));
            case "hit" -> new EntityDamageByEntityEvent(player(w[1]), player(w[2]));
            case "die" -> new PlayerDeathEvent(player(w[1]), 10); // a stand-in player's experience
            default -> {
                server.dispatchCommand(server.getConsoleSender(), line);
                yield null;
            }
        };
        if (event != null) {
            server.getPluginManager().callEvent(event);
            if (event instanceof PlayerQuitEvent quit) {
                server.getOnlinePlayers().remove(quit.getPlayer());
            }
            if (event instanceof Cancellable cancellable && cancellable.isCancelled()) {
                System.out.println("cancelled");
            }
            if (event instanceof PlayerDeathEvent death) {
                System.out.println("keepInventory " + death.getKeepInventory() + ", keepLevel " + death.getKeepLevel()
                        + ", droppedExp " + death.getDroppedExp());
            }
        }
        return !w[0].equals("stop");
    }

    /** java -jar stubs.jar PLUGIN.jar...: data folders go under ./plugins. */
    public static void main(String[] args) throws Exception {
        StandInServer standIn = new StandInServer();
        File plugins = new File("plugins");
        plugins.mkdir();
        for (String jar : args) {
            // Each jar gets its own loader whose parent is this server's, so plug-ins cannot load
            // one another's classes, unlike under Bukkit.
            standIn.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, StandInServer.class.getClassLoader()), plugins);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                if (!standIn.take(line)) {
                    break;
                }
            } catch (RuntimeException e) {
                System.out.println(e);
            }
        }
        standIn.stop();
        System.exit(0);
    }
}
