/*
 * Lets players build mobs by placing a mob head on top of certain blocks, with each mob's settings
 * read from the plugin's config. When the plugin is enabled, it registers itself for block-place
 * events and the blockmobs command, then runs checkConfig to write any missing default keys.
 * onBlockPlace re-reads getConfig() on every placement rather than caching values. As a result, a
 * config change made by the reload subcommand applies to the very next head placed. The only
 * shared state is the plugin's in-memory configuration, which checkConfig fills, reloadConfig
 * replaces and the event handler reads.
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
import org.bukkit.SkullType;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.block.Block;
import org.bukkit.block.Skull;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Husk;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Villager;
import org.bukkit.entity.WitherSkeleton;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One object serves as the plugin, the event listener and the command handler. It keeps no fields
 * of its own and relies on the configuration held by JavaPlugin.
 */
public class Main extends JavaPlugin implements Listener {

    @Override
    public void onEnable() {
        // The same instance is passed as both listener and owning plugin, so its @EventHandler
        // methods are bound to this plugin's lifetime.
        Bukkit.getServer().getPluginManager().registerEvents(this, this);
        getLogger().info(ChatColor.GREEN + "BlockMobs Enabled!");
        // getCommand only returns a command declared in the plugin description; setExecutor routes
        // /blockmobs to onCommand below.
        this.getCommand("blockmobs").setExecutor(this);
        // This runs after registration, which is harmless because handlers read the config only
        // when an event or command arrives.
        checkConfig();
    }

    @Override
    public void onDisable() {
        getLogger().info(ChatColor.RED + "BlockMobs Disabled...");
    }

    /**
     * Fills in missing config keys, but only when there is no config file or its VERSION differs
     * from the plugin's version. If the versions match, nothing is written, so hand-edited values
     * and deleted keys are left as they are. For example, a file at VERSION 1.0 loaded by plugin
     * 1.1 gets VERSION 1.1 plus any absent mob keys, and all its existing values are kept.
     */
    public void checkConfig() {
        PluginDescriptionFile pdf = this.getDescription();

        File configFile = new File(this.getDataFolder(), "config.yml");
        // Objects.equals handles a null VERSION, which is what a first run without a stored
        // version produces, so this case also counts as a change.
        if ((!configFile.exists()) || (!Objects.equals(this.getConfig().getString("VERSION"), pdf.getVersion()))) {
            // When no version was stored, the old side of this message prints as null.
            getLogger().info(ChatColor.YELLOW + "Version change detected! " + this.getConfig().getString("VERSION") + " << Old | New >> " + pdf.getVersion());
            // VERSION is written unconditionally, while every mob key below goes through SafeSet
            // and is only added when missing.
            this.getConfig().set("VERSION", pdf.getVersion());

            // Each mob gets the same group of keys: enabled, customname.enabled, customname.name,
            // glowing, invulnerable, health and quantity. Only the creeper also has a powered
            // flag, which onBlockPlace reads in the creeper branch alone.
            SafeSet("mobs.creeper.enabled", true);
            SafeSet("mobs.creeper.customname.enabled", false);
            SafeSet("mobs.creeper.customname.name", "Barry the Creeper");
            SafeSet("mobs.creeper.glowing", false);
            SafeSet("mobs.creeper.invulnerable", false);
            SafeSet("mobs.creeper.health", 20.0);
            SafeSet("mobs.creeper.quantity", 1);
            SafeSet("mobs.creeper.powered", false);

            SafeSet("mobs.skeleton.enabled", true);
            SafeSet("mobs.skeleton.customname.enabled", false);
            SafeSet("mobs.skeleton.customname.name", "Stacy the Skeleton");
            SafeSet("mobs.skeleton.glowing", false);
            SafeSet("mobs.skeleton.invulnerable", false);
            SafeSet("mobs.skeleton.health", 20.0);
            SafeSet("mobs.skeleton.quantity", 1);

            SafeSet("mobs.witherskeleton.enabled", true);
            SafeSet("mobs.witherskeleton.customname.enabled", false);
            SafeSet("mobs.witherskeleton.customname.name", "Darren the Wither Skeleton");
            SafeSet("mobs.witherskeleton.glowing", false);
            SafeSet("mobs.witherskeleton.invulnerable", false);
            SafeSet("mobs.witherskeleton.health", 20.0);
            SafeSet("mobs.witherskeleton.quantity", 1);

            SafeSet("mobs.husk.enabled", true);
            SafeSet("mobs.husk.customname.enabled", false);
            SafeSet("mobs.husk.customname.name", "Harry the Husk");
            SafeSet("mobs.husk.glowing", false);
            SafeSet("mobs.husk.invulnerable", false);
            SafeSet("mobs.husk.health", 20.0);
            SafeSet("mobs.husk.quantity", 1);

            SafeSet("mobs.villager.enabled", true);
            SafeSet("mobs.villager.customname.enabled", false);
            SafeSet("mobs.villager.customname.name", "Bob the Villager");
            SafeSet("mobs.villager.glowing", false);
            SafeSet("mobs.villager.invulnerable", false);
            SafeSet("mobs.villager.health", 20.0);
            SafeSet("mobs.villager.quantity", 1);

            // The dragon is the only mob disabled by default, and its default health is 200
            // instead of 20.
            SafeSet("mobs.dragon.enabled", false);
            SafeSet("mobs.dragon.customname.enabled", false);
            SafeSet("mobs.dragon.customname.name", "Carson the Dragon");
            SafeSet("mobs.dragon.glowing", false);
            SafeSet("mobs.dragon.invulnerable", false);
            SafeSet("mobs.dragon.health", 200.0);
            SafeSet("mobs.dragon.quantity", 1);

            // This writes the whole in-memory config back to config.yml, so user values and newly
            // added defaults are saved together.
            saveConfig();

            getLogger().info(ChatColor.GREEN + "Generated / Updated Config File!");
        }
    }

    /**
     * A default is stored only when getString returns null for the path, so a value already
     * present is never overwritten. All four overloads share this test and differ only in the type
     * of value they store.
     */
    private void SafeSet(String path, String v) {
        if (this.getConfig().getString(path) == null) {
            this.getConfig().set(path, v);
        }
    }

    /**
     * The boolean, int and double overloads keep the YAML value typed, so getBoolean, getInt and
     * getDouble read it back directly. For example, SafeSet("mobs.creeper.health", 20.0) selects
     * the double overload and stores 20.0 rather than text.
     */
    private void SafeSet(String path, boolean v) {
        if (this.getConfig().getString(path) == null) {
            this.getConfig().set(path, v);
        }
    }

    private void SafeSet(String path, int v) {
        if (this.getConfig().getString(path) == null) {
            this.getConfig().set(path, v);
        }
    }

    private void SafeSet(String path, double v) {
        if (this.getConfig().getString(path) == null) {
            this.getConfig().set(path, v);
        }
    }

    /**
     * Runs on every block placement and acts only when the placed block is a head. The head's
     * skull type picks the mob, and the block or blocks beneath must match that mob's recipe
     * before anything happens. If the recipe matches and the player has the build permission, the
     * placement is cancelled, the configured number of mobs is spawned, and the whole structure is
     * set to air. Without the permission, the player gets a message and the head stays placed. A
     * disabled mob or a wrong base block leaves the placement untouched and sends no message.
     */
    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        Player p = event.getPlayer();
        Block b = event.getBlockPlaced();
        // All head kinds share this material, so the mob is told apart by the Skull block state
        // read on the next line.
        if (b.getType() == Material.SKULL) {
            Skull bs = (Skull) b.getState();
            if (bs.getSkullType() == SkullType.CREEPER) {
                if (this.getConfig().getBoolean("mobs.creeper.enabled")) {

                    Location bl = b.getLocation();

                    // The base is the block directly below the head. For example, a head placed at
                    // y=64 is checked against the block at y=63.
                    bl.setY(bl.getY() - 1);

                    Block b2 = bl.getWorld().getBlockAt(bl);

                    if (b2.getType() == Material.TNT) {
                        if (p.hasPermission("blockmobs.user.build.creeper")) {

                            // The event is cancelled only after both the structure and the
                            // permission check pass, so heads placed anywhere else behave
                            // normally.
                            event.setCancelled(true);

                            Location spawnLoc = b2.getLocation();

                            // Block locations sit on the block's integer corner, and adding 0.5 on
                            // X and Z centres the spawn. For example, base block (10, 63, -3)
                            // gives a spawn point of (10.5, 63, -2.5).
                            spawnLoc.setX(spawnLoc.getX() + 0.5);
                            spawnLoc.setZ(spawnLoc.getZ() + 0.5);

                            int quantity = this.getConfig().getInt("mobs.creeper.quantity");

                            // getInt returns 0 for a missing key, and zero or negative values are
                            // raised to 1, so a completed structure always yields at least one
                            // mob. There is no upper limit, so a quantity of 50 spawns 50 creepers
                            // at the same point.
                            if (quantity < 1) {
                                quantity = 1;
                            }

                            for (int i = 0; i < quantity; i++) {
                                Creeper creeper = b2.getWorld().spawn(spawnLoc, Creeper.class);

                                // The maximum health is raised before the current health is set,
                                // because Bukkit rejects a health value above the entity's
                                // maximum. For example, health 40 first lifts the maximum from 20
                                // to 40 and then fills it. Reversing these two steps would fail
                                // for any value above 20.
                                AttributeInstance health = creeper.getAttribute(Attribute.GENERIC_MAX_HEALTH);
                                health.setBaseValue(this.getConfig().getDouble("mobs.creeper.health"));
                                creeper.setHealth(this.getConfig().getDouble("mobs.creeper.health"));

                                // A name is only applied, and made visible, when its flag is on;
                                // otherwise the mob keeps no custom name.
                                if (this.getConfig().getBoolean("mobs.creeper.customname.enabled")) {
                                    creeper.setCustomNameVisible(true);
                                    creeper.setCustomName(this.getConfig().getString("mobs.creeper.customname.name"));
                                }
                                creeper.setGlowing(this.getConfig().getBoolean("mobs.creeper.glowing"));
                                creeper.setInvulnerable(this.getConfig().getBoolean("mobs.creeper.invulnerable"));
                                // Powered is the one creeper-only setting; the other mob branches
                                // have no equivalent line.
                                creeper.setPowered(this.getConfig().getBoolean("mobs.creeper.powered"));
                            }

                            // Both the TNT base and the head are cleared, so the structure is
                            // consumed and cannot be triggered again.
                            b2.setType(Material.AIR);
                            b.setType(Material.AIR);
                        } else {
                            // The event is not cancelled here, so the head and the TNT stay in the
                            // world.
                            p.sendMessage(ChatColor.RED + "You do not have permission to build this mob.");
                        }
                    }
                }
            } else if (bs.getSkullType() == SkullType.SKELETON) {
                // The skeleton recipe is a skeleton head on a bone block.
                if (this.getConfig().getBoolean("mobs.skeleton.enabled")) {

                    Location bl = b.getLocation();

                    bl.setY(bl.getY() - 1);

                    Block b2 = bl.getWorld().getBlockAt(bl);

                    // The husk branch uses the same bone-block base, so only the skull type
                    // decides whether a skeleton or a husk is built.
                    if (b2.getType() == Material.BONE_BLOCK) {
                        if (p.hasPermission("blockmobs.user.build.skeleton")) {

                            event.setCancelled(true);

                            Location spawnLoc = b2.getLocation();

                            spawnLoc.setX(spawnLoc.getX() + 0.5);
                            spawnLoc.setZ(spawnLoc.getZ() + 0.5);

                            int quantity = this.getConfig().getInt("mobs.skeleton.quantity");

                            if (quantity < 1) {
                                quantity = 1;
                            }

                            for (int i = 0; i < quantity; i++) {
                                Skeleton skeleton = b2.getWorld().spawn(spawnLoc, Skeleton.class);

                                AttributeInstance health = skeleton.getAttribute(Attribute.GENERIC_MAX_HEALTH);
                                health.setBaseValue(this.getConfig().getDouble("mobs.skeleton.health"));
                                skeleton.setHealth(this.getConfig().getDouble("mobs.skeleton.health"));

                                if (this.getConfig().getBoolean("mobs.skeleton.customname.enabled")) {
                                    skeleton.setCustomNameVisible(true);
                                    skeleton.setCustomName(this.getConfig().getString("mobs.skeleton.customname.name"));
                                }
                                skeleton.setGlowing(this.getConfig().getBoolean("mobs.skeleton.glowing"));
                                skeleton.setInvulnerable(this.getConfig().getBoolean("mobs.skeleton.invulnerable"));
                            }

                            b2.setType(Material.AIR);
                            b.setType(Material.AIR);
                        } else {
                            p.sendMessage(ChatColor.RED + "You do not have permission to build this mob.");
                        }
                    }
                }
            } else if (bs.getSkullType() == SkullType.WITHER) {
                // The wither skeleton recipe needs two coal blocks stacked under a wither head.
                if (this.getConfig().getBoolean("mobs.witherskeleton.enabled")) {

                    Location bl = b.getLocation();

                    bl.setY(bl.getY() - 1);

                    Block b2 = bl.getWorld().getBlockAt(bl);

                    // Each layer is checked in turn going down. For a head at y=64, coal is
                    // required at y=63 (b2) and at y=62 (b3).
                    if (b2.getType() == Material.COAL_BLOCK) {

                        Location b2l = b2.getLocation();

                        b2l.setY(b2l.getY() - 1);

                        Block b3 = b2.getWorld().getBlockAt(b2l);
                        if (b3.getType() == Material.COAL_BLOCK) {
                            if (p.hasPermission("blockmobs.user.build.witherskeleton")) {

                                event.setCancelled(true);

                                // Mobs from two-block recipes spawn at the lowest block of the
                                // structure, b3, not at the block just below the head.
                                Location spawnLoc = b3.getLocation();

                                spawnLoc.setX(spawnLoc.getX() + 0.5);
                                spawnLoc.setZ(spawnLoc.getZ() + 0.5);

                                int quantity = this.getConfig().getInt("mobs.witherskeleton.quantity");

                                if (quantity < 1) {
                                    quantity = 1;
                                }

                                for (int i = 0; i < quantity; i++) {
                                    WitherSkeleton witherskeleton = b3.getWorld().spawn(spawnLoc, WitherSkeleton.class);

                                    AttributeInstance health = witherskeleton.getAttribute(Attribute.GENERIC_MAX_HEALTH);
                                    health.setBaseValue(this.getConfig().getDouble("mobs.witherskeleton.health"));
                                    witherskeleton.setHealth(this.getConfig().getDouble("mobs.witherskeleton.health"));

                                    if (this.getConfig().getBoolean("mobs.witherskeleton.customname.enabled")) {
                                        witherskeleton.setCustomNameVisible(true);
                                        witherskeleton.setCustomName(this.getConfig().getString("mobs.witherskeleton.customname.name"));
                                    }
                                    witherskeleton.setGlowing(this.getConfig().getBoolean("mobs.witherskeleton.glowing"));
                                    witherskeleton.setInvulnerable(this.getConfig().getBoolean("mobs.witherskeleton.invulnerable"));
                                }

                                // All three blocks are cleared, from the bottom coal block up to
                                // the head.
                                b3.setType(Material.AIR);
                                b2.setType(Material.AIR);
                                b.setType(Material.AIR);
                            } else {
                                p.sendMessage(ChatColor.RED + "You do not have permission to build this mob.");
                            }
                        }
                    }
                }
            } else if (bs.getSkullType() == SkullType.ZOMBIE) {
                // A zombie head on a bone block produces a husk, not a zombie.
                if (this.getConfig().getBoolean("mobs.husk.enabled")) {

                    Location bl = b.getLocation();

                    bl.setY(bl.getY() - 1);

                    Block b2 = bl.getWorld().getBlockAt(bl);

                    if (b2.getType() == Material.BONE_BLOCK) {
                        if (p.hasPermission("blockmobs.user.build.husk")) {

                            event.setCancelled(true);

                            Location spawnLoc = b2.getLocation();

                            spawnLoc.setX(spawnLoc.getX() + 0.5);
                            spawnLoc.setZ(spawnLoc.getZ() + 0.5);

                            int quantity = this.getConfig().getInt("mobs.husk.quantity");

                            if (quantity < 1) {
                                quantity = 1;
                            }

                            for (int i = 0; i < quantity; i++) {
                                Husk husk = b2.getWorld().spawn(spawnLoc, Husk.class);

                                AttributeInstance health = husk.getAttribute(Attribute.GENERIC_MAX_HEALTH);
                                health.setBaseValue(this.getConfig().getDouble("mobs.husk.health"));
                                husk.setHealth(this.getConfig().getDouble("mobs.husk.health"));

                                if (this.getConfig().getBoolean("mobs.husk.customname.enabled")) {
                                    husk.setCustomNameVisible(true);
                                    husk.setCustomName(this.getConfig().getString("mobs.husk.customname.name"));
                                }
                                husk.setGlowing(this.getConfig().getBoolean("mobs.husk.glowing"));
                                husk.setInvulnerable(this.getConfig().getBoolean("mobs.husk.invulnerable"));
                            }

                            b2.setType(Material.AIR);
                            b.setType(Material.AIR);
                        } else {
                            p.sendMessage(ChatColor.RED + "You do not have permission to build this mob.");
                        }
                    }
                }
            } else if (bs.getSkullType() == SkullType.PLAYER) {
                // A player head placed on an emerald block produces a villager.
                if (this.getConfig().getBoolean("mobs.villager.enabled")) {

                    Location bl = b.getLocation();

                    bl.setY(bl.getY() - 1);

                    Block b2 = bl.getWorld().getBlockAt(bl);

                    if (b2.getType() == Material.EMERALD_BLOCK) {
                        if (p.hasPermission("blockmobs.user.build.villager")) {

                            event.setCancelled(true);

                            Location spawnLoc = b2.getLocation();

                            spawnLoc.setX(spawnLoc.getX() + 0.5);
                            spawnLoc.setZ(spawnLoc.getZ() + 0.5);

                            int quantity = this.getConfig().getInt("mobs.villager.quantity");

                            if (quantity < 1) {
                                quantity = 1;
                            }

                            for (int i = 0; i < quantity; i++) {
                                Villager villager = b2.getWorld().spawn(spawnLoc, Villager.class);

                                AttributeInstance health = villager.getAttribute(Attribute.GENERIC_MAX_HEALTH);
                                health.setBaseValue(this.getConfig().getDouble("mobs.villager.health"));
                                villager.setHealth(this.getConfig().getDouble("mobs.villager.health"));

                                if (this.getConfig().getBoolean("mobs.villager.customname.enabled")) {
                                    villager.setCustomNameVisible(true);
                                    villager.setCustomName(this.getConfig().getString("mobs.villager.customname.name"));
                                }
                                villager.setGlowing(this.getConfig().getBoolean("mobs.villager.glowing"));
                                villager.setInvulnerable(this.getConfig().getBoolean("mobs.villager.invulnerable"));
                            }

                            b2.setType(Material.AIR);
                            b.setType(Material.AIR);
                        } else {
                            p.sendMessage(ChatColor.RED + "You do not have permission to build this mob.");
                        }
                    }
                }
            } else if (bs.getSkullType() == SkullType.DRAGON) {
                // The dragon recipe is a dragon head on two stacked dragon eggs. It does nothing
                // unless mobs.dragon.enabled has been switched on, because the default is false.
                if (this.getConfig().getBoolean("mobs.dragon.enabled")) {

                    Location bl = b.getLocation();

                    bl.setY(bl.getY() - 1);

                    Block b2 = bl.getWorld().getBlockAt(bl);

                    if (b2.getType() == Material.DRAGON_EGG) {

                        Location b2l = b2.getLocation();

                        b2l.setY(b2l.getY() - 1);

                        Block b3 = b2.getWorld().getBlockAt(b2l);

                        if (b3.getType() == Material.DRAGON_EGG) {
                            if (p.hasPermission("blockmobs.user.build.dragon")) {

                                event.setCancelled(true);

                                Location spawnLoc = b3.getLocation();

                                spawnLoc.setX(spawnLoc.getX() + 0.5);
                                spawnLoc.setZ(spawnLoc.getZ() + 0.5);

                                // The dragon spawns five blocks above the bottom egg. For example,
                                // a bottom egg at (0, 70, 0) gives a spawn point of (0.5, 75,
                                // 0.5).
                                spawnLoc.setY(spawnLoc.getY() + 5);

                                int quantity = this.getConfig().getInt("mobs.dragon.quantity");

                                if (quantity < 1) {
                                    quantity = 1;
                                }

                                for (int i = 0; i < quantity; i++) {
                                    EnderDragon dragon = b3.getWorld().spawn(spawnLoc, EnderDragon.class);

                                    AttributeInstance health = dragon.getAttribute(Attribute.GENERIC_MAX_HEALTH);
                                    health.setBaseValue(this.getConfig().getDouble("mobs.dragon.health"));
                                    dragon.setHealth(this.getConfig().getDouble("mobs.dragon.health"));

                                    if (this.getConfig().getBoolean("mobs.dragon.customname.enabled")) {
                                        dragon.setCustomNameVisible(true);
                                        dragon.setCustomName(this.getConfig().getString("mobs.dragon.customname.name"));
                                    }

                                    dragon.setGlowing(this.getConfig().getBoolean("mobs.dragon.glowing"));
                                    dragon.setInvulnerable(this.getConfig().getBoolean("mobs.dragon.invulnerable"));
                                    // Each spawned dragon is given the circling phase.
                                    dragon.setPhase(EnderDragon.Phase.CIRCLING);
                                }

                                // Both eggs and the head are removed, which uses up the eggs.
                                b3.setType(Material.AIR);
                                b2.setType(Material.AIR);
                                b.setType(Material.AIR);
                            } else {
                                p.sendMessage(ChatColor.RED + "You do not have permission to build this mob.");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles /blockmobs with exactly one argument, either help or reload, each gated by its own
     * permission. The method returns true for every blockmobs invocation, including errors, so the
     * server never adds its own usage text. It returns false only for commands with another name.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("blockmobs")) {
            // A non-player sender, such as the console, gets no reply at all, and the command
            // counts as handled.
            if (!(sender instanceof Player)) {
                return true;
            }
            // Any other argument count is a syntax error. For example, both "/blockmobs" and
            // "/blockmobs reload now" print the usage line.
            if (args.length != 1) {
                sender.sendMessage(ChatColor.RED + "Incorrect Syntax!");
                sender.sendMessage(ChatColor.GRAY + "/blockmobs <help | reload>");
                return true;
            }
            String arg1 = args[0];
            // Subcommands are matched case-insensitively, so "HELP" and "Reload" are both
            // accepted.
            if (arg1.equalsIgnoreCase("help")) {
                if (sender.hasPermission("blockmobs.user.help")) {
                    sender.sendMessage(ChatColor.GREEN + "BlockMobs Help");
                    sender.sendMessage(ChatColor.GRAY + "/blockmobs help - Shows this page.");
                    sender.sendMessage(ChatColor.GRAY + "/blockmobs reload - Reloads configuration.");
                } else {
                    sender.sendMessage(ChatColor.RED + "You do not have permission to perform this command.");
                }
            } else if (arg1.equalsIgnoreCase("reload")) {
                if (sender.hasPermission("blockmobs.admin.reload")) {
                    try {
                        // This re-reads config.yml only. checkConfig is not run again, so keys
                        // deleted from the file stay absent until the version changes, reading as
                        // false, 0 or null.
                        this.reloadConfig();
                        sender.sendMessage(ChatColor.GREEN + "Successfully reloaded config!");
                    } catch (Exception ex) {
                        sender.sendMessage(ChatColor.RED + "Failed to reload config!");
                        sender.sendMessage(ChatColor.RED + ex.getMessage());
                    }
                } else {
                    sender.sendMessage(ChatColor.RED + "You do not have permission to perform this command.");
                }
            } else {
                // An unknown single argument also returns true below, so only this plugin's
                // message is shown.
                sender.sendMessage(ChatColor.RED + "Unrecognised argument!");
                sender.sendMessage(ChatColor.GRAY + "/blockmobs <help | reload>");
            }
            return true;
        }
        return false;
    }

    /**
     * For /blockmobs, the first argument is completed with help and reload, and later arguments
     * get an empty list. For any other command, null is returned, which leaves completion to the
     * server's default behaviour.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (command.getName().equalsIgnoreCase("blockmobs")) {
            // The suggestions are not filtered by what has been typed or by the sender's
            // permissions. For example, typing "re" still offers help alongside reload.
            List<String> l = new ArrayList<>();
            if (args.length == 1) {
                l.add("help");
                l.add("reload");
            }
            return l;
        }
        return null;
    }
}
