/*
 * Retitles a player's open inventory window using version-named server classes and a packet
 * constructor that takes a type string and a slot count. The constructor resolves everything once
 * by reflection. updateGUITitle reads the window id, wraps the title in a ChatMessage, sends an
 * open-window packet with the same id and the current slot count, then resends the container's
 * contents.
 */
package me.privoto.ppt.utils.nms;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import me.privoto.ppt.PinPrompt;

import org.bukkit.entity.Player;

public class NMS_1_8_R1 implements NMSManager {
    /**
     * Set by its initializer before the constructor body runs, so the class names built there
     * include it.
     */
    final String serverVersion = PinPrompt.getInstance().getVersionHelper().getNMSVersion();

    Method method_CraftPlayer_getHandle;
    Method method_PlayerConnection_sendPacket;
    Method method_EntityPlayer_updateInventory;

    Class<?> class_EntityHuman;
    Class<?> class_EntityPlayer;
    Class<?> class_Container;
    Class<?> class_Packet;
    Class<?> class_ChatMessage;
    Class<?> class_IChatBaseComponent;

    Field field_EntityPlayer_playerConnection;
    Field field_EntityPlayer_activeContainer;
    Field field_Container_windowId;

    Constructor<?> constructor_PacketPlayOutOpenWindow;
    /**
     * Builds the title component in place of a JSON serializer lookup.
     */
    Constructor<?> constructor_ChatMessage;

    /**
     * Any exception stops the remaining lookups, leaving those fields null; updateGUITitle then
     * throws inside its try and only prints the trace.
     */
    public NMS_1_8_R1() {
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

            this.class_ChatMessage = Class.forName("net.minecraft.server." + this.serverVersion + ".ChatMessage");
            // The constructor looked up takes a String and an Object[] of arguments.
            this.constructor_ChatMessage = this.class_ChatMessage.getConstructor(String.class, Object[].class);
            this.class_IChatBaseComponent = Class.forName("net.minecraft.server." + this.serverVersion + ".IChatBaseComponent");

            // Unlike a type object, this constructor wants an int id, a window type string, a
            // component and an int slot count.
            this.constructor_PacketPlayOutOpenWindow = Class.forName("net.minecraft.server." + this.serverVersion + ".PacketPlayOutOpenWindow").getConstructor(int.class, String.class, this.class_IChatBaseComponent, int.class);
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public void updateGUITitle(Player player, String title) {
        try {
            Object entityPlayer = this.method_CraftPlayer_getHandle.invoke(player);

            Object activeContainer = this.field_EntityPlayer_activeContainer.get(entityPlayer);
            int windowId = this.field_Container_windowId.getInt(activeContainer);

            // The title goes in unescaped; newInstance receives title and the empty array as two
            // separate arguments, so the array fills the Object[] parameter instead of being
            // spread.
            Object iChatBaseComponent = this.constructor_ChatMessage.newInstance(title, new Object[] {});

            // The type string is always minecraft:dispenser, and the last value is the open top
            // inventory's size, so a 9-slot inventory sends 9.
            Object packet = this.constructor_PacketPlayOutOpenWindow.newInstance(windowId, "minecraft:dispenser", iChatBaseComponent, player.getOpenInventory().getTopInventory().getSize());

            this.method_PlayerConnection_sendPacket.invoke(this.field_EntityPlayer_playerConnection.get(entityPlayer), packet);
            // Runs after the packet is sent, pushing the active container's contents to the client
            // again.
            this.method_EntityPlayer_updateInventory.invoke(entityPlayer, activeContainer);
        } catch (Exception e) { e.printStackTrace(); }
    }
}
