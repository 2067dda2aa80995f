/*
 * Retitles a player's open inventory window on servers whose internal classes live at fixed
 * package paths. The constructor resolves the needed classes, fields, method and packet
 * constructor once by reflection. updateGUITitle reads the open container's window id, turns the
 * escaped title into a chat component, sends an open-window packet with that id, then has Bukkit
 * resend the inventory.
 */
package me.privoto.ppt.utils.nms;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import me.privoto.ppt.PinPrompt;

import org.bukkit.entity.Player;

public class NMS_1_17_R1_PLUS implements NMSManager {
    /**
     * Only the CraftPlayer lookup below still uses this version string; the other classes are
     * loaded without it.
     */
    final String serverVersion = PinPrompt.getInstance().getVersionHelper().getNMSVersion();

    Method method_CraftPlayer_getHandle;
    Method method_PlayerConnection_sendPacket;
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

    Object GENERIC_3X3;

    Constructor<?> constructor_PacketPlayOutOpenWindow;
    
    /**
     * A failure in any lookup leaves the later fields null, and each updateGUITitle call then ends
     * in a printed stack trace.
     */
    public NMS_1_17_R1_PLUS() {
        try {
            this.method_CraftPlayer_getHandle = Class.forName("org.bukkit.craftbukkit." + this.serverVersion + ".entity.CraftPlayer").getDeclaredMethod("getHandle");

            this.class_EntityHuman = Class.forName("net.minecraft.world.entity.player.EntityHuman");
            this.class_EntityPlayer = Class.forName("net.minecraft.server.level.EntityPlayer");

            // Field names below are the server's obfuscated mappings
            this.field_EntityPlayer_playerConnection = this.class_EntityPlayer.getDeclaredField("b");
            // Fields are looked up on the class that declares them: the connection on
            // EntityPlayer, the open container on EntityHuman.
            this.field_EntityPlayer_activeContainer = this.class_EntityHuman.getDeclaredField("bV");

            this.class_Container = Class.forName("net.minecraft.world.inventory.Container");
            this.field_Container_windowId = this.class_Container.getDeclaredField("j");
            this.class_Containers = Class.forName("net.minecraft.world.inventory.Containers");

            // The field is static, so get(null) reads it; its value is the window type sent by
            // every call.
            this.GENERIC_3X3 = this.class_Containers.getDeclaredField("g").get(null);

            this.class_Packet = Class.forName("net.minecraft.network.protocol.Packet");

            this.method_PlayerConnection_sendPacket = Class.forName("net.minecraft.server.network.PlayerConnection").getDeclaredMethod("sendPacket", this.class_Packet);

            // The static a(String) method is invoked later with a JSON text string and its result
            // is used as the packet's component.
            this.method_ChatSerializer_fromString = Class.forName("net.minecraft.network.chat.IChatBaseComponent$ChatSerializer").getDeclaredMethod("a", String.class);
            this.class_IChatBaseComponent = Class.forName("net.minecraft.network.chat.IChatBaseComponent");
            this.constructor_PacketPlayOutOpenWindow = Class.forName("net.minecraft.network.protocol.game.PacketPlayOutOpenWindow").getConstructor(int.class, this.class_Containers, this.class_IChatBaseComponent);
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public void updateGUITitle(Player player, String title) {
        try {
            Object entityPlayer = this.method_CraftPlayer_getHandle.invoke(player);

            Object activeContainer = this.field_EntityPlayer_activeContainer.get(entityPlayer);
            // Reusing the open container's id makes the packet target the window already on
            // screen.
            int windowId = this.field_Container_windowId.getInt(activeContainer);

            // Title is spliced into JSON with backslashes and quotes escaped.
            Object iChatBaseComponent = this.method_ChatSerializer_fromString.invoke(null, "{\"text\": \"" + title.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");

            // With the escaping above, a title such as C:\x reaches the JSON as C:\\x, so the
            // parsed text still reads C:\x.
            Object packet = this.constructor_PacketPlayOutOpenWindow.newInstance(windowId, this.GENERIC_3X3, iChatBaseComponent);

            this.method_PlayerConnection_sendPacket.invoke(this.field_EntityPlayer_playerConnection.get(entityPlayer), packet);
            // Contents are resent through Bukkit's Player.updateInventory, so no reflective
            // updateInventory handle is resolved in this class.
            player.updateInventory();
        } catch (Exception e) { e.printStackTrace(); }
    }
}
