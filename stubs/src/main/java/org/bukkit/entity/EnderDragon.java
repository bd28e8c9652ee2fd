// Stand-in for the Bukkit API, not the real one: a dragon with 200 maximum health, its phase and its
// own boss bar.
package org.bukkit.entity;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;

public class EnderDragon extends LivingEntity {
    public enum Phase {
        CIRCLING
    }

    private final BossBar bossBar = new BossBar("Ender Dragon", BarColor.PURPLE, BarStyle.SOLID);
    private Phase phase;

    public EnderDragon() {
        super(200.0);
    }

    public Phase getPhase() {
        return phase;
    }

    public void setPhase(Phase phase) {
        this.phase = phase;
    }

    public BossBar getBossBar() {
        return bossBar;
    }

    @Override
    public String toString() {
        return super.toString() + " phase " + phase;
    }
}
