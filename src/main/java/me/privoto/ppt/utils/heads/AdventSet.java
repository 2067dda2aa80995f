/*
 * Holds a fixed, ordered set of nine head-texture strings and hands one out by position through
 * the HeadSetManager interface. The strings are opaque to this code and are returned exactly as
 * stored, with no decoding or checking. Callers select a head with ids 1 through 9, numbered the
 * same way as the other head sets in this package.
 */
package me.privoto.ppt.utils.heads;

import java.util.Arrays;
import java.util.List;

public class AdventSet implements HeadSetManager {
    /**
     * Built by Arrays.asList, so the list is fixed-size: entries can be replaced but not added or
     * removed. It is package-visible, so other classes in this package can reach it directly.
     */
    List<String> heads = Arrays.asList(
            "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMTA1YjM1NmJlNjhhYzU2Y2ZlMDYxMWI5NTAyN2FkZjFlZTY3MDUwZTRjZDY2YTBhOTk2NzhmYzJlMjViNmIwZiJ9fX0=",
            "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNDBlYzQ1ZThmZmI5Y2I3MTRkMTQxMmJiOWVlNTRmZDFlN2EzMTQwYzAyZTM1YWUwZDNmMzA4ZjE2NjZiYTEyNiJ9fX0=",
            "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMjQ2NjYyOWEzMWFhZTIyZGJhMTVhN2I3MTBhNDUxNzMwODY1NmMxOWJhMzlhODlhYzJkZTI5MTVhNDZlMjgyMyJ9fX0=",
            "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOTdhMTk1NmVkNmYzMmUxOGIxMzlmMmQ3MDkzNTVhYzY5NDVkMGFiOGZlY2QwNGQ0YzE1OWQwODAwNmJmYmU1OCJ9fX0=",
            "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODU1ZmFkMDEyYzg4NDRmYzMxMzUxMDQzNmI0OTE5ZTAwMmQ5M2Q2YTA3NjFmN2JkYWY3ODA2OTY4M2VlZTVlNiJ9fX0=",
            "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYzA0MDAxMTFhZTAyNjEwMTA3N2I1OWQ4NDgyYzg0YTgzMmM3NGY0ZjIxMDVmYzEzYjdjOTRmNWI4MDAwZWEzIn19fQ==",
            "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYTM0NTA1ZWQyNTY3ZWEyZWZiYWI0OTk3N2Y3ZGE4ZjExNzhkYjlhZTUzYTBlOTk3MzcyODZkYzU2ZTYzNjM2YSJ9fX0=",
            "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYTE3ZGRmMTI0ODVmYjU0Y2FiOWM5ZmZiNTVmZWVhNjJhMmQ5MGI4MjU3NzJjNmVhMzg1NjFjZTc1MGNiNmY4MyJ9fX0=",
            "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZjc1MDIyZmViMTFiNzM2ZTUwYmM3ZDE5ZDI2ZDRlZTAwY2VjZDY3MzRhMjEzOGQyNTc5Zjc5OWIxMTliNjczNCJ9fX0=");

    @Override
    public String getHead(int id) {
        // Turns the 1-based id into a list index, so id 1 returns the first string and id 9 the
        // last, while 0, negative ids or anything above 9 throw IndexOutOfBoundsException.
        return heads.get(id-1);
    }
}
