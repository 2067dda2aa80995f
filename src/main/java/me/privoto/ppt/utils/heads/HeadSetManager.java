package me.privoto.ppt.utils.heads;

// A set of head textures, looked up by a 1-based id
public interface HeadSetManager {
    /**
     * Callers pass the 1-based id; every set shown holds nine entries.
     */
    String getHead(int id);
}
