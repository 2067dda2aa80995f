// Stand-in for Bukkit's EntityTargetEvent: an entity, a mob, picks another as its target
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class EntityTargetEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Entity target;

    public EntityTargetEvent(Entity target) {
        this.target = target;
    }

    public Entity getTarget() {
        return target;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}
