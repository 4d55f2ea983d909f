// Stand-in for the Bukkit API, written from what events.java calls.
package org.bukkit.command;

public class Command {
}
