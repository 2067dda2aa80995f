/*
 * Retitles a player's open inventory window by reflecting into server internals whose package is
 * named by the server version string. The constructor resolves the classes, fields, methods and
 * packet constructor once and keeps them in fields. updateGUITitle reads the open container's
 * window id, builds a chat component from the title, sends an open-window packet carrying that id,
 * then pushes the container's contents again.
 */
package me.privoto.ppt.utils.nms;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import me.privoto.ppt.PinPrompt;

import org.bukkit.entity.Player;

public class NMS_1_14_R1_TO_1_16_R3 implements NMSManager {
    /**
     * Field initializers run before the constructor body, so this string is already set when the
     * lookups below build their class names.
     */
    final String serverVersion = PinPrompt.getInstance().getVersionHelper().getNMSVersion();

    Method method_CraftPlayer_getHandle;
    Method method_PlayerConnection_sendPacket;
    Method method_EntityPlayer_updateInventory;
    Method method_ChatSerializer_fromString;

    Class<?> class_EntityHuman;
    Class<?> class_EntityPlayer;
    Class<?> class_Container;
    Class<?> class_Containers;
    Class<?> class_Packet;
    Class<?> class_IChatBaseComponent;

    Field field_EntityPlayer_playerConnection;
    Field field_EntityPlayer_activeContainer;
    Field field_Container_windowId;

    /**
     * Read from a static field of Containers; every packet this class sends uses it as the window
     * type, whatever size or kind of inventory is actually open.
     */
    Object GENERIC_3X3;

    Constructor<?> constructor_PacketPlayOutOpenWindow;
    
    /**
     * If any lookup throws, every field assigned after it stays null, so updateGUITitle later
     * throws inside its own try and only prints a stack trace.
     */
    public NMS_1_14_R1_TO_1_16_R3() {
        try {
            this.method_CraftPlayer_getHandle = Class.forName("org.bukkit.craftbukkit." + this.serverVersion + ".entity.CraftPlayer").getDeclaredMethod("getHandle");

            this.class_EntityHuman = Class.forName("net.minecraft.server." + this.serverVersion + ".EntityHuman");
            this.class_EntityPlayer = Class.forName("net.minecraft.server." + this.serverVersion + ".EntityPlayer");

            this.field_EntityPlayer_playerConnection = this.class_EntityPlayer.getDeclaredField("playerConnection");
            this.field_EntityPlayer_activeContainer = this.class_EntityHuman.getDeclaredField("activeContainer");

            this.class_Container = Class.forName("net.minecraft.server." + this.serverVersion + ".Container");
            this.field_Container_windowId = this.class_Container.getDeclaredField("windowId");
            this.class_Containers = Class.forName("net.minecraft.server." + this.serverVersion + ".Containers");

            // Passing null to get works because the field is static and needs no instance.
            this.GENERIC_3X3 = this.class_Containers.getDeclaredField("GENERIC_3X3").get(null);

            this.class_Packet = Class.forName("net.minecraft.server." + this.serverVersion + ".Packet");

            this.method_PlayerConnection_sendPacket = Class.forName("net.minecraft.server." + this.serverVersion + ".PlayerConnection").getDeclaredMethod("sendPacket", this.class_Packet);
            this.method_EntityPlayer_updateInventory = this.class_EntityPlayer.getDeclaredMethod("updateInventory", this.class_Container);

            this.method_ChatSerializer_fromString = Class.forName("net.minecraft.server." + this.serverVersion + ".IChatBaseComponent$ChatSerializer").getDeclaredMethod("a", String.class);
            this.class_IChatBaseComponent = Class.forName("net.minecraft.server." + this.serverVersion + ".IChatBaseComponent");
            this.constructor_PacketPlayOutOpenWindow = Class.forName("net.minecraft.server." + this.serverVersion + ".PacketPlayOutOpenWindow").getConstructor(int.class, this.class_Containers, this.class_IChatBaseComponent);
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public void updateGUITitle(Player player, String title) {
        try {
            Object entityPlayer = this.method_CraftPlayer_getHandle.invoke(player);

            Object activeContainer = this.field_EntityPlayer_activeContainer.get(entityPlayer);
            // The id comes from the container now shown, so the packet carries the same id as the
            // window already on screen.
            int windowId = this.field_Container_windowId.getInt(activeContainer);

            // The title is inserted into JSON with its backslashes and quotes escaped.
            Object iChatBaseComponent = this.method_ChatSerializer_fromString.invoke(null, "{\"text\": \"" + title.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");

            // Escaping backslashes before quotes matters: for the title Say "hi" the quote becomes
            // \" and is not doubled again, giving {"text": "Say \"hi\""}; the reverse order would
            // leave \\" and end the JSON string early.
            Object packet = this.constructor_PacketPlayOutOpenWindow.newInstance(windowId, this.GENERIC_3X3, iChatBaseComponent);

            this.method_PlayerConnection_sendPacket.invoke(this.field_EntityPlayer_playerConnection.get(entityPlayer), packet);
            // Runs only after the packet has gone out, resending the active container's contents
            // to the client.
            this.method_EntityPlayer_updateInventory.invoke(entityPlayer, activeContainer);
        } catch (Exception e) { e.printStackTrace(); }
    }
}
