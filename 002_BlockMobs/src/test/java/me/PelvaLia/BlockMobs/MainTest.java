/*
 * Checks the BlockMobs plugin from outside by running it in this project's org.bukkit Server.
 * start() gives each test a server rooted in a temporary folder, with all printing captured in one
 * byte buffer. It loads and enables the plugin from target/classes, keeps the enable messages and
 * joins steve with the help, reload and six build permissions. Heads are placed as Material.SKULL
 * carrying a SkullType, so the tests read them back through world.getSkullType. Other checks cover
 * spawned entities, config.yml on disk and the drained output.
 */
package me.PelvaLia.BlockMobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.SkullType;
import org.bukkit.World;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Husk;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Villager;
import org.bukkit.entity.WitherSkeleton;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginConfig;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Part 002 as the stand-in server loads it from target/classes, the way it loads a jar. */
public class MainTest {
    /**
     * Lines up with NAMES by index. Dragon sits at index 5, the one the default checks expect to
     * be disabled and to have health 200.0.
     */
    private static final String[] MOBS = {"creeper", "skeleton", "witherskeleton", "husk", "villager", "dragon"};
    private static final String[] NAMES = {"Barry the Creeper", "Stacy the Skeleton", "Darren the Wither Skeleton", "Harry the Husk", "Bob the Villager", "Carson the Dragon"};

    /**
     * A new root folder for each test, so no config.yml carries over.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;
    private JavaPlugin plugin;
    private World world;
    private Player steve;
    private File config;
    /**
     * Saved before later output() calls clear the buffer that holds it.
     */
    private String enableLog;

    @Before
    public void start() throws Exception {
        // Autoflush sends each line into out as it is printed, and UTF-8 matches the decoding in
        // output().
        server = new Server(dir.getRoot(), new PrintStream(out, true, "UTF-8"));
        world = server.getWorld();
        // Server keeps plugins under plugins/ in its folder; tests read, overwrite and break this
        // file directly.
        config = new File(dir.getRoot(), "plugins/BlockMobs/config.yml");
        enable();
        enableLog = output();
        steve = server.join("steve", Arrays.asList("blockmobs.user.help", "blockmobs.admin.reload", "blockmobs.user.build.creeper",
                "blockmobs.user.build.skeleton", "blockmobs.user.build.witherskeleton", "blockmobs.user.build.husk",
                "blockmobs.user.build.villager", "blockmobs.user.build.dragon"));
    }

    /**
     * Called again after server.stop() to restart the plugin, so it reads a config.yml the test
     * has rewritten.
     */
    private void enable() throws Exception {
        plugin = server.getPluginManager().loadPlugin(new File("target/classes"));
        server.getPluginManager().enablePlugin(plugin);
    }

    /**
     * Hands back what was printed since the previous call and empties the buffer.
     */
    private String output() {
        String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        out.reset();
        return text;
    }

    /** Places the base blocks from the top down under y=64, then the skull at y=64, all at x=10, z=-4. */
    private void build(Player player, SkullType head, Material... base) {
        // Base blocks go top down, e.g. two coal blocks at y=63 then 62, and the skull goes last,
        // so the whole structure stands when the skull's place event fires. The skull is
        // Material.SKULL with its SkullType passed alongside.
        for (int i = 0; i < base.length; i++) {
            server.placeBlock(player, base[i], 10, 63 - i, -4);
        }
        server.placeBlock(player, Material.SKULL, 10, 64, -4, head);
    }

    /**
     * Non-default values throughout (health 30.0, quantity 2, flags on) so assertBuilt can see
     * each one was applied.
     */
    private void configure(String mob) {
        PluginConfig c = plugin.getConfig();
        c.set("mobs." + mob + ".enabled", true);
        c.set("mobs." + mob + ".customname.enabled", true);
        c.set("mobs." + mob + ".glowing", true);
        c.set("mobs." + mob + ".invulnerable", true);
        c.set("mobs." + mob + ".health", 30.0);
        c.set("mobs." + mob + ".quantity", 2);
    }

    /** Two mobs of the type, configured as above, on the centred base at y, and no block left of the structure. */
    private <T extends LivingEntity> List<T> assertBuilt(Class<T> type, String name, double y) {
        List<LivingEntity> mobs = world.getLivingEntities();
        // Two because configure sets quantity 2.
        assertEquals(2, mobs.size());
        for (LivingEntity mob : mobs) {
            assertTrue(type.isInstance(mob));
            // The spawn point is the centre of block x=10, z=-4, on the lowest base block. One
            // base block gives "10.5,63.0,-3.5", the way Location.toString joins it.
            assertEquals(10.5 + "," + y + "," + -3.5, mob.getLocation().toString());
            assertEquals(30.0, mob.getHealth(), 0);
            assertEquals(name, mob.getCustomName());
            assertTrue(mob.isCustomNameVisible() && mob.isGlowing() && mob.isInvulnerable());
        }
        // Covers the skull and up to three base blocks; all must be air after the build.
        for (int y2 = 61; y2 <= 64; y2++) {
            assertEquals(Material.AIR, world.getBlockAt(10, y2, -4).getType());
        }
        // Each element passed type.isInstance, so the cast through List<?> changes only the static
        // type.
        @SuppressWarnings("unchecked")
        List<T> typed = (List<T>) (List<?>) mobs;
        return typed;
    }

    @Test
    public void enableWritesEveryDefault() {
        // No config.yml existed, so the old version prints as null.
        assertEquals("[BlockMobs] BlockMobs Enabled!\n[BlockMobs] Version change detected! null << Old | New >> 1.0\n"
                + "[BlockMobs] Generated / Updated Config File!\n", enableLog);
        // Reading back from disk checks what the enable wrote, not what is held in memory.
        plugin.reloadConfig();
        PluginConfig c = plugin.getConfig();
        assertEquals("1.0", c.getString("VERSION"));
        for (int i = 0; i < MOBS.length; i++) {
            String p = "mobs." + MOBS[i] + ".";
            // True for indexes 0 to 4, false for dragon.
            assertEquals(String.valueOf(i < 5), c.getString(p + "enabled"));
            assertEquals("false", c.getString(p + "customname.enabled"));
            assertEquals(NAMES[i], c.getString(p + "customname.name"));
            assertEquals("false", c.getString(p + "glowing"));
            assertEquals("false", c.getString(p + "invulnerable"));
            // Dragon's default health is 200.0; the others have 20.0.
            assertEquals(i < 5 ? "20.0" : "200.0", c.getString(p + "health"));
            assertEquals("1", c.getString(p + "quantity"));
        }
        assertEquals("false", c.getString("mobs.creeper.powered"));
    }

    @Test
    public void olderVersionKeepsUserValuesAndGainsMissingKeys() throws Exception {
        // An older VERSION with one user value. After the restart, VERSION should read 1.0, health
        // should stay 40.0, and the absent quantity should come back as 1.
        server.stop();
        Files.write(config.toPath(), "VERSION: '0.9'\nmobs:\n  creeper:\n    health: 40.0\n".getBytes(StandardCharsets.UTF_8));
        enable();
        plugin.reloadConfig();
        assertEquals("1.0", plugin.getConfig().getString("VERSION"));
        assertEquals(40.0, plugin.getConfig().getDouble("mobs.creeper.health"), 0);
        assertEquals(1, plugin.getConfig().getInt("mobs.creeper.quantity"));

        // A file already at 1.0 is expected to be left alone, so quantity stays absent.
        server.stop();
        Files.write(config.toPath(), "VERSION: '1.0'\n".getBytes(StandardCharsets.UTF_8));
        enable();
        plugin.reloadConfig();
        assertNull(plugin.getConfig().getString("mobs.creeper.quantity"));
    }

    @Test
    public void creeperOnTnt() {
        configure("creeper");
        plugin.getConfig().set("mobs.creeper.powered", true);
        build(steve, SkullType.CREEPER, Material.TNT);
        for (Creeper creeper : assertBuilt(Creeper.class, "Barry the Creeper", 63.0)) {
            assertTrue(creeper.isPowered());
        }
    }

    @Test
    public void skeletonOnBoneBlock() {
        configure("skeleton");
        build(steve, SkullType.SKELETON, Material.BONE_BLOCK);
        assertBuilt(Skeleton.class, "Stacy the Skeleton", 63.0);
        // Quantity is set to 0, then a second build goes on the now-empty spot. Three entities in
        // all are expected, so quantity 0 spawns one beside the two still alive.
        plugin.getConfig().set("mobs.skeleton.quantity", 0);
        build(steve, SkullType.SKELETON, Material.BONE_BLOCK);
        assertEquals(3, world.getLivingEntities().size());
    }

    @Test
    public void witherSkeletonOnTwoCoalBlocks() {
        configure("witherskeleton");
        // Coal goes at y=63 and 62, so the mobs land on the lower block at 62.0.
        build(steve, SkullType.WITHER, Material.COAL_BLOCK, Material.COAL_BLOCK);
        assertBuilt(WitherSkeleton.class, "Darren the Wither Skeleton", 62.0);
    }

    @Test
    public void huskOnBoneBlock() {
        configure("husk");
        build(steve, SkullType.ZOMBIE, Material.BONE_BLOCK);
        assertBuilt(Husk.class, "Harry the Husk", 63.0);
    }

    @Test
    public void villagerOnEmeraldBlock() {
        configure("villager");
        build(steve, SkullType.PLAYER, Material.EMERALD_BLOCK);
        assertBuilt(Villager.class, "Bob the Villager", 63.0);
    }

    @Test
    public void dragonOnTwoEggsWhenEnabled() {
        // Dragon is disabled by default, so nothing spawns.
        build(steve, SkullType.DRAGON, Material.DRAGON_EGG, Material.DRAGON_EGG);
        assertTrue(world.getLivingEntities().isEmpty());

        // The refused build's skull still stands and is cleared here; the eggs are placed again
        // over themselves.
        world.getBlockAt(10, 64, -4).setType(Material.AIR);
        configure("dragon");
        build(steve, SkullType.DRAGON, Material.DRAGON_EGG, Material.DRAGON_EGG);
        // 67.0 is the lower egg at y=62 plus 5, so dragons are expected to spawn five blocks above
        // the base.
        for (EnderDragon dragon : assertBuilt(EnderDragon.class, "Carson the Dragon", 67.0)) {
            assertEquals(EnderDragon.Phase.CIRCLING, dragon.getPhase());
        }
    }

    @Test
    public void refusedBuildsLeaveTheBlocks() {
        // alex has no permissions. A cancelled place restores the old block with a null skull
        // type. So reading CREEPER back means the refusal is expected to happen without cancelling
        // the event.
        Player alex = server.join("alex", Collections.<String>emptyList());
        build(alex, SkullType.CREEPER, Material.TNT);
        assertEquals("[alex] You do not have permission to build this mob.\n", output());
        assertEquals(SkullType.CREEPER, world.getSkullType(10, 64, -4));

        // Near misses with no spawn and no message: skeleton disabled, a zombie skull over air,
        // and a wither skull on a single coal block.
        plugin.getConfig().set("mobs.skeleton.enabled", false);
        server.placeBlock(steve, Material.BONE_BLOCK, 0, 0, 0);
        server.placeBlock(steve, Material.SKULL, 0, 1, 0, SkullType.SKELETON);
        server.placeBlock(steve, Material.SKULL, 1, 1, 0, SkullType.ZOMBIE);
        server.placeBlock(steve, Material.COAL_BLOCK, 2, 0, 0);
        server.placeBlock(steve, Material.SKULL, 2, 1, 0, SkullType.WITHER);
        assertTrue(world.getLivingEntities().isEmpty());
        assertEquals(SkullType.SKELETON, world.getSkullType(0, 1, 0));
        assertEquals(SkullType.WITHER, world.getSkullType(2, 1, 0));
        assertEquals("", output());
    }

    @Test
    public void commands() throws Exception {
        // Expected output in order: the help page, then Incorrect Syntax for both bare blockmobs
        // and HELP me. Next, spawn is Unrecognised, the console's help adds nothing, and alex is
        // refused reload.
        server.dispatchCommand(steve, "blockmobs help");
        server.dispatchCommand(steve, "blockmobs");
        server.dispatchCommand(steve, "blockmobs HELP me");
        server.dispatchCommand(steve, "blockmobs spawn");
        server.dispatchCommand(server.getConsoleSender(), "blockmobs help");
        server.dispatchCommand(server.join("alex", Collections.<String>emptyList()), "blockmobs reload");
        assertEquals("[steve] BlockMobs Help\n[steve] /blockmobs help - Shows this page.\n[steve] /blockmobs reload - Reloads configuration.\n"
                + "[steve] Incorrect Syntax!\n[steve] /blockmobs <help | reload>\n[steve] Incorrect Syntax!\n[steve] /blockmobs <help | reload>\n"
                + "[steve] Unrecognised argument!\n[steve] /blockmobs <help | reload>\n"
                + "[alex] You do not have permission to perform this command.\n", output());

        String text = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        // Raises every mob's quantity to 3 on disk, so after the mixed-case Reload a husk build
        // must give three.
        Files.write(config.toPath(), text.replace("quantity: 1", "quantity: 3").getBytes(StandardCharsets.UTF_8));
        server.dispatchCommand(steve, "blockmobs Reload");
        assertEquals("[steve] Successfully reloaded config!\n", output());
        build(steve, SkullType.ZOMBIE, Material.BONE_BLOCK);
        assertEquals(3, world.getLivingEntities().size());

        // With broken YAML, the reload should fail and relay the parser message starting with
        // "while parsing".
        Files.write(config.toPath(), "mobs: [".getBytes(StandardCharsets.UTF_8));
        server.dispatchCommand(steve, "blockmobs reload");
        assertTrue(output().startsWith("[steve] Failed to reload config!\n[steve] while parsing"));
    }

    @Test
    public void tabCompletion() {
        // A trailing space means an empty argument to complete. "he" still offers both words, and
        // the capitalised command still matches. Nothing is offered for a second argument.
        assertEquals(Arrays.asList("help", "reload"), server.tabComplete(steve, "blockmobs "));
        assertEquals(Arrays.asList("help", "reload"), server.tabComplete(steve, "BlockMobs he"));
        assertEquals(Collections.emptyList(), server.tabComplete(steve, "blockmobs help "));
    }
}
