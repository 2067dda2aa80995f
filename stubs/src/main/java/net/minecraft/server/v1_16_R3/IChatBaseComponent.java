// Stand-in for the 1.16 server's IChatBaseComponent: a chat text, parsed from its JSON form
package net.minecraft.server.v1_16_R3;

import com.google.gson.JsonParser;

public interface IChatBaseComponent {
    String getString();

    class ChatSerializer {
        /**
         * Malformed JSON throws, as on a real server.
         */
        public static IChatBaseComponent a(String json) {
            // Only top-level text is kept.
            String text = new JsonParser().parse(json).getAsJsonObject().get("text").getAsString();
            return () -> text;
        }
    }
}
