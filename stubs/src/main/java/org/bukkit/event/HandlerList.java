// Stand-in for Bukkit's HandlerList: the stand-in's plugin manager finds handlers by event class, so a list holds nothing
package org.bukkit.event;

public class HandlerList {
}
