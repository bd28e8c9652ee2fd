// Stand-in for a Minecraft server's console, not the real one: main class of server.jar. It loads
// the plugins in ./plugins and reads standard input a line at a time (see the README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

import org.bukkit.boss.BossBar;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public final class Console {
    private Console() {
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            try {
                run(server, line);
            } catch (RuntimeException e) {
                server.print("Error: " + e);
            }
        }
        server.stop();
    }

    private static void run(Server server, String line) {
        String[] w = line.trim().split(" +");
        switch (w[0]) {
            case "":
                break;
            case "join":
                server.join(w[1], Arrays.asList(w).subList(2, w.length));
                break;
            case "place":
                server.placeBlock(player(server, w[1]), Material.valueOf(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]), Integer.parseInt(w[5]),
                        w.length > 6 ? SkullType.valueOf(w[6]) : null);
                break;
            case "block":
                int x = Integer.parseInt(w[1]);
                int y = Integer.parseInt(w[2]);
                int z = Integer.parseInt(w[3]);
                SkullType skull = server.getWorld().getSkullType(x, y, z);
                server.print(server.getWorld().getType(x, y, z) + (skull == null ? "" : " " + skull));
                break;
            case "cmd":
                server.dispatchCommand(player(server, w[1]), afterPlayer(line));
                break;
            case "tab":
                List<String> offered = server.tabComplete(player(server, w[1]), afterPlayer(line));
                server.print(String.valueOf(offered == null ? Arrays.asList() : offered));
                break;
            case "entities":
                for (LivingEntity e : server.getWorld().getLivingEntities()) {
                    server.print(e.toString());
                }
                break;
            case "damage":
                for (LivingEntity e : server.getWorld().getLivingEntities()) {
                    if (e.getEntityId() == Integer.parseInt(w[1])) {
                        e.damage(Double.parseDouble(w[2]));
                    }
                }
                break;
            case "tick":
                server.tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                break;
            case "bars":
                for (BossBar bar : server.getBossBars()) {
                    server.print(bar.toString());
                }
                break;
            default:
                server.dispatchCommand(server.getConsoleSender(), line.trim());
        }
    }

    private static Player player(Server server, String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("No player " + name + " has joined");
        }
        return player;
    }

    /** The rest of a "cmd" or "tab" line after the player's name, a trailing space kept. */
    private static String afterPlayer(String line) {
        String rest = line.replaceFirst("^\\s*\\S+\\s+\\S+ ", "");
        return rest.startsWith("/") ? rest.substring(1) : rest;
    }
}
