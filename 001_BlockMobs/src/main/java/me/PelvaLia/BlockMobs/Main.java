/*
 * Turns small block builds into spawned mobs on a Bukkit server. When a player places a certain
 * head on top of one or two certain blocks, the placement is cancelled, the configured number of
 * mobs is spawned with settings from config.yml, and the build blocks are cleared. onEnable
 * registers the same object as both listener and command executor, then calls checkConfig to fill
 * in default values when the file is absent or its stored VERSION differs. onBlockPlace reads
 * every mob setting from the live configuration on each build, so a /blockmobs reload affects the
 * next build. For the ender dragon, createBossBar starts a per-tick task that keeps a boss bar in
 * step with that dragon's health.
 */
package me.PelvaLia.BlockMobs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.block.Block;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Husk;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Villager;
import org.bukkit.entity.WitherSkeleton;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * One instance serves as plugin, listener and command executor. It holds no fields of its own, so
 * all shared state lives in the configuration returned by getConfig.
 */
public class Main extends JavaPlugin implements Listener {
    
    /**
     * The server calls this when the plugin is enabled. getCommand returns null for a command not
     * declared in plugin.yml, so "blockmobs" must be declared there for the setExecutor call to
     * work.
     */
    @Override
    public void onEnable() {
        // register listeners
        Bukkit.getServer().getPluginManager().registerEvents(this, this);
        // log message to console
        this.getLogger().info(ChatColor.GREEN + "BlockMobs Enabled!");
        // set command executor
        this.getCommand("blockmobs").setExecutor(this);
        // generate config
        checkConfig();
    }
    
    /**
     * Only logs. Boss bar tasks started by createBossBar are tied to this plugin, and the
     * scheduler stops them when the plugin is disabled.
     */
    @Override
    public void onDisable() {
        // log message to console
        this.getLogger().info(ChatColor.RED + "BlockMobs Disabled...");
    }

    /**
     * Writes defaults only on a first run or a version change. If config.yml exists and its
     * VERSION matches, nothing is touched, so a key the user deletes stays missing until the next
     * version change. Each default goes through SafeSet, which leaves existing values alone, so
     * user edits survive upgrades while new keys are added.
     */
    public void checkConfig() {
        // The description comes from plugin.yml, and its version is the value compared with the
        // VERSION key in config.yml.
        PluginDescriptionFile info = this.getDescription();
        // config file instance
        File config = new File(this.getDataFolder(), "config.yml");
        // generate default config
        if (!config.exists() || !Objects.equals(this.getConfig().getString("VERSION"), info.getVersion())) {
            // On a first run no version is stored, so the old side of this message prints as null.
            // VERSION is written with a plain set rather than SafeSet, so it is always overwritten
            // with the new version.
            this.getLogger().info(ChatColor.YELLOW + "Version change detected! " + this.getConfig().getString("VERSION") + " << Old | New >> " + info.getVersion());
            // update version
            this.getConfig().set("VERSION", info.getVersion());
            // creeper
            SafeSet("mobs.creeper.enabled", true);
            // The custom name is applied only when this flag is true, so the name below is ignored
            // by default.
            SafeSet("mobs.creeper.customname.enabled", false);
            SafeSet("mobs.creeper.customname.name", "Barry the Creeper");
            SafeSet("mobs.creeper.glowing", false);
            SafeSet("mobs.creeper.invulnerable", false);
            // Health is stored as a double so it matches the getDouble reads in onBlockPlace.
            // Every mob, the dragon included, defaults to 20.
            SafeSet("mobs.creeper.health", 20D);
            // A quantity below 1 is raised to 1 at build time, so one mob is the floor whatever is
            // stored here.
            SafeSet("mobs.creeper.quantity", 1);
            // explosion_radius and powered exist only for the creeper. No other branch reads keys
            // like these.
            SafeSet("mobs.creeper.explosion_radius", 1);
            SafeSet("mobs.creeper.powered", false);
            // skeleton
            SafeSet("mobs.skeleton.enabled", true);
            SafeSet("mobs.skeleton.customname.enabled", false);
            SafeSet("mobs.skeleton.customname.name", "Stacy the Skeleton");
            SafeSet("mobs.skeleton.glowing", false);
            SafeSet("mobs.skeleton.invulnerable", false);
            SafeSet("mobs.skeleton.health", 20D);
            SafeSet("mobs.skeleton.quantity", 1);
            // wither skeleton
            SafeSet("mobs.witherskeleton.enabled", true);
            SafeSet("mobs.witherskeleton.customname.enabled", false);
            SafeSet("mobs.witherskeleton.customname.name", "Darren the Wither Skeleton");
            SafeSet("mobs.witherskeleton.glowing", false);
            SafeSet("mobs.witherskeleton.invulnerable", false);
            SafeSet("mobs.witherskeleton.health", 20D);
            SafeSet("mobs.witherskeleton.quantity", 1);
            // husk
            SafeSet("mobs.husk.enabled", true);
            SafeSet("mobs.husk.customname.enabled", false);
            SafeSet("mobs.husk.customname.name", "Harry the Husk");
            SafeSet("mobs.husk.glowing", false);
            SafeSet("mobs.husk.invulnerable", false);
            SafeSet("mobs.husk.health", 20D);
            SafeSet("mobs.husk.quantity", 1);
            // villager
            SafeSet("mobs.villager.enabled", true);
            SafeSet("mobs.villager.customname.enabled", false);
            SafeSet("mobs.villager.customname.name", "Bob the Villager");
            SafeSet("mobs.villager.glowing", false);
            SafeSet("mobs.villager.invulnerable", false);
            SafeSet("mobs.villager.health", 20D);
            SafeSet("mobs.villager.quantity", 1);
            // ender dragon
            SafeSet("mobs.dragon.enabled", false);
            // The dragon is the only mob whose enabled default, set just above, is false. It
            // cannot be built until that key is changed and the config is reloaded.
            SafeSet("mobs.dragon.customname.enabled", false);
            SafeSet("mobs.dragon.customname.name", "Felicity the Dragon");
            SafeSet("mobs.dragon.glowing", false);
            SafeSet("mobs.dragon.invulnerable", false);
            SafeSet("mobs.dragon.health", 20D);
            SafeSet("mobs.dragon.quantity", 1);
            // save config
            this.saveConfig();
            // log message to console
            this.getLogger().info(ChatColor.GREEN + "Generated / Updated Config File!");
        }
    }
    
    /**
     * Four overloads exist so each default keeps its YAML type: string, boolean, int or double. A
     * key is treated as present when getString returns non-null for it. Only absent keys are
     * written. Nothing is saved here; checkConfig calls saveConfig once after all the defaults.
     */
    private void SafeSet(String path, String v) {
        if (this.getConfig().getString(path) == null) {
            this.getConfig().set(path, v);
        }
    }
    
    /**
     * Same rule as the String overload, used for flags such as enabled, glowing, invulnerable and
     * powered.
     */
    private void SafeSet(String path, boolean v) {
        if (this.getConfig().getString(path) == null) {
            this.getConfig().set(path, v);
        }
    }
    
    /**
     * Same rule, used for whole-number defaults: quantity and explosion_radius.
     */
    private void SafeSet(String path, int v) {
        if (this.getConfig().getString(path) == null) {
            this.getConfig().set(path, v);
        }
    }

    /**
     * Same rule, used for the health defaults, which onBlockPlace reads back with getDouble.
     */
    private void SafeSet(String path, double v) {
        if (this.getConfig().getString(path) == null) {
            this.getConfig().set(path, v);
        }
    }
    
    /**
     * Each branch matches the placed head's material, then checks in order: that mob's enabled
     * flag, the block or blocks directly below, and the player's permission. If any check before
     * the permission fails, the event is left alone and the head is placed normally. A head set
     * against the side of a block has a wall-head material and matches no branch. Only when every
     * check passes is the placement cancelled, the mobs spawned and the blocks cleared.
     */
    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        // The placing player is the one checked for permission and, in the dragon branch, the one
        // added to the boss bar.
        Player p = event.getPlayer();
        // Only the placed block's type is used to choose the branch; the item in hand is not
        // consulted.
        Block b = event.getBlockPlaced();
        // check creeper
        if (b.getType() == Material.CREEPER_HEAD) {
            // check enabled
            if (this.getConfig().getBoolean("mobs.creeper.enabled")) {
                // get block below
                Location bl = b.getLocation();
                // Stepping Y down by one finds the block the head sits on. For a head at y 65, the
                // TNT must be at y 64.
                bl.setY(bl.getY() - 1);
                Block b2 = bl.getWorld().getBlockAt(bl);
                // check block below
                if (b2.getType() == Material.TNT) {
                    // check permission
                    if (p.hasPermission("blockmobs.user.build.creeper")) {
                        // cancel event
                        event.setCancelled(true);
                        // spawn location
                        Location spawnLoc = b2.getLocation();
                        // A block location names the block's lower corner, so adding 0.5 on X and
                        // Z centres the mob. With TNT at (10, 64, -3), the creeper spawns at
                        // (10.5, 64, -2.5), at the TNT's base height.
                        spawnLoc.setX(spawnLoc.getX() + .5);
                        spawnLoc.setZ(spawnLoc.getZ() + .5);
                        // get quantity
                        int quantity = this.getConfig().getInt("mobs.creeper.quantity");
                        // getInt gives 0 for a missing or non-numeric key, and any value below 1
                        // is raised to 1, so a build always spawns at least one mob. There is no
                        // upper bound, and every mob spawns at the same point.
                        if (quantity < 1) {
                            quantity = 1;
                        }
                        // create mob(s)
                        for (int i = 0; i < quantity; i++) {
                            // summon creeper
                            Creeper creeper = b2.getWorld().spawn(spawnLoc, Creeper.class);
                            // set health
                            AttributeInstance health = creeper.getAttribute(Attribute.GENERIC_MAX_HEALTH);
                            // update max hp
                            health.setBaseValue(this.getConfig().getDouble("mobs.creeper.health"));
                            // set the mobs health to max
                            creeper.setHealth(this.getConfig().getDouble("mobs.creeper.health"));
                            // check custom name enabled
                            if (this.getConfig().getBoolean("mobs.creeper.customname.enabled")) {
                                // set custom name visible
                                creeper.setCustomNameVisible(true);
                                // set custom name
                                creeper.setCustomName(this.getConfig().getString("mobs.creeper.customname.name"));
                            }
                            // set glowing
                            creeper.setGlowing(this.getConfig().getBoolean("mobs.creeper.glowing"));
                            // set invulnerable
                            creeper.setInvulnerable(this.getConfig().getBoolean("mobs.creeper.invulnerable"));
                            // set powered
                            creeper.setPowered(this.getConfig().getBoolean("mobs.creeper.powered"));
                            // set explosion radius
                            creeper.setExplosionRadius(this.getConfig().getInt("mobs.creeper.explosion_radius"));
                        }
                        // change blocks types to air
                        b2.setType(Material.AIR);
                        // The blocks are cleared only after the spawn loop has run, so the TNT is
                        // used up only when a build succeeds.
                        b.setType(Material.AIR);
                    }
                    else {
                        // Without the permission the event is not cancelled, so the head stays on
                        // the TNT and nothing spawns.
                        p.sendMessage(ChatColor.RED + "You do not have permission to build this mob.");
                    }
                }
            }
        }
        // check skeleton
        else if (b.getType() == Material.SKELETON_SKULL) {
            // check enabled
            if (this.getConfig().getBoolean("mobs.skeleton.enabled")) {
                // get block below
                Location bl = b.getLocation();
                // This is the same downward step as in the creeper branch. The skeleton's base is
                // a single bone block.
                bl.setY(bl.getY() - 1);
                Block b2 = bl.getWorld().getBlockAt(bl);
                // check block below
                if (b2.getType() == Material.BONE_BLOCK) {
                    // check permission
                    if (p.hasPermission("blockmobs.user.build.skeleton")) {
                        // cancel event
                        event.setCancelled(true);
                        // spawn location
                        Location spawnLoc = b2.getLocation();
                        // The spawn point is centred on the bone block in the same way as the
                        // creeper's. For a bone block at (0, 70, 0), the skeleton appears at (0.5,
                        // 70, 0.5).
                        spawnLoc.setX(spawnLoc.getX() + .5);
                        spawnLoc.setZ(spawnLoc.getZ() + .5);
                        // get quantity
                        int quantity = this.getConfig().getInt("mobs.skeleton.quantity");
                        // Inside the loop, the max-health base value is set before setHealth
                        // because Bukkit rejects a health above the current maximum. A configured
                        // health of 40 would fail against the default maximum of 20 if setHealth
                        // ran first.
                        if (quantity < 1) {
                            quantity = 1;
                        }
                        // create mob(s)
                        for (int i = 0; i < quantity; i++) {
                            // summon skeleton
                            Skeleton skeleton = b2.getWorld().spawn(spawnLoc, Skeleton.class);
                            // set health
                            AttributeInstance health = skeleton.getAttribute(Attribute.GENERIC_MAX_HEALTH);
                            // update max hp
                            health.setBaseValue(this.getConfig().getDouble("mobs.skeleton.health"));
                            // set the mobs health to max
                            skeleton.setHealth(this.getConfig().getDouble("mobs.skeleton.health"));
                            // check custom name enabled
                            if (this.getConfig().getBoolean("mobs.skeleton.customname.enabled")) {
                                // set custom name visible
                                skeleton.setCustomNameVisible(true);
                                // set custom name
                                skeleton.setCustomName(this.getConfig().getString("mobs.skeleton.customname.name"));
                            }
                            // set glowing
                            skeleton.setGlowing(this.getConfig().getBoolean("mobs.skeleton.glowing"));
                            // set invulnerable
                            skeleton.setInvulnerable(this.getConfig().getBoolean("mobs.skeleton.invulnerable"));
                        }
                        // change blocks types to air
                        b2.setType(Material.AIR);
                        b.setType(Material.AIR);
                    }
                    else {
                        p.sendMessage(ChatColor.RED + "You do not have permission to build this mob.");
                    }
                }
            }
        }
        // check wither skeleton
        else if (b.getType() == Material.WITHER_SKELETON_SKULL) {
            // check enabled
            if (this.getConfig().getBoolean("mobs.witherskeleton.enabled")) {
                // get block below
                Location bl = b.getLocation();
                // The wither skeleton needs a taller build, a head on two stacked coal blocks,
                // checked from the top down.
                bl.setY(bl.getY() - 1);
                Block b2 = bl.getWorld().getBlockAt(bl);
                // check block below
                if (b2.getType() == Material.COAL_BLOCK) {
                    // get block below
                    Location b2l = b2.getLocation();
                    // This steps one block further down from the first coal block. For a head at y
                    // 66, the coal blocks must sit at y 65 and y 64.
                    b2l.setY(b2l.getY() - 1);
                    Block b3 = b2.getWorld().getBlockAt(b2l);
                    // check block below
                    if (b3.getType() == Material.COAL_BLOCK) {
                        // check permission
                        if (p.hasPermission("blockmobs.user.build.witherskeleton")) {
                            // cancel event
                            event.setCancelled(true);
                            // spawn location
                            Location spawnLoc = b3.getLocation();
                            // The spawn point is the lower coal block, not the one under the head,
                            // so the mob stands where the column began.
                            spawnLoc.setX(spawnLoc.getX() + .5);
                            spawnLoc.setZ(spawnLoc.getZ() + .5);
                            // get quantity
                            int quantity = this.getConfig().getInt("mobs.witherskeleton.quantity");
                            // This is the same floor of 1 as the other branches. The config is
                            // read again for every mob inside the loop.
                            if (quantity < 1) {
                                quantity = 1;
                            }
                            // create mob(s)
                            for (int i = 0; i < quantity; i++) {
                                // summon wither skeleton
                                WitherSkeleton witherskeleton = b3.getWorld().spawn(spawnLoc, WitherSkeleton.class);
                                // set health
                                AttributeInstance health = witherskeleton.getAttribute(Attribute.GENERIC_MAX_HEALTH);
                                // update max hp
                                health.setBaseValue(this.getConfig().getDouble("mobs.witherskeleton.health"));
                                // set the mobs health to max
                                witherskeleton.setHealth(this.getConfig().getDouble("mobs.witherskeleton.health"));
                                // check custom name enabled
                                if (this.getConfig().getBoolean("mobs.witherskeleton.customname.enabled")) {
                                    // set custom name visible
                                    witherskeleton.setCustomNameVisible(true);
                                    // set custom name
                                    witherskeleton.setCustomName(this.getConfig().getString("mobs.witherskeleton.customname.name"));
                                }
                                // set glowing
                                witherskeleton.setGlowing(this.getConfig().getBoolean("mobs.witherskeleton.glowing"));
                                // set invulnerable
                                witherskeleton.setInvulnerable(this.getConfig().getBoolean("mobs.witherskeleton.invulnerable"));
                            }
                            // change blocks types to air
                            b3.setType(Material.AIR);
                            // All three cells are cleared from the bottom up, once every wither
                            // skeleton has spawned.
                            b2.setType(Material.AIR);
                            b.setType(Material.AIR);
                        }
                        else {
                            p.sendMessage(ChatColor.RED + "You do not have permission to build this mob.");
                        }
                    }
                }
            }
        }
        // check husk
        else if (b.getType() == Material.ZOMBIE_HEAD) {
            // check enabled
            if (this.getConfig().getBoolean("mobs.husk.enabled")) {
                // get block below
                Location bl = b.getLocation();
                // The husk shares the bone block base with the skeleton. Because the head type is
                // checked first, only the zombie head tells the two builds apart.
                bl.setY(bl.getY() - 1);
                Block b2 = bl.getWorld().getBlockAt(bl);
                // check block below
                if (b2.getType() == Material.BONE_BLOCK) {
                    // check permission
                    if (p.hasPermission("blockmobs.user.build.husk")) {
                        // cancel event
                        event.setCancelled(true);
                        // spawn location
                        Location spawnLoc = b2.getLocation();
                        // Centred like the other builds, on the bone block under the zombie head.
                        spawnLoc.setX(spawnLoc.getX() + .5);
                        spawnLoc.setZ(spawnLoc.getZ() + .5);
                        // get quantity
                        int quantity = this.getConfig().getInt("mobs.husk.quantity");
                        // The quantity floor is the same; a stored quantity of -5 still spawns one
                        // husk.
                        if (quantity < 1) {
                            quantity = 1;
                        }
                        // create mob(s)
                        for (int i = 0; i < quantity; i++) {
                            // summon husk
                            Husk husk = b2.getWorld().spawn(spawnLoc, Husk.class);
                            // set health
                            AttributeInstance health = husk.getAttribute(Attribute.GENERIC_MAX_HEALTH);
                            // update max hp
                            health.setBaseValue(this.getConfig().getDouble("mobs.husk.health"));
                            // set the mobs health to max
                            husk.setHealth(this.getConfig().getDouble("mobs.husk.health"));
                            // check custom name enabled
                            if (this.getConfig().getBoolean("mobs.husk.customname.enabled")) {
                                // set custom name visible
                                husk.setCustomNameVisible(true);
                                // set custom name
                                husk.setCustomName(this.getConfig().getString("mobs.husk.customname.name"));
                            }
                            // set glowing
                            husk.setGlowing(this.getConfig().getBoolean("mobs.husk.glowing"));
                            // set invulnerable
                            husk.setInvulnerable(this.getConfig().getBoolean("mobs.husk.invulnerable"));
                        }
                        // change blocks types to air
                        b2.setType(Material.AIR);
                        b.setType(Material.AIR);
                    }
                    else {
                        p.sendMessage(ChatColor.RED + "You do not have permission to build this mob.");
                    }
                }
            }
        }
        // check villager
        else if (b.getType() == Material.PLAYER_HEAD) {
            // check enabled
            if (this.getConfig().getBoolean("mobs.villager.enabled")) {
                // get block below
                Location bl = b.getLocation();
                // The villager build is a player head on an emerald block. Any player head
                // matches, whatever skin it carries, because only the material is compared.
                bl.setY(bl.getY() - 1);
                Block b2 = bl.getWorld().getBlockAt(bl);
                // check block below
                if (b2.getType() == Material.EMERALD_BLOCK) {
                    // check permission
                    if (p.hasPermission("blockmobs.user.build.villager")) {
                        // cancel event
                        event.setCancelled(true);
                        // spawn location
                        Location spawnLoc = b2.getLocation();
                        // Centred on the emerald block, which is then cleared along with the head.
                        spawnLoc.setX(spawnLoc.getX() + .5);
                        spawnLoc.setZ(spawnLoc.getZ() + .5);
                        // get quantity
                        int quantity = this.getConfig().getInt("mobs.villager.quantity");
                        // A missing villager quantity key reads as 0 and becomes 1.
                        if (quantity < 1) {
                            quantity = 1;
                        }
                        // create mob(s)
                        for (int i = 0; i < quantity; i++) {
                            // summon villager
                            Villager villager = b2.getWorld().spawn(spawnLoc, Villager.class);
                            // set health
                            AttributeInstance health = villager.getAttribute(Attribute.GENERIC_MAX_HEALTH);
                            // update max hp
                            health.setBaseValue(this.getConfig().getDouble("mobs.villager.health"));
                            // set the mobs health to max
                            villager.setHealth(this.getConfig().getDouble("mobs.villager.health"));
                            // check custom name enabled
                            if (this.getConfig().getBoolean("mobs.villager.customname.enabled")) {
                                // set custom name visible
                                villager.setCustomNameVisible(true);
                                // set custom name
                                villager.setCustomName(this.getConfig().getString("mobs.villager.customname.name"));
                            }
                            // set glowing
                            villager.setGlowing(this.getConfig().getBoolean("mobs.villager.glowing"));
                            // set invulnerable
                            villager.setInvulnerable(this.getConfig().getBoolean("mobs.villager.invulnerable"));
                        }
                        // change blocks types to air
                        b2.setType(Material.AIR);
                        b.setType(Material.AIR);
                    }
                    else {
                        p.sendMessage(ChatColor.RED + "You do not have permission to build this mob.");
                    }
                }
            }
        }
        // check ender dragon
        else if (b.getType() == Material.DRAGON_HEAD) {
            // check enabled
            if (this.getConfig().getBoolean("mobs.dragon.enabled")) {
                // The dragon build is a dragon head on two stacked dragon eggs, found with the
                // same downward steps as the wither skeleton build.
                Location bl = b.getLocation();
                bl.setY(bl.getY() - 1);
                Block b2 = bl.getWorld().getBlockAt(bl);
                // check block below
                if (b2.getType() == Material.DRAGON_EGG) {
                    // get block below
                    Location b2l = b2.getLocation();
                    // The second egg is one block below the first. For a head at y 80, eggs are
                    // needed at y 79 and y 78.
                    b2l.setY(b2l.getY() - 1);
                    Block b3 = b2.getWorld().getBlockAt(b2l);
                    // check block below
                    if (b3.getType() == Material.DRAGON_EGG) {
                        // check permission
                        if (p.hasPermission("blockmobs.user.build.dragon")) {
                            // cancel event
                            event.setCancelled(true);
                            // spawn location
                            Location spawnLoc = b3.getLocation();
                            // The dragon spawns at the lower egg's centre, the base of the column.
                            spawnLoc.setX(spawnLoc.getX() + .5);
                            spawnLoc.setZ(spawnLoc.getZ() + .5);
                            // get quantity
                            int quantity = this.getConfig().getInt("mobs.dragon.quantity");
                            // Each dragon gets its own createBossBar call inside the loop, so a
                            // quantity of 3 starts three bars and three per-tick tasks, all shown
                            // to the builder.
                            if (quantity < 1) {
                                quantity = 1;
                            }
                            // create mob(s)
                            for (int i = 0; i < quantity; i++) {
                                // summon ender dragon
                                EnderDragon dragon = b3.getWorld().spawn(spawnLoc, EnderDragon.class);
                                // set health
                                AttributeInstance health = dragon.getAttribute(Attribute.GENERIC_MAX_HEALTH);
                                // update max hp
                                health.setBaseValue(this.getConfig().getDouble("mobs.dragon.health"));
                                // set the mobs health to max
                                dragon.setHealth(this.getConfig().getDouble("mobs.dragon.health"));
                                // check custom name enabled
                                if (this.getConfig().getBoolean("mobs.dragon.customname.enabled")) {
                                    // set custom name visible
                                    dragon.setCustomNameVisible(true);
                                    // set custom name
                                    dragon.setCustomName(this.getConfig().getString("mobs.dragon.customname.name"));
                                }
                                // set glowing
                                dragon.setGlowing(this.getConfig().getBoolean("mobs.dragon.glowing"));
                                // set invulnerable
                                dragon.setInvulnerable(this.getConfig().getBoolean("mobs.dragon.invulnerable"));
                                // create boss bar
                                dragon.getBossBar();
                                // Each dragon gets its own bar and its own per-tick task, so
                                // several dragons never share one bar. The player who built it sees it.
                                createBossBar(this, dragon, "Ender Dragon", BarColor.PURPLE, BarStyle.SOLID, BarFlag.CREATE_FOG, BarFlag.PLAY_BOSS_MUSIC, BarFlag.DARKEN_SKY).addPlayer(p);
                                // set dragon phase
                                dragon.setPhase(EnderDragon.Phase.CIRCLING);
                            }
                            // change blocks types to air
                            b3.setType(Material.AIR);
                            b2.setType(Material.AIR);
                            b.setType(Material.AIR);
                        }
                        else {
                            // As in the other branches, a missing permission leaves the head
                            // placed on the eggs.
                            p.sendMessage(ChatColor.RED + "You do not have permission to build this mob.");
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles only "blockmobs". Returning true for it stops Bukkit from printing the plugin.yml
     * usage text, and returning false for any other name passes it on. Both help and reload are
     * matched case-insensitively.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Non-player senders, such as the console, get true with no reply, so reload can only be
        // run from in game.
        if (cmd.getName().equalsIgnoreCase("blockmobs")) {
            // check sender
            if (!(sender instanceof Player)) return true;
            // check args
            if (args.length != 1) {
                // Any argument count other than one, including none, ends here with the syntax
                // hint.
                sender.sendMessage(ChatColor.RED + "Incorrect Syntax!");
                sender.sendMessage(ChatColor.GRAY + "/blockmobs <help | reload>");
                return true;
            }
            // get arg
            String arg1 = args[0];
            // check arg 1
            if (arg1.equalsIgnoreCase("help")) {
                // check permission
                if (sender.hasPermission("blockmobs.user.help")) {
                    // Help text is shown only to holders of blockmobs.user.help. Others get the
                    // permission message below.
                    sender.sendMessage(ChatColor.GREEN + "BlockMobs Help");
                    sender.sendMessage(ChatColor.GRAY + "/blockmobs help - Shows this page.");
                    sender.sendMessage(ChatColor.GRAY + "/blockmobs reload - Reloads configuration.");
                }
                else {
                    sender.sendMessage(ChatColor.RED + "You do not have permission to perform this command.");
                }
            }
            else if (arg1.equalsIgnoreCase("reload")) {
                // check permission
                if (sender.hasPermission("blockmobs.admin.reload")) {
                    // reload config
                    try {
                        // reloadConfig rereads config.yml from disk but does not call checkConfig.
                        // Keys missing from the file stay missing, and the getters in onBlockPlace
                        // then return their type defaults: false, 0 or 0.0.
                        this.reloadConfig();
                        sender.sendMessage(ChatColor.GREEN + "Successfully reloaded config!");
                    }
                    catch (Exception ex) {
                        // Any exception from the reload is caught and its message is sent to the
                        // sender instead of propagating to the command system.
                        sender.sendMessage(ChatColor.RED + "Failed to reload config!");
                        sender.sendMessage(ChatColor.RED + ex.getMessage());
                    }
                }
                else {
                    sender.sendMessage(ChatColor.RED + "You do not have permission to perform this command.");
                }
            }
            else {
                // An argument other than help or reload gets this reply, and still returns true
                // below.
                sender.sendMessage(ChatColor.RED + "Unrecognised argument!");
                sender.sendMessage(ChatColor.GRAY + "/blockmobs <help | reload>");
            }
            // True for every "blockmobs" path, so Bukkit never adds its own usage message.
            return true;
        }
        return false;
    }

    /**
     * Suggests help and reload for the first argument only. The suggestions are not filtered by
     * what is typed, so "re" still gets both. For later arguments the empty list offers nothing,
     * while null for other commands leaves completion to the server's default.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (command.getName().equalsIgnoreCase("blockmobs")) {
            List<String> l = new ArrayList<>();
            if (args.length == 1) {
                l.add("help");
                l.add("reload");
            }
            return l;
        }
        return null;
    }

    /**
     * Creates a bar with the given flags and starts a per-tick task that tracks the entity's
     * health. The caller adds the players to the bar.
     */
    private static BossBar createBossBar(Plugin plugin, LivingEntity livingEntity, String title, BarColor color, BarStyle style, BarFlag... flags) {
        // create boss bar
        BossBar bossBar = plugin.getServer().createBossBar(title, color, style, flags);

        // update progress
        new BukkitRunnable() {
            // The timer was started with a delay of 0 and a period of 1, so run executes every
            // server tick, about 20 times a second, on the main thread.
            @Override
            public void run() {
                if (!livingEntity.isDead()) {
                    AttributeInstance maxhp = livingEntity.getAttribute(Attribute.GENERIC_MAX_HEALTH);
                    // Progress is current health divided by the effective max health, which
                    // includes attribute modifiers. With 100 health out of a 200 maximum, the bar
                    // shows 0.5.
                    bossBar.setProgress(livingEntity.getHealth() / maxhp.getValue());
                }
                else {
                    // remove players
                    List<Player> players = bossBar.getPlayers();
                    // Once the entity is dead, every player is taken off the bar, the bar is
                    // hidden and cancel stops this timer, so the task ends with the entity.
                    for (Player player : players) {
                        bossBar.removePlayer(player);
                    }
                    bossBar.setVisible(false);
                    // cancel task
                    cancel();
                }
            }
    
        }.runTaskTimer(plugin, 0, 1);

        // The same bar the task updates. The caller in onBlockPlace shows it to the builder.
        return bossBar;
    }

}
