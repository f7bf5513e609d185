/*
 * Rewrites the chat format so each message shows the sender's primary-group chat prefix,
 * translated from '&' colour codes, then the name and the message. A group with no cached prefix
 * gets an empty one.
 */
package de.welnevel.prefixsystem.listener;

import de.welnevel.prefixsystem.PrefixSystemPlugin;
import de.welnevel.prefixsystem.manager.PrefixManager;

import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.group.Group;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public final class PlayerChatListener implements Listener {

    @EventHandler
    public void playerChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        PrefixManager prefixManager = PrefixSystemPlugin.getInstance().getPrefixManager();

        String message = event.getMessage();
        // The text becomes part of the format string, where % starts a placeholder, so doubling it
        // keeps a typed "50%" as literal text.
        message = message.replace("%", "%%");
        String primaryGroupName = LuckPermsProvider.get().getUserManager().getUser(player.getUniqueId()).getPrimaryGroup();

        Group group = LuckPermsProvider.get().getGroupManager().getGroup(primaryGroupName);
        String prefix = ChatColor.translateAlternateColorCodes('&', prefixManager.getCachedChatPrefixes().getOrDefault(group, ""));
        event.setFormat(prefix + player.getName() + "§8: §7" + message);

    }
}
