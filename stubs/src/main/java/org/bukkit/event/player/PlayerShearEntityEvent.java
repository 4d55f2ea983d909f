// Stand-in for the Bukkit API, written from what events.java calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Not Cancellable here, unlike Bukkit's.
 */
public class PlayerShearEntityEvent extends PlayerEvent {
    public PlayerShearEntityEvent(Player player) {
        super(player);
    }
}
