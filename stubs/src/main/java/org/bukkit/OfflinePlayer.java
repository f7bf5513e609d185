// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

    UUID getUniqueId();
}
