/*
 * Hands each joining player to the plugin's PrefixManager, which puts them into their LuckPerms
 * primary group's team and gives them the shared scoreboard.
 */
package de.welnevel.prefixsystem.listener;

import de.welnevel.prefixsystem.PrefixSystemPlugin;
import de.welnevel.prefixsystem.manager.PrefixManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public final class JoinListener implements Listener {

    @EventHandler
    public void playerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        PrefixManager prefixManager = PrefixSystemPlugin.getInstance().getPrefixManager();
        prefixManager.applyPrefix(player);
    }
}
