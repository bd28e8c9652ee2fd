// Stand-in for the Bukkit API, not the real one: one world of blocks, air where nothing was placed,
// and the entities spawned in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;

public class World {
    private final Map<List<Integer>, Material> blocks = new HashMap<>();
    private final Map<List<Integer>, SkullType> skulls = new HashMap<>();
    private final List<LivingEntity> entities = new ArrayList<>();

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Block getBlockAt(Location l) {
        return getBlockAt((int) Math.floor(l.getX()), (int) Math.floor(l.getY()), (int) Math.floor(l.getZ()));
    }

    public Material getType(int x, int y, int z) {
        // A position that was never set reads as AIR in this stub, so the world starts empty,
        // unlike a real Bukkit world, whose generator fills in terrain.
        return blocks.getOrDefault(Arrays.asList(x, y, z), Material.AIR);
    }

    /** The skull type of a SKULL block, else null. */
    public SkullType getSkullType(int x, int y, int z) {
        return skulls.get(Arrays.asList(x, y, z));
    }

    public void setType(int x, int y, int z, Material type) {
        setType(x, y, z, type, null);
    }

    public void setType(int x, int y, int z, Material type, SkullType skullType) {
        List<Integer> at = Arrays.asList(x, y, z);
        if (type == Material.AIR) {
            blocks.remove(at);
        } else {
            blocks.put(at, type);
        }
        if (type == Material.SKULL && skullType != null) {
            skulls.put(at, skullType);
        } else {
            skulls.remove(at);
        }
    }

    public <T extends LivingEntity> T spawn(Location location, Class<T> type) {
        try {
            T entity = type.getConstructor().newInstance();
            entity.teleport(location.clone());
            entities.add(entity);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot spawn " + type.getSimpleName(), e);
        }
    }

    public List<LivingEntity> getLivingEntities() {
        List<LivingEntity> living = new ArrayList<>();
        for (LivingEntity e : entities) {
            if (!e.isDead()) {
                living.add(e);
            }
        }
        return living;
    }
}
