// Stand-in for the Bukkit API, not the real one: loads the plugins, enables and disables them, and
// passes events to their listeners.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Server server;
    private final File folder;
    private final List<JavaPlugin> enabled = new ArrayList<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

    public PluginManager(Server server, File folder) {
        this.server = server;
        this.folder = folder;
    }

    /** Loads and enables every jar in the plugins folder. */
    public void loadPlugins() throws Exception {
        // This stub enables each jar right after loading it, in file-name order, with no ordering
        // by declared dependencies, while Bukkit's loadPlugins only loads and leaves enabling to a
        // separate step.
        File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars);
            for (File jar : jars) {
                enablePlugin(loadPlugin(jar));
            }
        }
    }

    /** Creates the main class named by the plugin.yml of a jar or a classes folder, in its own loader. */
    public JavaPlugin loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        URL yml = loader.findResource("plugin.yml");
        if (yml == null) {
            throw new IllegalArgumentException(file + " holds no plugin.yml");
        }
        PluginDescriptionFile description;
        try (InputStream in = yml.openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getConstructor().newInstance();
        plugin.init(server, description, new File(folder, description.getName()));
        return plugin;
    }

    public void enablePlugin(JavaPlugin plugin) {
        try {
            plugin.onEnable();
            enabled.add(plugin);
        } catch (RuntimeException e) {
            server.print("Error occurred while enabling " + plugin.getDescription().getName() + ": " + e);
        }
    }

    public void disablePlugins() {
        for (JavaPlugin plugin : enabled) {
            plugin.onDisable();
        }
        enabled.clear();
        // Every handler of every plugin is dropped at once here, because this stub records
        // handlers without their plugin, while Bukkit unregisters each plugin's listeners
        // separately.
        handlers.clear();
    }

    /** The command of that name declared by an enabled plugin, or null. */
    public Command getCommand(String name) {
        for (JavaPlugin plugin : enabled) {
            Command command = plugin.getCommand(name);
            if (command != null) {
                return command;
            }
        }
        return null;
    }

    /**
     * The plugin argument is ignored in this stub, so a handler is never tied to the plugin that
     * registered it, unlike Bukkit.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new SimpleEntry<>(listener, method));
            }
        }
    }

    public void callEvent(Object event) {
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (InvocationTargetException e) {
                    server.print("Could not pass " + event.getClass().getSimpleName() + ": " + e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
