// Stand-in for Bukkit's Material: the head items PinPrompt asks for by name
package org.bukkit;

public enum Material {
    PLAYER_HEAD,
    SKULL_ITEM
}
