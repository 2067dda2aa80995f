// Stand-in for Bukkit's Sound: the names in PinPrompt's config.yml and the one its code names
package org.bukkit;

public enum Sound {
    BLOCK_ANVIL_LAND,
    BLOCK_CHEST_OPEN,
    ENTITY_ENDERMAN_SCREAM,
    ENTITY_PLAYER_LEVELUP,
    ENTITY_VILLAGER_NO,
    UI_BUTTON_CLICK
}
