// Stand-in for the Bukkit API, written from what events.java calls.
package org.bukkit.command;

public class ConsoleCommandSender implements CommandSender {
    public void sendMessage(String message) {
        System.out.println(message);
    }
}
