// Stand-in for the Bukkit API, not the real one: a boss bar's settings, progress and viewers.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * This stub is a class built with new, while Bukkit's BossBar is an interface whose bars come from
 * the server's createBossBar.
 */
public class BossBar {
    private final String title;
    private final BarColor color;
    private final BarStyle style;
    private final List<BarFlag> flags;
    private final List<Player> players = new ArrayList<>();
    private double progress = 1.0;
    private boolean visible = true;

    public BossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        this.title = title;
        this.color = color;
        this.style = style;
        this.flags = Arrays.asList(flags);
    }

    public void setProgress(double progress) {
        if (progress < 0.0 || progress > 1.0) {
            throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
        }
        this.progress = progress;
    }

    public double getProgress() {
        return progress;
    }

    public List<Player> getPlayers() {
        return new ArrayList<>(players);
    }

    public void addPlayer(Player player) {
        players.add(player);
    }

    public void removePlayer(Player player) {
        players.remove(player);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public String toString() {
        return title + " " + color + " " + style + " " + flags + " progress=" + progress + " visible=" + visible + " players=" + players;
    }
}
