// Stand-in for Bukkit's Messenger: the channels each plugin may send plugin messages on
package org.bukkit.plugin.messaging;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import org.bukkit.plugin.Plugin;

public class Messenger {
    private final Multimap<Plugin, String> outgoing = HashMultimap.create();

    public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
        // No channel-name checks, unlike Bukkit.
        outgoing.put(plugin, channel);
    }

    public boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
        return outgoing.containsEntry(plugin, channel);
    }
}
