/*
 * Keeps a scoreboard team carrying the tab prefix and a chat prefix string for each LuckPerms
 * group, both read from prefixes.yml in the plugin data folder. loadConfiguration adds default
 * entries for groups missing from the file, and loadPrefixes then turns those entries into teams
 * on one private scoreboard. Players enter their group's team on join. A task started by the
 * constructor re-checks every online player each second, so a changed primary group moves them to
 * the new team.
 */
package de.welnevel.prefixsystem.manager;

import com.google.common.collect.Maps;

import de.welnevel.prefixsystem.PrefixSystemPlugin;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.group.Group;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public final class PrefixManager {

    //Members
    private final Scoreboard scoreboard;
    private final File file;
    private final YamlConfiguration yamlConfiguration;
    /**
     * There is one team per group, registered on scoreboard and named by its sort id followed by
     * the group name.
     */
    private final Map<Group, Team> cachedTabPrefixes;
    private final Map<Group,String> cachedChatPrefixes;
    /**
     * Records the team each player was last put into, so the repeating task can see when the
     * group's team differs. The value is null when the group had no team.
     */
    private final Map<Player, Team> cachedTeam;

    public PrefixManager() {
        this.cachedTabPrefixes = Maps.newHashMap();
        this.cachedChatPrefixes = Maps.newHashMap();
        this.cachedTeam = Maps.newHashMap();
        this.file = new File(PrefixSystemPlugin.getInstance().getDataFolder(), "prefixes.yml");
        this.yamlConfiguration = YamlConfiguration.loadConfiguration(this.file);
        // This is a new scoreboard, not the main one, so only players given it by applyPrefix see
        // these teams.
        scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
        this.updateTablist();
    }

    /**
     * Clears any earlier entry, adds the player to their current primary group's team if one was
     * loaded, then shows them the shared scoreboard.
     */
    public void applyPrefix(Player player) {
        cachedTeam.remove(player);
        String primaryGroupName = LuckPermsProvider.get().getUserManager().getUser(player.getUniqueId()).getPrimaryGroup();
        Group primaryGroup = LuckPermsProvider.get().getGroupManager().getGroup(primaryGroupName);
        Team team = cachedTabPrefixes.get(primaryGroup);
        if (team != null) {
            team.addPlayer(player);
        }
        cachedTeam.put(player, team);
        player.setScoreboard(scoreboard);
    }

    private void updateTablist() {

        // Runs on the main thread every 20 ticks, starting at once.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(PrefixSystemPlugin.getInstance(), () -> {
            Bukkit.getOnlinePlayers().forEach(player -> {

                Team team = this.cachedTeam.get(player);
                String primaryGroupName = LuckPermsProvider.get().getUserManager().getUser(player.getUniqueId()).getPrimaryGroup();
                Group primaryGroup = LuckPermsProvider.get().getGroupManager().getGroup(primaryGroupName);
                Team groupTeam = this.cachedTabPrefixes.get(primaryGroup);

                // Acts only when the group has a team that differs from the recorded one. The
                // player is removed from the old team before joining the new one and replacing the
                // record.
                if (groupTeam != null && !groupTeam.equals(team)) {
                    if (team != null) {
                        team.removePlayer(player);
                    }
                    groupTeam.addPlayer(player);
                    this.cachedTeam.remove(player);
                    this.cachedTeam.put(player, groupTeam);
                }
            });
        }, 0, 20);
    }

    public void loadPrefixes() {
        // Teams from an earlier load are unregistered first, because registering a team name that
        // already exists on the scoreboard throws.
        this.cachedTabPrefixes.forEach((group, team) -> {
            team.unregister();
        });

        this.cachedChatPrefixes.clear();
        this.cachedTabPrefixes.clear();

        LuckPermsProvider.get().getGroupManager().getLoadedGroups().forEach(group -> {
            // Sort id "0" and group "admin" give the team "0admin", so the sort id sets the
            // group's place in name order. Appending "" below turns a stored value into text, and
            // an absent key yields "null".
            Team team = scoreboard.registerNewTeam(this.yamlConfiguration.get("prefix.sortId." + group.getName()) + group.getName());
            team.setPrefix(ChatColor.translateAlternateColorCodes('&', this.yamlConfiguration.get("prefix.tab." + group.getName()) + ""));
            this.cachedTabPrefixes.put(group, team);

            String chatPrefix = this.yamlConfiguration.get("prefix.chat." + group.getName()) + "";
            this.cachedChatPrefixes.put(group, chatPrefix);
        });
    }

    public void loadConfiguration() {

        if (!PrefixSystemPlugin.getInstance().getDataFolder().exists()) {
            PrefixSystemPlugin.getInstance().getDataFolder().mkdir();
        }
        // An existing file gets entries only for groups lacking a sortId key, while a new file
        // gets them for every loaded group. Both branches default to sort id "0" and use the group
        // name as both prefixes.
        if (this.file.exists()) {

            // Add the Group to Config
            LuckPermsProvider.get().getGroupManager().getLoadedGroups().forEach(group -> {
                System.out.println("Checking Config for Group " + group.getName());
                if (!this.yamlConfiguration.contains("prefix.sortId." + group.getName())) {
                    System.out.println("Add to Config the Group " + group.getName());

                    this.yamlConfiguration.set("prefix.sortId." + group.getName(), "0");
                    this.yamlConfiguration.set("prefix.chat." + group.getName(), group.getName());
                    this.yamlConfiguration.set("prefix.tab." + group.getName(), group.getName());
                } else {
                    System.out.println("Group " + group.getName() + " is already finished-");
                }
            });

            try {
                this.yamlConfiguration.save(this.file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {

            //Create new File
            try {
                this.file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            LuckPermsProvider.get().getGroupManager().getLoadedGroups().forEach(group -> {
                this.yamlConfiguration.set("prefix.sortId." + group.getName(), "0");
                this.yamlConfiguration.set("prefix.chat." + group.getName(), group.getName());
                this.yamlConfiguration.set("prefix.tab." + group.getName(), group.getName());
            });

            try {
                this.yamlConfiguration.save(this.file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }



    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public File getFile() {
        return file;
    }

    public YamlConfiguration getYamlConfiguration() {
        return yamlConfiguration;
    }

    public Map<Group, Team> getCachedTabPrefixes() {
        return cachedTabPrefixes;
    }

    public Map<Group, String> getCachedChatPrefixes() {
        return cachedChatPrefixes;
    }

    public Map<Player, Team> getCachedTeam() {
        return cachedTeam;
    }
}
