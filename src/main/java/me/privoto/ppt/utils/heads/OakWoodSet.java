package me.privoto.ppt.utils.heads;

/**
 * Blank placeholder: the Oak wood head textures are not part of the source, so every id gives the texture value of a
 * skin with an empty address.
 */
public class OakWoodSet implements HeadSetManager
{
    @Override
    public String getHead(int id) {
        // The same value for every id, and the id is never range-checked.
        return "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6IiJ9fX0=";
    }
}
