/*
 * Bootstraps the plugin: on enable it publishes a static instance and builds one PrefixManager. It
 * fills the prefix config, creates the group teams from it, then registers the join and chat
 * listeners that read from that manager.
 */
package de.welnevel.prefixsystem;

import de.welnevel.prefixsystem.listener.JoinListener;
import de.welnevel.prefixsystem.listener.PlayerChatListener;
import de.welnevel.prefixsystem.manager.PrefixManager;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class PrefixSystemPlugin extends JavaPlugin {

    private static PrefixSystemPlugin instance;
    private PrefixManager prefixManager;

    @Override
    public void onEnable() {
        // This must run before PrefixManager is built, because its constructor reads the data
        // folder and schedules a task through getInstance().
        instance = this;
        prefixManager = new PrefixManager();
        prefixManager.loadConfiguration();
        prefixManager.loadPrefixes();
        PluginManager pluginManager = Bukkit.getPluginManager();
        pluginManager.registerEvents(new JoinListener(), this);
        pluginManager.registerEvents(new PlayerChatListener(), this);
    }

    @Override
    public void onDisable() {
    }
    public static PrefixSystemPlugin getInstance() {
        return instance;
    }
    public PrefixManager getPrefixManager() {
        return prefixManager;
    }
}
