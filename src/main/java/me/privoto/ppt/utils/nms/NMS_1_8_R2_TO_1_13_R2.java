/*
 * Retitles a player's open inventory window using version-named server classes, a JSON chat
 * serializer and a packet constructor that takes a type string and a slot count. The constructor
 * resolves all handles once by reflection. updateGUITitle reads the open window id, turns the
 * escaped title into a component, sends an open-window packet with that id and the current size,
 * then resends the container's contents.
 */
package me.privoto.ppt.utils.nms;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import me.privoto.ppt.PinPrompt;

import org.bukkit.entity.Player;

public class NMS_1_8_R2_TO_1_13_R2 implements NMSManager {
    /**
     * Field initializers run first, so the lookups in the constructor can build class names from
     * this value.
     */
    final String serverVersion = PinPrompt.getInstance().getVersionHelper().getNMSVersion();

    Method method_CraftPlayer_getHandle;
    Method method_PlayerConnection_sendPacket;
    Method method_EntityPlayer_updateInventory;
    Method method_ChatSerializer_fromString;

    Class<?> class_EntityHuman;
    Class<?> class_EntityPlayer;
    Class<?> class_Container;
    Class<?> class_Packet;
    Class<?> class_IChatBaseComponent;

    Field field_EntityPlayer_playerConnection;
    Field field_EntityPlayer_activeContainer;
    Field field_Container_windowId;
    
    Constructor<?> constructor_PacketPlayOutOpenWindow;

    /**
     * An exception at any step leaves every later handle null; each updateGUITitle call then fails
     * inside its try and prints a stack trace.
     */
    public NMS_1_8_R2_TO_1_13_R2() {
        try {
            this.method_CraftPlayer_getHandle = Class.forName("org.bukkit.craftbukkit." + this.serverVersion + ".entity.CraftPlayer").getDeclaredMethod("getHandle");

            this.class_EntityHuman = Class.forName("net.minecraft.server." + this.serverVersion + ".EntityHuman");
            this.class_EntityPlayer = Class.forName("net.minecraft.server." + this.serverVersion + ".EntityPlayer");

            this.field_EntityPlayer_playerConnection = this.class_EntityPlayer.getDeclaredField("playerConnection");
            this.field_EntityPlayer_activeContainer = this.class_EntityHuman.getDeclaredField("activeContainer");

            this.class_Container = Class.forName("net.minecraft.server." + this.serverVersion + ".Container");
            this.field_Container_windowId = this.class_Container.getDeclaredField("windowId");

            this.class_Packet = Class.forName("net.minecraft.server." + this.serverVersion + ".Packet");

            this.method_PlayerConnection_sendPacket = Class.forName("net.minecraft.server." + this.serverVersion + ".PlayerConnection").getDeclaredMethod("sendPacket", this.class_Packet);
            this.method_EntityPlayer_updateInventory = this.class_EntityPlayer.getDeclaredMethod("updateInventory", this.class_Container);

            // The static a(String) method on the nested serializer class turns the JSON text built
            // in updateGUITitle into a component.
            this.method_ChatSerializer_fromString = Class.forName("net.minecraft.server." + this.serverVersion + ".IChatBaseComponent$ChatSerializer").getDeclaredMethod("a", String.class);
            this.class_IChatBaseComponent = Class.forName("net.minecraft.server." + this.serverVersion + ".IChatBaseComponent");

            // This constructor signature takes an int id, a type string, a component and an int
            // slot count.
            this.constructor_PacketPlayOutOpenWindow = Class.forName("net.minecraft.server." + this.serverVersion + ".PacketPlayOutOpenWindow").getConstructor(int.class, String.class, this.class_IChatBaseComponent, int.class);
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public void updateGUITitle(Player player, String title) {
        try {
            Object entityPlayer = this.method_CraftPlayer_getHandle.invoke(player);

            Object activeContainer = this.field_EntityPlayer_activeContainer.get(entityPlayer);
            // The id of the container now shown is reused so the packet addresses the window the
            // player already has open.
            int windowId = this.field_Container_windowId.getInt(activeContainer);

            // Title inside JSON, its backslashes and double quotes escaped.
            Object iChatBaseComponent = this.method_ChatSerializer_fromString.invoke(null, "{\"text\": \"" + title.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");

            // Because backslashes were doubled before quotes were escaped, a title like a\"b
            // becomes a\\\"b in JSON; the packet then names the type minecraft:dispenser and
            // passes the top inventory's size, such as 9 for a 9-slot inventory.
            Object packet = this.constructor_PacketPlayOutOpenWindow.newInstance(windowId, "minecraft:dispenser", iChatBaseComponent, player.getOpenInventory().getTopInventory().getSize());

            this.method_PlayerConnection_sendPacket.invoke(this.field_EntityPlayer_playerConnection.get(entityPlayer), packet);
            // Follows the send so the client receives the container's contents again after the
            // window packet.
            this.method_EntityPlayer_updateInventory.invoke(entityPlayer, activeContainer);
        } catch (Exception e) { e.printStackTrace(); }
    }
}
