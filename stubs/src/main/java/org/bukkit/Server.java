// Stand-in for a Minecraft server with the Bukkit API, not the real one: one world, the players who
// joined, the plugins in plugins/ under its folder, boss bars and ticks. It prints everything to one
// PrintStream, colour codes stripped.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {
    private final PrintStream out;
    private final World world = new World();
    private final PluginManager pluginManager;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<BossBar> bossBars = new ArrayList<>();
    /** Each task's next tick and period. */
    private final Map<BukkitRunnable, long[]> tasks = new LinkedHashMap<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };
    private long currentTick;

    public Server(File folder, PrintStream out) {
        this.out = out;
        this.pluginManager = new PluginManager(this, new File(folder, "plugins"));
        Bukkit.setServer(this);
    }

    public void print(String line) {
        out.println(line.replaceAll(ChatColor.COLOR_CHAR + ".", ""));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public World getWorld() {
        return world;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    public Player join(String name, Collection<String> permissions) {
        Player player = new Player(this, name, permissions);
        players.put(name, player);
        return player;
    }

    public void placeBlock(Player player, Material type, int x, int y, int z) {
        placeBlock(player, type, x, y, z, null);
    }

    /** Sets the block, calls the place handlers, and puts back what stood there if the event was cancelled. */
    public void placeBlock(Player player, Material type, int x, int y, int z, SkullType skullType) {
        Material before = world.getType(x, y, z);
        SkullType skullBefore = world.getSkullType(x, y, z);
        world.setType(x, y, z, type, skullType);
        BlockPlaceEvent event = new BlockPlaceEvent(world.getBlockAt(x, y, z), player);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            world.setType(x, y, z, before, skullBefore);
        }
    }

    /** Runs a line typed as "/line"; an unknown command says so. */
    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        Command command = pluginManager.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /** What completion offers for the line's last word; a line ending in a space completes a new, empty word. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        Command command = pluginManager.getCommand(words[0]);
        return command == null || words.length < 2 ? null : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        BossBar bar = new BossBar(title, color, style, flags);
        bossBars.add(bar);
        return bar;
    }

    public List<BossBar> getBossBars() {
        return bossBars;
    }

    public void schedule(BukkitRunnable task, long delay, long period) {
        tasks.put(task, new long[] {currentTick + Math.max(1, delay), Math.max(1, period)});
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (Map.Entry<BukkitRunnable, long[]> task : new ArrayList<>(tasks.entrySet())) {
                if (!task.getKey().isCancelled() && task.getValue()[0] <= currentTick) {
                    task.getValue()[0] = currentTick + task.getValue()[1];
                    task.getKey().run();
                }
            }
            tasks.keySet().removeIf(BukkitRunnable::isCancelled);
        }
    }

    /** Loads and enables the plugins in plugins/. */
    public void start() throws Exception {
        pluginManager.loadPlugins();
    }

    public void stop() {
        pluginManager.disablePlugins();
    }
}
