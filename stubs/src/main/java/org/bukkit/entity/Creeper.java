// Stand-in for the Bukkit API, not the real one.
package org.bukkit.entity;

/**
 * This stub is a class built with new, while Bukkit's Creeper is an interface.
 */
public class Creeper extends LivingEntity {
    private boolean powered;
    private int explosionRadius = 3;

    public boolean isPowered() {
        return powered;
    }

    public void setPowered(boolean powered) {
        this.powered = powered;
    }

    public int getExplosionRadius() {
        return explosionRadius;
    }

    public void setExplosionRadius(int explosionRadius) {
        this.explosionRadius = explosionRadius;
    }

    @Override
    public String toString() {
        return super.toString() + " powered " + powered + " explosion radius " + explosionRadius;
    }
}
