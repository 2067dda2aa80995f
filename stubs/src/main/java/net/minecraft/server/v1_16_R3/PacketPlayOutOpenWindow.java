// Stand-in for the 1.16 server's PacketPlayOutOpenWindow: opens (or retitles) the window with an id
package net.minecraft.server.v1_16_R3;

public class PacketPlayOutOpenWindow implements Packet {
    final int windowId;
    final IChatBaseComponent title;

    public PacketPlayOutOpenWindow(int windowId, Containers containers, IChatBaseComponent title) {
        this.windowId = windowId;
        this.title = title;
    }
}
