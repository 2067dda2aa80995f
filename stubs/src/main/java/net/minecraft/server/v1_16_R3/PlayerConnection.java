// Stand-in for the 1.16 server's PlayerConnection: an open-window packet for the open window's id retitles it
package net.minecraft.server.v1_16_R3;

public class PlayerConnection {
    private final EntityPlayer player;

    public PlayerConnection(EntityPlayer player) {
        this.player = player;
    }

    public void sendPacket(Packet packet) {
        // Other packets are dropped, not sent.
        if (packet instanceof PacketPlayOutOpenWindow) {
            PacketPlayOutOpenWindow openWindow = (PacketPlayOutOpenWindow) packet;
            if (openWindow.windowId != 0 && openWindow.windowId == player.activeContainer.windowId) {
                player.activeContainer.getBukkitView().setTitle(openWindow.title.getString());
                player.getBukkitEntity().show("window title: " + openWindow.title.getString());
            }
        }
    }
}
