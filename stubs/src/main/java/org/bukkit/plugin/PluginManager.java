// Stand-in for Bukkit's PluginManager: loads plugins, enables them (softdepends first), and hands events to their listeners
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final File pluginsFolder;
    private final Consumer<String> console;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<RegisteredListener> listeners = new ArrayList<>();

    public PluginManager(File pluginsFolder, Consumer<String> console) {
        this.pluginsFolder = pluginsFolder;
        this.console = console;
    }

    /**
     * Loads the plugin whose plugin.yml the class loader holds: a plugin jar's loader, or the test's own.
     */
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        try (InputStream stream = loader.getResourceAsStream("plugin.yml")) {
            return loadPlugin(new PluginDescriptionFile(stream), loader);
        }
    }

    /**
     * Bukkit loads from a jar file and rejects missing hard dependencies, but this check is absent
     * here.
     */
    public JavaPlugin loadPlugin(PluginDescriptionFile description, ClassLoader loader) throws ReflectiveOperationException {
        String name = description.getName();
        JavaPlugin plugin = JavaPlugin.create(loader.loadClass(description.getMain()), description,
                new File(pluginsFolder, name), createLogger(name));
        plugins.put(name, plugin);
        return plugin;
    }

    private Logger createLogger(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                console.accept("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
                if (record.getThrown() != null) {
                    StringWriter trace = new StringWriter();
                    record.getThrown().printStackTrace(new PrintWriter(trace));
                    console.accept(trace.toString().trim());
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return logger;
    }

    public void enablePlugins() {
        for (JavaPlugin plugin : plugins.values()) {
            enablePlugin(plugin);
        }
    }

    private void enablePlugin(JavaPlugin plugin) {
        if (plugin.isEnabled()) {
            return;
        }
        for (String dependency : plugin.getDescription().getSoftDepend()) {
            if (plugins.containsKey(dependency)) {
                enablePlugin(plugins.get(dependency));
            }
        }
        plugin.getLogger().info("Enabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
        plugin.setEnabled(true);
    }

    public void disablePlugins() {
        List<JavaPlugin> enabled = new ArrayList<>(plugins.values());
        for (int i = enabled.size() - 1; i >= 0; i--) {
            if (enabled.get(i).isEnabled()) {
                enabled.get(i).getLogger().info("Disabling " + enabled.get(i).getDescription().getName());
                enabled.get(i).setEnabled(false);
            }
        }
    }

    public boolean isPluginEnabled(String name) {
        return plugins.containsKey(name) && plugins.get(name).isEnabled();
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1) {
                method.setAccessible(true);
                listeners.add(new RegisteredListener(plugin, listener, method, handler));
            }
        }
        listeners.sort(Comparator.comparing(registered -> registered.handler.priority()));
    }

    /**
     * Calls each handler whose parameter is the event's class or a superclass of it, LOWEST to MONITOR; a
     * handler's exception is logged.
     */
    public void callEvent(Event event) {
        // Bukkit instead reaches handlers through the fired class's own HandlerList. There, a
        // subclass with its own list, like PlayerTeleportEvent, skips handlers declared for its
        // superclass.
        for (RegisteredListener registered : new ArrayList<>(listeners)) {
            if (!registered.method.getParameterTypes()[0].isInstance(event) || registered.handler.ignoreCancelled()
                    && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
                continue;
            }
            try {
                registered.method.invoke(registered.listener, event);
            } catch (InvocationTargetException e) {
                registered.plugin.getLogger().log(Level.SEVERE, "Could not pass event "
                        + event.getClass().getSimpleName() + " to " + registered.plugin.getDescription().getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static final class RegisteredListener {
        final Plugin plugin;
        final Listener listener;
        final Method method;
        final EventHandler handler;

        RegisteredListener(Plugin plugin, Listener listener, Method method, EventHandler handler) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
            this.handler = handler;
        }
    }
}
