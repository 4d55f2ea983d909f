// Stand-in for the Bukkit API, written from what events.java calls.
package org.bukkit;

import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    // Iterated by the plug-ins' timer threads while players join and quit.
    private final Collection<Player> onlinePlayers = new CopyOnWriteArrayList<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Collection<Player> getOnlinePlayers() {
        return onlinePlayers;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /** Hands the line to the plug-in whose plugin.yml names its first word. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        // Matches plugin.yml names only, where Bukkit also takes aliases; the Command passed is
        // blank.
        String[] words = commandLine.trim().split(" +");
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            if (plugin.getDescription().getCommands().containsKey(words[0])) {
                return plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        }
        sender.sendMessage("Unknown command");
        return false;
    }
}
