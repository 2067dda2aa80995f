package me.privoto.ppt;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class PinPromptTest extends ServerTest {
    @Test
    void enablesAnswersTheCommandAndDisables() throws Exception {
        start();
        assertTrue(saw("Using NMS v1_14_R1_TO_1_16_R3"));
        assertTrue(saw("Done and enabled"));
        assertTrue(Files.exists(folder.resolve("plugins/PinPrompt/config.yml")));
        assertTrue(Files.exists(folder.resolve("plugins/PinPrompt/data.db")));

        server.dispatch(server.getConsoleSender(), "pin");
        assertTrue(saw("This server is running PinPrompt 1.0"));
        assertTrue(saw("Purchaser details: __USER__ | 9389993"));

        server.stop();
        assertTrue(saw("Done and disabled"));
    }
}
