package me.privoto.ppt.utils.managers;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

import me.privoto.ppt.PinPrompt;
import me.privoto.ppt.tasks.PlayerInGUI;
import me.privoto.ppt.utils.heads.HeadSetManager;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.scheduler.BukkitTask;

/**
 * One shared PIN inventory is opened for every player. The title shown to each player is set
 * afterwards through the NMS manager.
 */
public class InventoryManager
{
	// The PIN Inventory Dispenser
	private Inventory PINInventory;
    // Reflection lookups are cached after the first use
    private Method metaSetProfileMethod;
    private Field metaProfileField;

	public Inventory getPINInventory()
    {
		return PINInventory;
	}

	public InventoryManager createPINInventory()
    {
        // The dispenser type gives a 3x3 grid, one slot for each digit from 1 to 9. The blank
        // title is replaced per player when the inventory opens.
        PINInventory = Bukkit.createInventory(null, InventoryType.DISPENSER, " ");
		return this;
	}

	public InventoryManager stockInventory()
    {
        HeadSetManager headSetManager = PinPrompt.getInstance().getHeadSetManager();
        String lang = PinPrompt.getInstance().getStringHelper().getLang("PIN Head Name");

        // Clear first so that restocking never leaves old heads behind.
        getPINInventory().clear();

        // Creates the items in the inventory, one head per slot numbered 1 to 9
        for (int i = 0; i < 9; i++) {
            // Slot 0 gets "%number%" replaced with 1 and head 1, up to slot 8 with 9 and head 9.
            PINInventory.setItem(i, createSkull(lang.replace("%number%", Integer.toString(i + 1)), headSetManager.getHead(i+1)));
        }

		return this;
	}

	/**
	 * The player is put in the pinned or creation list before the inventory opens.
	 * openPINInventory reads that list a tick later to choose the title.
	 */
	public void openNewPINInventory(Player player, boolean isPlayerBeingTimedOut, boolean isPinCreation)
    {
        UUID uuid = player.getUniqueId();

        if(isPinCreation) {
            PinPrompt.getInstance().getPINManager().addPlayerToCreatingNewPinMap(uuid);
        } else {
            PinPrompt.getInstance().getPINManager().addPlayerToPinnedList(uuid);
        }

        // Players already flying or in spectator mode stay in the air anyway. Only the others are
        // given flight to keep them in place.
        if(!player.isFlying() && !player.getGameMode().equals(GameMode.SPECTATOR)) {
            // Indicate that we saved the player's "Can Fly" value
            if(!player.getAllowFlight()) {
                PinPrompt.getInstance().getFlyManager().addPlayerInSavedFlyMode(player);
            }
            // Allow the player to fly until their PIN is cleared
            player.setAllowFlight(true);
            player.setFlying(true);
        }

        if(player.getGameMode().equals(GameMode.SPECTATOR)) {
            // Switch the player to the desired game mode until their PIN is cleared
            player.setGameMode(GameMode.valueOf(PinPrompt.getInstance().getConfig().getString("Spectator Mode Handler.Switch To").toUpperCase()));
            PinPrompt.getInstance().getSpectatorManager().addPlayerInSavedSpectatorMode(player);
        }


        // Open the inventory on the next tick
		Bukkit.getScheduler().runTaskLater(PinPrompt.getInstance(), () -> openPINInventory(player), 1L);

        // Start the repeating GUI task for the player
        BukkitTask task = new PlayerInGUI(player, isPlayerBeingTimedOut)
                .runTaskTimer(PinPrompt.getInstance(), 1L, 1L);

        // Register the task for the player
        PinPrompt.getInstance().getTaskManager().putPlayerInTimeOutTask(player, task);
	}

    // This method handles opening the PIN inventory GUI
	public void openPINInventory(Player player)
    {
		player.openInventory(PINInventory);

		// Emit a opening sound
        PinPrompt.getInstance().getStringHelper().playSound(player, PinPrompt.getInstance().getStringHelper().getSound("PIN Open"));

        // Players in the pinned list see "PIN Name". Anyone else, such as a player creating a PIN,
        // sees "New PIN Name".
        String title = PinPrompt.getInstance().getPINManager().isPlayerBeingPinned(player.getUniqueId())
                ? PinPrompt.getInstance().getStringHelper().getLang("PIN Name")
                : PinPrompt.getInstance().getStringHelper().getLang("New PIN Name");

        // Set the new inventory title/name
        PinPrompt.getInstance().getNMSManager().updateGUITitle(player, PinPrompt.getInstance().getStringHelper()
                .colorize(title));
	}

    private ItemStack createSkull(String name, String b64) {
        // Materials are looked up by name so either constant can be used. PLAYER_HEAD is used from
        // major version 13, SKULL_ITEM below it.
        ItemStack stack = new ItemStack(
                PinPrompt.getInstance().getVersionHelper().getMajorVersionNumber() >= 13
                        ? Material.valueOf("PLAYER_HEAD") : Material.valueOf("SKULL_ITEM")
        );

        if(PinPrompt.getInstance().getVersionHelper().getMajorVersionNumber() <= 12) {
            // Durability 3 is the player head variant of SKULL_ITEM on 1.12 and older
            stack.setDurability((short) 3);
        }

        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(name.trim().isEmpty() ? " " : name);
        mutateItemMeta((SkullMeta) meta, b64);
        stack.setItemMeta(meta);

        return stack;
    }

    /**
     * Applies the texture through reflection. It tries the setProfile method first, then falls
     * back to the profile field. Both lookups are cached after the first use.
     */
    private void mutateItemMeta(SkullMeta meta, String b64) {
        try {
            if(metaSetProfileMethod == null) {
                metaSetProfileMethod = meta.getClass().getDeclaredMethod("setProfile", GameProfile.class);
                metaSetProfileMethod.setAccessible(true);
            }

            metaSetProfileMethod.invoke(meta, makeProfile(b64));
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // If it fails, set the "profile" field directly instead
            try {
                if(metaProfileField == null) {
                    metaProfileField = meta.getClass().getDeclaredField("profile");
                    metaProfileField.setAccessible(true);
                }

                metaProfileField.set(meta, makeProfile(b64));
            } catch (NoSuchFieldException | IllegalAccessException e1) {
                // If both ways fail, the head keeps its default look and stocking goes on.
                e1.printStackTrace();
            }
        }
    }

    /**
     * The UUID comes from the hash codes of the last 20 and last 10 characters, so the same
     * texture string always gives the same UUID. A string shorter than 20 characters throws
     * StringIndexOutOfBoundsException.
     */
    private GameProfile makeProfile(String b64) {
        // uuid derived from the b64 string
        UUID id = new UUID(
                b64.substring(b64.length() - 20).hashCode(),
                b64.substring(b64.length() - 10).hashCode()
        );
        // The profile name is a fixed value. Only the textures property decides the skin.
        GameProfile profile = new GameProfile(id, "aaaaa");
        profile.getProperties().put("textures", new Property("textures", b64));

        return profile;
    }
}
