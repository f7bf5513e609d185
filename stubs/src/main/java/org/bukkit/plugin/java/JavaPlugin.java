// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private File dataFolder;

    /**
     * Bukkit has no public setter; its loader sets this.
     */
    public final void setDataFolder(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    public final File getDataFolder() {
        return this.dataFolder;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
