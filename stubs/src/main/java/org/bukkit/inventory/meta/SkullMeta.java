// Stand-in for Bukkit's SkullMeta: a head's meta, whose profile (and texture) only reflection reaches, as on CraftBukkit
package org.bukkit.inventory.meta;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

public class SkullMeta extends ItemMeta {
    private GameProfile profile;

    @SuppressWarnings("unused")
    private void setProfile(GameProfile profile) {
        this.profile = profile;
    }

    /**
     * The name and the texture value the head shows.
     */
    @Override
    public String toString() {
        String texture = "";
        if (profile != null) {
            for (Property property : profile.getProperties().get("textures")) {
                texture = property.getValue();
            }
        }
        return super.toString() + " " + texture;
    }
}
