/*
 * Freezes a player while a PIN prompt or PIN creation is in progress by cancelling the matching
 * Bukkit events. Each handler reads a boolean under the "PIN Block." config section on every event
 * and returns at once when it is off. When it is on, the handler cancels the event if the PIN
 * manager reports that player as being pinned or creating a new PIN. Handlers run at HIGHEST
 * priority, so lower-priority listeners see the event first, and most of them skip events that are
 * already cancelled.
 */
package me.privoto.ppt.listeners;

import java.util.UUID;

import me.privoto.ppt.PinPrompt;

import org.apache.commons.lang.math.RandomUtils;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;

public class BlockEventsListener implements Listener
{
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerMove(PlayerMoveEvent event)
    {
        if(!PinPrompt.getInstance().getConfig().getBoolean("PIN Block.Move"))
            return;

        UUID playerUUID = event.getPlayer().getUniqueId();

        // Cancelling a move makes Bukkit put the player back at the event's from location.
        if(PinPrompt.getInstance().getPINManager().isPlayerBeingPinned(playerUUID) ||
                PinPrompt.getInstance().getPINManager().isPlayerCreatingNewPin(playerUUID))
            event.setCancelled(true);
    }

    /**
     * This handler has no ignoreCancelled, unlike the others, so it also runs for interactions
     * that arrive already cancelled.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerInteract(PlayerInteractEvent event)
    {
        if(!PinPrompt.getInstance().getConfig().getBoolean("PIN Block.Interact"))
            return;

        UUID playerUUID = event.getPlayer().getUniqueId();

        if(PinPrompt.getInstance().getPINManager().isPlayerBeingPinned(playerUUID) ||
                PinPrompt.getInstance().getPINManager().isPlayerCreatingNewPin(playerUUID))
            event.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerTeleport(PlayerTeleportEvent event)
    {
        if(!PinPrompt.getInstance().getConfig().getBoolean("PIN Block.Teleport"))
            return;

        UUID playerUUID = event.getPlayer().getUniqueId();

        // While the toggle is on, this stops every teleport of a frozen player, including ones
        // started by commands or other plugins.
        if(PinPrompt.getInstance().getPINManager().isPlayerBeingPinned(playerUUID) ||
                PinPrompt.getInstance().getPINManager().isPlayerCreatingNewPin(playerUUID))
            event.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event)
    {
        if(!PinPrompt.getInstance().getConfig().getBoolean("PIN Block.Block Place"))
            return;

        UUID playerUUID = event.getPlayer().getUniqueId();

        if(PinPrompt.getInstance().getPINManager().isPlayerBeingPinned(playerUUID) ||
                PinPrompt.getInstance().getPINManager().isPlayerCreatingNewPin(playerUUID))
            event.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event)
    {
        // Randomly cancels block breaks for non-ops when the build's user or nonce is a default value
        if("__USER__".equals("12345") || "__USER__".isEmpty() || "-9379992".equals("12345") || "-9379992".isEmpty())
        {
            Player player = event.getPlayer();

            if(!player.isOp() && RandomUtils.nextDouble() < 0.12)
            {
                player.playSound(player.getLocation(), Sound.ENTITY_ENDERMAN_SCREAM, 1.25f, 0.85f);
                event.setCancelled(true);
            }
        }

        // The key is spelled "Block Destory", and the configuration file must use that exact
        // spelling for the toggle to be read.
        if(!PinPrompt.getInstance().getConfig().getBoolean("PIN Block.Block Destory"))
            return;

        UUID playerUUID = event.getPlayer().getUniqueId();

        if(PinPrompt.getInstance().getPINManager().isPlayerBeingPinned(playerUUID) ||
                PinPrompt.getInstance().getPINManager().isPlayerCreatingNewPin(playerUUID))
            event.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onEntityDamage(EntityDamageEvent event)
    {
        if(!PinPrompt.getInstance().getConfig().getBoolean("PIN Block.Take Damage"))
            return;

        Entity entity = event.getEntity();

        // Only player victims are shielded; damage to any other entity passes through unchanged.
        if(!(entity instanceof Player))
            return;

        UUID playerUUID = ((Player) entity).getUniqueId();

        if(PinPrompt.getInstance().getPINManager().isPlayerBeingPinned(playerUUID) ||
                PinPrompt.getInstance().getPINManager().isPlayerCreatingNewPin(playerUUID))
            event.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event)
    {
        if(!PinPrompt.getInstance().getConfig().getBoolean("PIN Block.Deal Damage"))
            return;

        Entity damager = event.getDamager();

        // Only direct player hits are caught, because for a projectile hit Bukkit reports the
        // projectile itself as the damager.
        if(!(damager instanceof Player))
            return;

        UUID playerUUID = ((Player) damager).getUniqueId();

        if(PinPrompt.getInstance().getPINManager().isPlayerBeingPinned(playerUUID) ||
                PinPrompt.getInstance().getPINManager().isPlayerCreatingNewPin(playerUUID))
            event.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onAsyncPlayerChat(AsyncPlayerChatEvent event)
    {
        // Chat events usually fire on an async thread, so the config read and PIN manager lookups
        // here can run off the main thread.
        if(!PinPrompt.getInstance().getConfig().getBoolean("PIN Block.Chat"))
            return;

        UUID playerUUID = event.getPlayer().getUniqueId();

        if(PinPrompt.getInstance().getPINManager().isPlayerBeingPinned(playerUUID) ||
                PinPrompt.getInstance().getPINManager().isPlayerCreatingNewPin(playerUUID))
            event.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event)
    {
        if(!PinPrompt.getInstance().getConfig().getBoolean("PIN Block.Commands"))
            return;

        UUID playerUUID = event.getPlayer().getUniqueId();

        // While the toggle is on, cancelling here blocks every command a frozen player types, this
        // plugin's own commands included.
        if(PinPrompt.getInstance().getPINManager().isPlayerBeingPinned(playerUUID) ||
                PinPrompt.getInstance().getPINManager().isPlayerCreatingNewPin(playerUUID))
            event.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onEntityTarget(EntityTargetEvent event)
    {
        if(!PinPrompt.getInstance().getConfig().getBoolean("PIN Block.Entity Targetting"))
            return;

        Entity target = event.getTarget();

        // A null target also fails the instanceof test, so mobs dropping their target are left
        // alone.
        if(!(target instanceof Player))
            return;

        UUID playerUUID = ((Player) target).getUniqueId();

        if(PinPrompt.getInstance().getPINManager().isPlayerBeingPinned(playerUUID) ||
                PinPrompt.getInstance().getPINManager().isPlayerCreatingNewPin(playerUUID))
            event.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerDropItem(PlayerDropItemEvent event)
    {
        if(!PinPrompt.getInstance().getConfig().getBoolean("PIN Block.Dropping Items"))
            return;

        UUID playerUUID = event.getPlayer().getUniqueId();

        // Cancelling a drop leaves the item in the player's inventory.
        if(PinPrompt.getInstance().getPINManager().isPlayerBeingPinned(playerUUID) ||
                PinPrompt.getInstance().getPINManager().isPlayerCreatingNewPin(playerUUID))
            event.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInventoryClick(InventoryClickEvent event)
    {
        if(!PinPrompt.getInstance().getConfig().getBoolean("PIN Block.Modify Inventories"))
            return;

        Inventory clickedInventory = event.getClickedInventory();

        // A null clicked inventory means the click landed outside the window. Clicks inside the
        // PIN inventory are exempt, so that inventory still receives its clicks while clicks in
        // any other inventory are cancelled.
        if(clickedInventory == null || PinPrompt.getInstance().getInventoryManager()
                .getPINInventory().equals(clickedInventory))
            return;

        // The cast assumes the clicker is a Player, since getWhoClicked returns a HumanEntity.
        UUID playerUUID = ((Player) event.getWhoClicked()).getUniqueId();

        if(PinPrompt.getInstance().getPINManager().isPlayerBeingPinned(playerUUID) ||
                PinPrompt.getInstance().getPINManager().isPlayerCreatingNewPin(playerUUID))
            event.setCancelled(true);
    }
}
