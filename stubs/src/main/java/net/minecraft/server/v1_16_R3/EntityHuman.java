// Stand-in for the 1.16 server's EntityHuman: the container (window) a player has open
package net.minecraft.server.v1_16_R3;

public class EntityHuman {
    public Container activeContainer;
}
