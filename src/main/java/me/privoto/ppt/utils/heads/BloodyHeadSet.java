/*
 * Supplies nine head-texture strings in a fixed order and returns one per request through
 * HeadSetManager. Nothing here parses or validates the strings, which are passed on exactly as
 * written. Valid ids run from 1 to 9, so this set can be swapped for any other set in the package
 * without changing the ids callers use.
 */
package me.privoto.ppt.utils.heads;

import java.util.Arrays;
import java.util.List;

public class BloodyHeadSet implements HeadSetManager {
    /**
     * Arrays.asList gives a fixed-size list whose order sets the ids: the first entry is head 1.
     * Entries may be replaced, but adding or removing one throws UnsupportedOperationException.
     */
    List<String> heads = Arrays.asList(
            "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNzJkOTE4MDEwMjhiOTQwYmY5ODQxMDBjYzE0OGYzNmUxYTcwZWQ4NWU0ZjZmNGI5ODNhZjRiYzk0ZDUxZjFlMyJ9fX0=",
            "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZGFmNzNkNjViMTEwMjlhZTlkYjg2MWI3YTA4ZjQ5ZmEzYjYyZTY2YmVjYjczNTNkZDk5Y2I5ZmY3ZTI0OWQ1YyJ9fX0=",
            "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYWNmYzAwZDQzOTg0YWEyZTcxZjQ5ZTliNGM0ODRiNjc0ZTU4YzYzMWQ1YjNjNTQwZDk4MzQ4MjYxODYyZmY1MCJ9fX0=",
            "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODAwNDQzN2FkOGZiMzQzYTA1YjVhOTZlNmMxNTM5ODNiNmUyOWE2MzRlYjJjNDBlOWQ5MmU5NDJkNjU0YmU5MiJ9fX0=",
            "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOTc2YjRlYmI1ZmQyYjlkOTM3Mzg3ODY1ZGNjZjJlOGNlZWIxZThiODk4YzVmMGM1ZjhhODMwYjRmMzg2NGVkOCJ9fX0=",
            "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMTBkNGY1NmQzZDE1NWNiNGI3OGFmNjdkZTZlZTJlOTc1ZTM5Mzc0ZTA3NTY0OGY0MWQyMjM1NGViMDQ1ZDkxNiJ9fX0=",
            "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvM2FhZjUyMGQyODQyMmQ1ZjcyNWIwYjlkZDIzNjlhZGNjMjZmZmViZjk0Y2JlZDBiOTczZjY3YzJjYmFjOWNkZCJ9fX0=",
            "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMzFkYTUzMDBhOThlOThlNmRiM2FjOGNmNGQ1ZWRlNTU1ZmZhNGFjNjc1NjVjYjNlZTBmZWM0ZDY2ODA4MDQyMyJ9fX0=",
            "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOGI3NWYyY2M4YzEzZWU1YzI4YjhlODFlNDljYzE4YjBhOTQ1NDYxZTg2MjM4Y2RkNGJkNDM3MTJiYTg4M2ZiOCJ9fX0=");

    @Override
    public String getHead(int id) {
        // Subtracting one maps id 1 to index 0 and id 9 to index 8, and any id outside 1 to 9
        // makes the list throw IndexOutOfBoundsException rather than return a default.
        return heads.get(id-1);
    }
}
