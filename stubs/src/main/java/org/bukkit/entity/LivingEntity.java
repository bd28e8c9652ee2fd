// Stand-in for the Bukkit API, not the real one: a mob's health, name and flags. It is dead at 0
// health, and an invulnerable one takes no damage.
package org.bukkit.entity;

import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;

public abstract class LivingEntity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final int id = NEXT_ID.getAndIncrement();
    private final AttributeInstance maxHealth;
    private double health;
    private Location location;
    private String customName;
    private boolean customNameVisible;
    private boolean glowing;
    private boolean invulnerable;

    protected LivingEntity() {
        this(20.0);
    }

    protected LivingEntity(double maxHealth) {
        this.maxHealth = new AttributeInstance(maxHealth);
        this.health = maxHealth;
    }

    public int getEntityId() {
        return id;
    }

    public Location getLocation() {
        // A mob that was never teleported has no location in this stub, so this throws
        // NullPointerException, while a real Bukkit entity always has a location.
        return location.clone();
    }

    public void teleport(Location location) {
        this.location = location;
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attribute == Attribute.GENERIC_MAX_HEALTH ? maxHealth : null;
    }

    /** Never above the maximum, which may have been lowered since the health was set. */
    public double getHealth() {
        return Math.min(health, maxHealth.getValue());
    }

    public void setHealth(double health) {
        if (health < 0 || health > maxHealth.getValue()) {
            throw new IllegalArgumentException("Health must be between 0 and " + maxHealth.getValue() + " (" + health + ")");
        }
        this.health = health;
    }

    public void damage(double amount) {
        if (!invulnerable) {
            health = Math.max(0, getHealth() - amount);
        }
    }

    public boolean isDead() {
        return health <= 0;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public void setCustomNameVisible(boolean customNameVisible) {
        this.customNameVisible = customNameVisible;
    }

    public boolean isGlowing() {
        return glowing;
    }

    public void setGlowing(boolean glowing) {
        this.glowing = glowing;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    @Override
    public String toString() {
        return id + " " + getClass().getSimpleName() + " at " + location + " health " + getHealth() + "/" + maxHealth.getValue()
                + " name " + customName + (customNameVisible ? " (shown)" : " (hidden)") + " glowing " + glowing + " invulnerable " + invulnerable;
    }
}
