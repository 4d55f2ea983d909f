// Stand-in for the Bukkit API, written from what events.java calls.
package org.bukkit.event;

public abstract class Event {
}
