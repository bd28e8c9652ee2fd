// Stand-in for the Bukkit API, not the real one: the kind of head a SKULL block is.
package org.bukkit;

public enum SkullType {
    SKELETON, WITHER, ZOMBIE, PLAYER, CREEPER, DRAGON
}
