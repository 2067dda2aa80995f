// Stand-in for PaperLib, where PinPrompt's shading would put it: tells whether the server is Paper
package me.privoto.ppt.shaded.paperlib;

public final class PaperLib {
    private PaperLib() {
    }

    public static boolean isPaper() {
        try {
            Class.forName("com.destroystokyo.paper.PaperConfig");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
