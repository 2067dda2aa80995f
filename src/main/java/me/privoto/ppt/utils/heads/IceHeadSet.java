/*
 * Provides a fixed list of nine head-texture strings and returns one chosen by number through
 * HeadSetManager. No decoding or validation happens here, so each string reaches the caller
 * exactly as stored. Ids run from 1 to 9, the same range the other head sets in this package
 * accept, so the sets can be used interchangeably.
 */
package me.privoto.ppt.utils.heads;

import java.util.Arrays;
import java.util.List;

public class IceHeadSet implements HeadSetManager {
    /**
     * The order of this fixed-size Arrays.asList list defines the ids, the first entry being head
     * 1. Replacing an entry works, but adding or removing one throws
     * UnsupportedOperationException.
     */
    List<String> heads = Arrays.asList(
            "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNzQ2YWNmZWFjZjkwYjNhZmYyOGNhNjAzY2U2ZDdlZDczNDMzZDQ0NGE0ODRhOTgxZTU4ZGNmMzM5ZGEzMzdlMSJ9fX0=",
            "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMmU3MTUxMjA5MDU1M2NiYWExZDRjNGFhMzcwN2ZmYzYzNWYwNGYyMWZlYTAzNTIzZTY1NTlmMTU2YTEyY2M0YSJ9fX0=",
            "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZWQ0MWVjYWQ5OTc4NTIwZDY0ZDkzODdiNWE1M2Y1YmMxNGE4YjIwM2E0NjQ5MTAwY2VjZWM0YWNkODJmY2YzNiJ9fX0=",
            "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOTNmNTY1NWJhZjUzZDU1MzM3OTVjOWJjZWE3ZTQyYWExYzk5OWRmNzE1NzFkNDNmMDM3YzhiNDg3MzdiNWQ5YyJ9fX0=",
            "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNmE0MDM3OTM2MjkxZTU1MmIwOTIzNDA0MGNmNmNjOGUwMjFlMTkxNDlhODQyNjc1YTE1NTM0ZGZmNDFkNzY5YyJ9fX0=",
            "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvY2FhYTc1ZDM1NjBjMWMwMjc2MWQ3ZGVhZDY1NmNlY2ZlZTAzMjkwZDc0NzRjMTVmODRhZmI0ZjE0ZTRlYjI4YiJ9fX0=",
            "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvY2UzNTI3YTkxNjAxNzI3NmNjY2Y0NGZhMmUxNGYyMDBiYjkwYjA1NTU4M2VmMTU3ZDkxZmJmMGJkYTlkNGM1YiJ9fX0=",
            "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZGQ2NWFiYTMzZDdmNmRjYTA3N2IyNWFmY2U3YzZlNmIzNWRlYjA5MTNiN2IzNWI4ZDU2NjZjMjU4NTBlNzY2ZSJ9fX0=",
            "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNzBjZjU2OWI5ZTAzMjQyZjZkNGY5YmM5NTc5ZGViNmFlMzM2MjI3NjYzM2NlMjM4ZmMxNzA5NmJhZDNkODQxZiJ9fX0=");


    @Override
    public String getHead(int id) {
        // Shifts the 1-based id down by one before the lookup, so id 1 gives the first string and
        // id 9 the last, and an id of 0, below 0 or above 9 throws IndexOutOfBoundsException.
        return heads.get(id-1);
    }
}
