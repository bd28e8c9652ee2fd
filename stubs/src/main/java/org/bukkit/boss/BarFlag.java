// Stand-in for the Bukkit API, not the real one.
package org.bukkit.boss;

public enum BarFlag {
    CREATE_FOG, PLAY_BOSS_MUSIC, DARKEN_SKY
}
