// Stand-in for the 1.16 server's Packet: what the server sends a client
package net.minecraft.server.v1_16_R3;

public interface Packet {
}
