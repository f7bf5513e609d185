// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Declares only four of the many methods in Bukkit's Server interface.
 */
public interface Server {

    ScoreboardManager getScoreboardManager();

    BukkitScheduler getScheduler();

    Collection<? extends Player> getOnlinePlayers();

    PluginManager getPluginManager();
}
