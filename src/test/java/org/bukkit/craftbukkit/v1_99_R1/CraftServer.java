package org.bukkit.craftbukkit.v1_99_R1;

import java.io.File;

/**
 * The stand-in server under a version PinPrompt does not know.
 */
public class CraftServer extends org.bukkit.craftbukkit.v1_16_R3.CraftServer {
    /**
     * Behaves as the v1_16_R3 server; only the package name differs.
     */
    public CraftServer(File folder) {
        super(folder);
    }
}
