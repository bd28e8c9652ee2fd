// Stand-in for the Bukkit API, not the real one: a task that the server runs on its ticks until it
// is cancelled.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private boolean cancelled;

    /** Runs first after the delay, then every period ticks. */
    public void runTaskTimer(Plugin plugin, long delay, long period) {
        plugin.getServer().schedule(this, delay, period);
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
