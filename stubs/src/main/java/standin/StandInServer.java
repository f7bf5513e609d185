// Stand-in for a Paper server with LuckPerms: a console that loads the plug-in as a server does.
package standin;

import java.io.File;
import java.lang.reflect.*;
import java.util.*;
import java.util.function.*;
import java.util.stream.Stream;

import net.luckperms.api.*;
import net.luckperms.api.model.group.*;
import net.luckperms.api.model.user.*;

import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.*;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer implements Server {

    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<UUID, User> users = new HashMap<>();
    private final Map<String, Player> onlinePlayers = new TreeMap<>();
    private final Map<String, StandInScoreboard> shownScoreboards = new HashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    private final List<LongConsumer> tasks = new ArrayList<>();
    private long currentTick;

    public StandInServer(List<String> groups) throws ReflectiveOperationException {
        Stream.concat(Stream.of("default"), groups.stream()).forEach(name ->
                this.groups.put(name, proxy(Group.class, (member, args) -> member.equals("getName") ? name : null)));
        UserManager userManager = proxy(UserManager.class, (member, args) -> member.equals("getUser") ? this.users.get(args[0]) : null);
        GroupManager groupManager = proxy(GroupManager.class, (member, args) -> member.equals("getGroup") ? this.groups.get(args[0])
                : member.equals("getLoadedGroups") ? new LinkedHashSet<>(this.groups.values()) : null);
        LuckPerms luckPerms = proxy(LuckPerms.class, (member, args) -> member.equals("getUserManager") ? userManager
                : member.equals("getGroupManager") ? groupManager : null);
        Method register = LuckPermsProvider.class.getDeclaredMethod("register", LuckPerms.class);
        register.setAccessible(true);
        register.invoke(null, luckPerms);
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(List.of(args));
        JavaPlugin plugin = server.enable(new File("plugins"));
        Scanner console = new Scanner(System.in);
        for (String line; console.hasNextLine() && !(line = console.nextLine().strip()).equals("stop"); ) {
            String[] words = line.split("\\s+", 3);
            switch (words[0]) {
                case "join" -> server.join(words[1], words.length > 2 ? words[2] : "default");
                case "parent" -> server.parent(words[1], words[2]);
                case "chat" -> System.out.println(server.chat(words[1], words[2]));
                case "tick" -> server.tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "tab" -> server.tab().forEach(System.out::println);
                default -> System.out.println("Unknown command: " + line);
            }
        }
        plugin.onDisable();
    }

    public JavaPlugin enable(File pluginsFolder) throws Exception {
        Map<String, String> description = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
        pluginsFolder.mkdirs();
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.get("main")).getDeclaredConstructor().newInstance();
        plugin.setDataFolder(new File(pluginsFolder, description.get("name")));
        plugin.onEnable();
        return plugin;
    }

    public void join(String name, String group) throws ReflectiveOperationException {
        this.parent(name, group);
        Player player = proxy(Player.class, (member, args) -> switch (member) {
            case "getName" -> name;
            case "getUniqueId" -> uniqueId(name);
            case "setScoreboard" -> this.shownScoreboards.put(name, (StandInScoreboard) args[0]);
            default -> null;
        });
        this.onlinePlayers.put(name, player);
        this.fire(new PlayerJoinEvent(player));
    }

    /** As "lp user <name> parent set <group>". */
    public void parent(String name, String group) {
        this.users.put(uniqueId(name), proxy(User.class, (member, args) -> member.equals("getPrimaryGroup") ? group : null));
    }

    public String chat(String name, String message) throws ReflectiveOperationException {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(this.onlinePlayers.get(name), message);
        // The event fires on the calling thread, whereas Paper fires this chat event
        // asynchronously.
        this.fire(event);
        return String.format(event.getFormat(), name, message);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            this.currentTick++;
            for (LongConsumer task : List.copyOf(this.tasks)) {
                task.accept(this.currentTick);
            }
        }
    }

    /** Per player: team, prefix and name, or "-" and name. */
    public List<String> tab() {
        List<String> lines = new ArrayList<>();
        for (String name : this.onlinePlayers.keySet()) {
            StandInScoreboard scoreboard = this.shownScoreboards.get(name);
            String team = scoreboard == null ? null : scoreboard.members.entrySet().stream()
                    .filter(entry -> entry.getValue().contains(uniqueId(name))).map(Map.Entry::getKey).findFirst().orElse(null);
            lines.add(team == null ? "- " + name : team + " " + scoreboard.prefixes.get(team) + name);
        }
        lines.sort(null);
        return lines;
    }

    private static UUID uniqueId(String name) {
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    private static <T> T proxy(Class<T> type, BiFunction<String, Object[], Object> members) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> switch (method.getName()) {
            case "equals" -> self == args[0];
            case "hashCode" -> System.identityHashCode(self);
            default -> members.apply(method.getName(), args);
        }));
    }

    private void fire(Event event) throws ReflectiveOperationException {
        for (Map.Entry<Listener, Method> handler : this.handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                handler.getValue().invoke(handler.getKey(), event);
            }
        }
    }

    @Override
    public ScoreboardManager getScoreboardManager() {
        return StandInScoreboard::new;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return (plugin, task, delay, period) -> {
            long first = this.currentTick + Math.max(delay, 1);
            this.tasks.add(tick -> {
                if (tick >= first && (tick - first) % period == 0) {
                    task.run();
                }
            });
            return this.tasks.size();
        };
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return this.onlinePlayers.values();
    }

    @Override
    public PluginManager getPluginManager() {
        return (listener, plugin) -> {
            // Only public methods are scanned, unlike Bukkit, which also registers the listener
            // class's own non-public handler methods.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                    this.handlers.add(Map.entry(listener, method));
                }
            }
        };
    }

    private static final class StandInScoreboard implements Scoreboard {

        private final Map<String, Set<UUID>> members = new TreeMap<>();
        private final Map<String, String> prefixes = new HashMap<>();

        @Override
        public Team registerNewTeam(String name) {
            if (this.members.putIfAbsent(name, new HashSet<>()) != null) {
                throw new IllegalArgumentException(name);
            }
            return proxy(Team.class, (member, args) -> switch (member) {
                case "setPrefix" -> this.prefixes.put(name, (String) args[0]);
                // Adding leaves the player in any team they already had on this scoreboard, unlike
                // Minecraft, which first removes them from it; tab() then shows the first such
                // team by name.
                case "addPlayer" -> this.members.get(name).add(((OfflinePlayer) args[0]).getUniqueId());
                case "removePlayer" -> this.members.get(name).remove(((OfflinePlayer) args[0]).getUniqueId());
                case "unregister" -> this.members.remove(name);
                default -> null;
            });
        }
    }
}
