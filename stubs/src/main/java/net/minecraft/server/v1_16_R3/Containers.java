// Stand-in for the 1.16 server's Containers: the kinds of window
package net.minecraft.server.v1_16_R3;

public class Containers {
    public static final Containers GENERIC_3X3 = new Containers();
}
