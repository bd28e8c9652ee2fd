// Stand-in for the Bukkit API, not the real one: the block types the plugins place and check.
package org.bukkit;

public enum Material {
    AIR, TNT, BONE_BLOCK, COAL_BLOCK, EMERALD_BLOCK, DRAGON_EGG,
    CREEPER_HEAD, SKELETON_SKULL, WITHER_SKELETON_SKULL, ZOMBIE_HEAD, PLAYER_HEAD, DRAGON_HEAD,
    SKULL
}
