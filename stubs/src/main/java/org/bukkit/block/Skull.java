// Stand-in for the Bukkit API, not the real one: the state of a SKULL block.
package org.bukkit.block;

import org.bukkit.SkullType;

public class Skull extends BlockState {
    private final SkullType skullType;

    public Skull(SkullType skullType) {
        this.skullType = skullType;
    }

    public SkullType getSkullType() {
        return skullType;
    }
}
