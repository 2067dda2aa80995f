// Stand-in for Bukkit's Event: the base of every event the plugin manager hands to listeners
package org.bukkit.event;

public abstract class Event {
    // Kept here for every event; only those that implement Cancellable are ever cancelled
    private boolean cancelled;

    public abstract HandlerList getHandlers();

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
