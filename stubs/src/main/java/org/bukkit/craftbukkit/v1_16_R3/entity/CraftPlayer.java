// Stand-in for CraftBukkit's player: the player's real state (game mode, flight, effects, window, address) and what it sees
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;
import net.minecraft.server.v1_16_R3.Container;
import net.minecraft.server.v1_16_R3.EntityPlayer;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Keeps the player's state in plain fields and reports what the player would see as console lines
 * through the server's print; potion effects lapse by the scheduler's tick.
 */
public class CraftPlayer implements Player {
    private final CraftServer server;
    private final String name;
    private final UUID uniqueId;
    private final Inventory inventory = new Inventory(InventoryType.PLAYER, "Inventory");
    private final EntityPlayer handle = new EntityPlayer(this);
    private final Set<String> permissions = new HashSet<>();
    // The tick each effect lapses at
    private final Map<PotionEffectType, Long> effects = new HashMap<>();
    private GameMode gameMode = GameMode.SURVIVAL;
    private InetSocketAddress address;
    private boolean op;
    private boolean online;
    private boolean allowFlight;
    private boolean flying;
    private int joins;
    private int lastWindowId;

    /**
     * An offline-mode player: the UUID comes from the name.
     */
    public CraftPlayer(CraftServer server, String name) {
        this.server = server;
        this.name = name;
        uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        handle.activeContainer = new Container(0, new InventoryView(inventory));
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    public void join(InetSocketAddress address) {
        this.address = address;
        online = true;
        joins++;
    }

    public void leave() {
        closeInventory();
        online = false;
    }

    /**
     * Shows the player a line, colour codes stripped, on the console.
     */
    public void show(String text) {
        server.print(name + ": " + ChatColor.stripColor(text));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    public boolean hasJoined() {
        return joins > 0;
    }

    @Override
    public boolean hasPlayedBefore() {
        return joins > 1;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public void sendMessage(String message) {
        show(message);
    }

    @Override
    public boolean hasPermission(String permission) {
        // An op holds every permission here, whereas Bukkit gives ops only the permissions whose
        // default allows them.
        return op || permissions.contains(permission);
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean value) {
        op = value;
    }

    @Override
    public Location getLocation() {
        // Always a new default location, not the player's position as in Bukkit.
        return new Location();
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public void setGameMode(GameMode mode) {
        gameMode = mode;
    }

    @Override
    public InventoryView getOpenInventory() {
        return handle.activeContainer.getBukkitView();
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        InventoryView view = new InventoryView(inventory);
        // No InventoryOpenEvent is called, so unlike CraftBukkit no listener can stop the window
        // opening.
        handle.activeContainer = new Container(++lastWindowId, view);
        show("window opened: " + view.getTitle());
        return view;
    }

    @Override
    public void closeInventory() {
        // Unlike CraftBukkit, no InventoryCloseEvent is called.
        if (handle.activeContainer.windowId != 0) {
            handle.activeContainer = new Container(0, new InventoryView(inventory));
            show("window closed");
        }
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public InetSocketAddress getAddress() {
        return address;
    }

    @Override
    public void kickPlayer(String message) {
        // No PlayerKickEvent is called, unlike CraftBukkit; the player goes straight to the quit
        // path.
        show("kicked: " + message);
        server.quit(this);
    }

    @Override
    public void sendTitle(String title, String subtitle) {
        show("title: " + title + " / " + subtitle);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Location, volume and pitch are ignored.
        show("sound: " + sound);
    }

    @Override
    public boolean getAllowFlight() {
        return allowFlight;
    }

    /**
     * Taking flight away also lands the player.
     */
    @Override
    public void setAllowFlight(boolean flight) {
        allowFlight = flight;
        flying &= flight;
    }

    @Override
    public boolean isFlying() {
        return flying;
    }

    @Override
    public void setFlying(boolean value) {
        if (value && !allowFlight) {
            throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
        }
        flying = value;
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), server.getScheduler().getCurrentTick() + effect.getDuration());
        return true;
    }

    @Override
    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.getOrDefault(type, 0L) > server.getScheduler().getCurrentTick();
    }

    @Override
    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    /**
     * Shows what a proxy would receive: the message's strings. A player who has left has no connection to send on.
     */
    @Override
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        if (!server.getMessenger().isOutgoingChannelRegistered(source, channel)) {
            throw new IllegalArgumentException("Plugin not registered to send on " + channel);
        }
        if (!online) {
            return;
        }
        StringBuilder strings = new StringBuilder();
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(message))) {
            while (in.available() > 0) {
                strings.append(' ').append(in.readUTF());
            }
        } catch (IOException e) {
            strings.append(" (unreadable: ").append(e).append(')');
        }
        show("to the proxy on " + channel + ":" + strings);
    }

    @Override
    public void updateInventory() {
        // No client to resend the slots to
    }

    /**
     * The open window's title and items, game mode, flight and effects.
     */
    public void look() {
        InventoryView view = getOpenInventory();
        show("window \"" + view.getTitle() + "\" (" + view.getTopInventory().getType() + ")");
        for (int slot = 0; slot < view.getTopInventory().getSize(); slot++) {
            if (view.getTopInventory().getItem(slot) != null) {
                String item = view.getTopInventory().getItem(slot).toString();
                show("  " + slot + ": " + item.substring(0, Math.min(item.length(), 100)));
            }
        }
        Set<PotionEffectType> active = new HashSet<>();
        for (PotionEffectType type : effects.keySet()) {
            if (hasPotionEffect(type)) {
                active.add(type);
            }
        }
        show("game mode " + gameMode + ", allow flight " + allowFlight + ", flying " + flying + ", effects " + active);
    }
}
