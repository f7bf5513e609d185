// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.scoreboard;

import org.bukkit.OfflinePlayer;

public interface Team {

    void setPrefix(String prefix);

    void addPlayer(OfflinePlayer player);

    boolean removePlayer(OfflinePlayer player);

    void unregister();
}
