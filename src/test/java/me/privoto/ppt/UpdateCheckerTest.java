/*
 * Tests the update check with the JVM's https handler replaced, so the check reads latestVersion
 * instead of going online. A newer version must be logged and sent only to players holding the
 * notification permission. The running version must be reported as the latest, and no answer must
 * log an error while the plugin keeps running. Each test waits 21 ticks after start before reading
 * the log.
 */
package me.privoto.ppt;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;

import javax.net.ssl.HttpsURLConnection;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class UpdateCheckerTest extends ServerTest {
    // What the update address answers; null: nothing answers, as on this offline machine
    static String latestVersion;

    /**
     * Every other https address is refused as offline, so the access check at enable gets no answer.
     */
    @BeforeAll
    static void answerTheUpdateAddress() {
        // A URL stream handler factory can be set only once per JVM, hence @BeforeAll; returning
        // null for every other protocol leaves Java's own handlers in place for them.
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws UnknownHostException {
                // With no version set, or for any other https address, this fails as an
                // unreachable host would.
                if (latestVersion == null || !url.toString().equals("https://api.spigotmc.org/legacy/update.php?resource=82672")) {
                    throw new UnknownHostException(url.getHost());
                }
                // A connection that never touches the network: connect does nothing and the body
                // is the version text, while the certificate and cipher methods only fill out the
                // abstract class.
                return new HttpsURLConnection(url) {
                    @Override
                    public InputStream getInputStream() {
                        return new ByteArrayInputStream(latestVersion.getBytes(StandardCharsets.UTF_8));
                    }

                    @Override
                    public void connect() {
                    }

                    @Override
                    public void disconnect() {
                    }

                    @Override
                    public boolean usingProxy() {
                        return false;
                    }

                    @Override
                    public String getCipherSuite() {
                        return null;
                    }

                    @Override
                    public Certificate[] getLocalCertificates() {
                        return null;
                    }

                    @Override
                    public Certificate[] getServerCertificates() {
                        return null;
                    }
                };
            }
        });
    }

    @AfterEach
    void answerNothing() {
        // Each test starts offline unless it sets a version itself.
        latestVersion = null;
    }

    @Test
    void newerVersionIsLoggedAndToldToNotifiedPlayers() throws Exception {
        latestVersion = "2.0";
        start();
        server.tick(21);
        assertTrue(saw("v2.0 is available! You are running v1.0! Download it here: https://www.spigotmc.org/resources/82672/"));

        // Only A gets the permission, before joining; B joins without it.
        server.getPlayer("A").addPermission("pinprompt.update.notification");
        join("A");
        join("B");
        // The notice must reach the joined player within these 22 ticks.
        server.tick(22);
        assertTrue(saw("A: [PinPrompt] v2.0 is available!"));
        assertFalse(saw("B: [PinPrompt] v2.0"));
    }

    @Test
    void sameVersionIsTheLatest() throws Exception {
        latestVersion = "1.0";
        start();
        server.tick(21);
        assertTrue(saw("You are running the latest version!"));
    }

    @Test
    void noAnswerLogsTheErrorAndKeepsRunning() throws Exception {
        start();
        server.tick(21);
        assertTrue(saw("ERROR CHECKING FOR UPDATES, IS SPIGOTMC.ORG DOWN?"));
        assertTrue(PinPrompt.getInstance().isEnabled());
        assertTrue(join("A").isOnline());
    }
}
