// Stand-in for the Bukkit API, written from what events.java calls.
package org.bukkit.event;

/** Handlers run in this order. */
public enum EventPriority {
    NORMAL, HIGH
}
