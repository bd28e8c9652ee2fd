// Stand-in for the Bukkit API, not the real one: a view of one block position in a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public Material getType() {
        return world.getType(x, y, z);
    }

    public void setType(Material type) {
        world.setType(x, y, z, type);
    }

    /** A Skull holding the skull type for a SKULL block. */
    public BlockState getState() {
        return getType() == Material.SKULL ? new Skull(world.getSkullType(x, y, z)) : new BlockState();
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }
}
