// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends OfflinePlayer {

    String getName();

    void setScoreboard(Scoreboard scoreboard);
}
