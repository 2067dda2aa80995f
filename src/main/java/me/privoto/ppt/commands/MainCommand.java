/*
 * Handles the plugin's chat command and its subcommands create, change, reload, lock, remove and
 * unban. It picks a path from the first argument, then from the argument count, the permission
 * node and whether the sender is a player. Self-service paths read the sender's PIN record from
 * the data manager and treat a first entry of "Unknown" as having no PIN. Depending on that, they
 * either open the PIN inventory or write the record back. Paths that target another player by name
 * resolve the name on an async task, then return to the main thread to write data and reply.
 * Unrecognised input and missing permissions both get the same version and purchaser banner.
 */
package me.privoto.ppt.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import me.privoto.ppt.PinPrompt;
import me.privoto.ppt.utils.PluginDetails;
import me.privoto.ppt.utils.StringHelper;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MainCommand extends Command
{
    public MainCommand()
    {
        // The command answers to /pinprompt and to the aliases /pin and /pp set just below.
        super("pinprompt");

        setAliases(Arrays.asList("pin", "pp"));
        setDescription("Plugin main command");
    }

    /**
     * Every exit returns true, so Bukkit never prints its own usage text and all feedback goes
     * through StringHelper instead.
     */
    @Override
    public boolean execute(CommandSender sender, String label, String[] args)
    {
        StringHelper stringHelper = PinPrompt.getInstance().getStringHelper();

        // Catches a missing first argument or any word outside the six subcommands. Matching is
        // case-insensitive, so "RELOAD" is accepted.
        if(args.length < 1 || !(args[0].equalsIgnoreCase("create") || args[0].equalsIgnoreCase("change")
                || args[0].equalsIgnoreCase("reload") || args[0].equalsIgnoreCase("lock")
                || args[0].equalsIgnoreCase("remove") || args[0].equalsIgnoreCase("unban")))
            sendDefaultMessage(sender);
        else
        {
            if(args[0].equalsIgnoreCase("create"))
            {
                // A sender without the permission gets the default banner, the same reply as an
                // unknown subcommand, not a separate denial message.
                if(!sender.hasPermission("pinprompt.command.create"))
                    sendDefaultMessage(sender);
                else
                {
                    // Console and command blocks cannot have an inventory opened for them, so this
                    // path requires a Player.
                    if(!(sender instanceof Player))
                        stringHelper.tellSender(sender, "&cYou must be a player to use this!");
                    else
                    {
                        Player player = (Player) sender;
                        UUID playerUUID = player.getUniqueId();
                        List<String> pinInformation = PinPrompt.getInstance().getDataManager()
                                .getPlayersPINInformation(playerUUID, false);

                        // A first entry other than "Unknown" means a PIN already exists, so create
                        // refuses rather than opening the entry inventory over it.
                        if(!pinInformation.get(0).equalsIgnoreCase("Unknown"))
                            stringHelper.tellPlayer(player, stringHelper.getLang("PIN Already Created"));
                        else
                            PinPrompt.getInstance().getInventoryManager().openNewPINInventory(player, false,
                                    true);
                    }
                }
            }
            else if(args[0].equalsIgnoreCase("change"))
            {
                // With no extra arguments, change edits the sender's own PIN. With exactly two
                // more (a name and a PIN) it sets another player's PIN, and any other count shows
                // the banner.
                if(args.length == 1)
                {
                    if(!sender.hasPermission("pinprompt.command.change"))
                        sendDefaultMessage(sender);
                    else
                    {
                        if(!(sender instanceof Player))
                            stringHelper.tellSender(sender, "&cYou must be a player to use this!");
                        else
                        {
                            Player player = (Player) sender;
                            UUID playerUUID = player.getUniqueId();
                            List<String> pinInformation = PinPrompt.getInstance().getDataManager()
                                    .getPlayersPINInformation(playerUUID, false);

                            // This is the reverse of the create check: an existing PIN is required
                            // here, and the inventory is then opened with the same flags create
                            // uses.
                            if(!pinInformation.get(0).equalsIgnoreCase("Unknown"))
                                PinPrompt.getInstance().getInventoryManager().openNewPINInventory(player, false, true);
                            else
                                stringHelper.tellPlayer(player, stringHelper.getLang("No PIN Created"));
                        }
                    }
                }
                else if(args.length == 3)
                {
                    if(!sender.hasPermission("pinprompt.command.change.other"))
                        sendDefaultMessage(sender);
                    else
                    {
                        String searchedPlayer = args[1];
                        String newPIN = args[2];

                        // The parsed value is discarded; the parse only rejects non-numeric text.
                        // A digit string too long for an int, such as twelve digits, also fails
                        // here and gets this fixed message rather than the length message below.
                        try
                        {
                            Integer.parseInt(newPIN);
                        }
                        catch(NumberFormatException ex)
                        {
                            stringHelper.tellSender(sender, (sender instanceof Player ? "&c[PinPrompt] " : "") +
                                    "&cYou didn't enter 4 vaild numbers.");
                            return true;
                        }

                        // The PIN must be exactly the configured "PIN Length" after clampInt with
                        // bounds 4 and 8, and it may not contain the digit 0. With a length of 4,
                        // "1234" passes, while "1204" and "123" both fail.
                        if(newPIN.length() != PinPrompt.getInstance().getStringHelper().clampInt(PinPrompt.getInstance()
                                .getConfig().getInt("PIN Length"), 4, 8) || newPIN.contains("0"))
                        {
                            stringHelper.tellSender(sender, (sender instanceof Player ? "&c[PinPrompt] " : "") +
                                    "&cYou didn't enter %amount% vaild numbers."
                                            .replace("%amount%", Integer.toString(PinPrompt.getInstance()
                                                    .getStringHelper().clampInt(PinPrompt.getInstance().getConfig()
                                                            .getInt("PIN Length"), 4, 8))));
                        }
                        else
                        {
                            // The "&c[PinPrompt] " prefix is added only when the sender is a
                            // player; console gets the bare text.
                            stringHelper.tellSender(sender, (sender instanceof Player ? "&c[PinPrompt] " : "") +
                                    "&aGetting player information...");

                            // Looking up an OfflinePlayer by name can block, so it runs on an
                            // async task. Only the effectively final sender, name and PIN are
                            // captured.
                            Bukkit.getScheduler().runTaskAsynchronously(PinPrompt.getInstance(), () -> {
                                OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(searchedPlayer);
                                UUID playerUUID = offlinePlayer.getUniqueId();

                                // The data write and the reply are scheduled back onto the main
                                // server thread once the lookup returns. The sender has already
                                // seen "Getting player information..." by then.
                                Bukkit.getScheduler().runTask(PinPrompt.getInstance(), () -> {
                                    PinPrompt.getInstance().getDataManager().setPlayersPINInformation(playerUUID,
                                            newPIN, "", "", true, false);

                                    stringHelper.tellSender(sender, (sender instanceof Player ? "&c[PinPrompt] " : "") +
                                            "&aSet %player%'s pin to %newpin%"
                                                    .replace("%player%", offlinePlayer.getName())
                                                    .replace("%newpin%", newPIN));
                                });
                            });
                        }
                    }
                }
                else
                    sendDefaultMessage(sender);
            }
            else if(args[0].equalsIgnoreCase("reload"))
            {
                // The whole reload is delegated to the plugin instance, which receives the sender.
                if(!sender.hasPermission("pinprompt.command.reload"))
                    sendDefaultMessage(sender);
                else
                    PinPrompt.getInstance().reloadPlugin(sender);
            }
            else if(args[0].equalsIgnoreCase("lock"))
            {
                if(!sender.hasPermission("pinprompt.command.lock"))
                    sendDefaultMessage(sender);
                else
                {
                    if(!(sender instanceof Player))
                        stringHelper.tellSender(sender, "&cYou must be a player to use this!");
                    else
                    {
                        // The inventory is opened with its last flag false, whereas create and
                        // change pass true. The sender's record is then written with an empty PIN
                        // field and "Unknown" in the next two fields.
                        PinPrompt.getInstance().getInventoryManager().openNewPINInventory((Player) sender, false, false);
                        PinPrompt.getInstance().getDataManager().setPlayersPINInformation(((Player) sender).getUniqueId(),
                                "", "Unknown", "Unknown", true,false);
                    }
                }
            }
            else if(args[0].equalsIgnoreCase("remove"))
            {
                // With no name, remove clears the sender's own record; with one name it clears
                // that player's record, and any other count shows the banner.
                if(args.length == 1)
                {
                    if(!sender.hasPermission("pinprompt.command.remove"))
                        sendDefaultMessage(sender);
                    else
                    {
                        if(!(sender instanceof Player))
                            stringHelper.tellSender(sender, "&cYou must be a player to use this!");
                        else
                        {
                            Player player = (Player) sender;
                            UUID playerUUID = player.getUniqueId();
                            List<String> pinInformation = PinPrompt.getInstance().getDataManager()
                                    .getPlayersPINInformation(playerUUID, false);

                            // The record is cleared only when a PIN exists. The final flag passed
                            // here is true, whereas change passes false.
                            if(!pinInformation.get(0).equalsIgnoreCase("Unknown"))
                            {
                                PinPrompt.getInstance().getDataManager().setPlayersPINInformation(playerUUID, "", "",
                                        "", true, true);
                                stringHelper.tellSender(sender, (sender instanceof Player ? "&c[PinPrompt] " : "") +
                                        "&aRemoved your pin!");
                            }
                            else
                                stringHelper.tellPlayer(player, stringHelper.getLang("No PIN Created"));
                        }
                    }
                }
                else if(args.length == 2)
                {
                    // Unlike the self-service branch, this path clears the target's record without
                    // first checking whether a PIN exists.
                    if(!sender.hasPermission("pinprompt.command.remove.other"))
                        sendDefaultMessage(sender);
                    else
                    {
                        stringHelper.tellSender(sender, (sender instanceof Player ? "&c[PinPrompt] " : "") +
                                "&aGetting player information...");

                        String targetPlayer = args[1];
                        // Follows the same pattern as change: name lookup off the main thread,
                        // then the write and reply back on it.
                        Bukkit.getScheduler().runTaskAsynchronously(PinPrompt.getInstance(), () -> {
                            OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(targetPlayer);
                            UUID playerUUID = offlinePlayer.getUniqueId();

                            Bukkit.getScheduler().runTask(PinPrompt.getInstance(), () -> {
                                PinPrompt.getInstance().getDataManager().setPlayersPINInformation(playerUUID,
                                        "", "", "", true, true);

                                stringHelper.tellSender(sender, (sender instanceof Player ? "&c[PinPrompt] " : "") +
                                        "&aRemoved %player%'s pin!"
                                                .replace("%player%", offlinePlayer.getName()));
                            });
                        });
                    }
                }
                else
                    sendDefaultMessage(sender);
            }
            else if(args[0].equalsIgnoreCase("unban"))
            {
                // unban takes exactly one name, resolves it on the calling thread and asks the ban
                // manager first, so a player who is not banned gets a distinct reply.
                if(args.length == 2)
                {
                    if(!sender.hasPermission("pinprompt.command.unban"))
                        sendDefaultMessage(sender);
                    else
                    {
                        OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(args[1]);

                        if(!PinPrompt.getInstance().getBanManager().isUUIDBanned(offlinePlayer.getUniqueId()))
                            stringHelper.tellSender(sender, (sender instanceof Player ? "&c[PinPrompt] " : "") +
                                    "&c%player% is not banned!"
                                            .replace("%player%", offlinePlayer.getName()));
                        else
                        {
                            PinPrompt.getInstance().getBanManager().unbanUUID(offlinePlayer.getUniqueId());
                            stringHelper.tellSender(sender, (sender instanceof Player ? "&c[PinPrompt] " : "") +
                                    "&aUnbanned %player%!"
                                            .replace("%player%", offlinePlayer.getName()));
                        }
                    }
                }
                else
                    sendDefaultMessage(sender);
            }
        }

        return true;
    }

    /**
     * Suggests the subcommands for the first argument. It offers cached offline names as the
     * second argument for change or unban, and a "<PIN>" placeholder as the third for change;
     * remove gets no name suggestions.
     */
    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args)
    {
        List<String> options = new ArrayList<>();

        if(args.length == 1)
        {
            options.add("create");
            options.add("change");
            options.add("reload");
            options.add("lock");
            options.add("remove");
            options.add("unban");
        }
        else
        {
            if(args[0].equalsIgnoreCase("change"))
            {
                if(args.length == 2)
                    options.addAll(PinPrompt.getInstance().getPlayerNameManager().getOfflinePlayersCache());
                else if(args.length == 3)
                    options.add("<PIN>");
            }
            else if(args[0].equalsIgnoreCase("unban") && args.length == 2)
                options.addAll(PinPrompt.getInstance().getPlayerNameManager().getOfflinePlayersCache());
        }

        // An empty last argument returns every option. Otherwise options are kept by
        // case-insensitive prefix, so typing "Ch" leaves only "change".
        return args[args.length - 1].isEmpty() ? options : options.stream().filter(option -> option.toLowerCase()
                .startsWith(args[args.length - 1].toLowerCase())).collect(Collectors.toList());
    }

    /**
     * Sends five lines through tellSender: a blank line, the version, a blank line, the purchaser
     * and nonce from PluginDetails, and a closing blank line.
     */
    private void sendDefaultMessage(CommandSender sender)
    {
        PluginDetails pluginDetails = PinPrompt.getInstance().getPluginDetails();

        PinPrompt.getInstance().getStringHelper().tellSender(sender, "", "&aThis server is running &a&lPinPrompt %version%"
                .replace("%version%", pluginDetails.getVersion()), "", "&aPurchaser details: &a&l%purchaser% &a| &a&l%nonce%"
                .replace("%purchaser%", pluginDetails.getPurchaser()).replace("%nonce%",
                pluginDetails.getNonce()), "");
    }
}
