/*
 * Checks that StreamingMediaPlayer copies a live HTTP stream, byte for byte, into an .mp3 file in
 * a folder named after the station under the external music directory, and stops writing once
 * interrupted. A local HttpServer on a free port serves a repeating 1000-byte pattern without end.
 * The test waits for three chunks before interrupting, then checks that the file no longer grows.
 */
package radio.fm.web.tra.business.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StreamingMediaPlayerTest {

    /**
     * The handler loops until a write fails, so stopping the server after each test also ends that
     * loop.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void copiesTheLiveStreamIntoTheStationFolderUntilInterrupted() throws Exception {
        // Byte i holds i cast to byte, wrapping every 256, so a dropped, repeated or shifted byte
        // breaks the block comparison below.
        final byte[] chunk = new byte[1000];
        for (int i = 0; i < chunk.length; i++) {
            chunk[i] = (byte) i;
        }
        // A live stream: a chunk every 20 ms for as long as the client reads.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/live", exchange -> {
            // A length of 0 tells HttpServer to use chunked transfer with no set length, as a live
            // stream needs.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream body = exchange.getResponseBody()) {
                while (true) {
                    body.write(chunk);
                    body.flush();
                    Thread.sleep(20);
                }
            } catch (IOException | InterruptedException e) {
                // the client went away
            }
        });
        server.start();

        Context context = RuntimeEnvironment.getApplication();
        StreamingMediaPlayer player = new StreamingMediaPlayer(context);
        player.startStreaming("http://127.0.0.1:" + server.getAddress().getPort() + "/live", "station7");

        // The recording is looked for in the first external files dir for DIRECTORY_MUSIC, in a
        // subfolder named after the station argument.
        File folder = new File(context.getExternalFilesDirs(Environment.DIRECTORY_MUSIC)[0], "station7");
        // The folder is listed right after startStreaming returns, so the recording file must
        // already exist by then.
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        File recording = files[0];
        // The recordings tab takes the station from the name before "_<digit>".
        assertEquals("station7", recording.getName().split("_\\d")[0]);
        assertTrue(recording.getName().endsWith(".mp3"));

        // Polls every 20 ms for up to 5 seconds until the file holds three chunks, that is 3000
        // bytes.
        long deadline = System.currentTimeMillis() + 5000;
        while (recording.length() < 3 * chunk.length && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertNotNull(player.getInputStream());
        player.interrupt();
        long size = recording.length();
        assertTrue(size >= 3 * chunk.length);
        byte[] written = Files.readAllBytes(recording.toPath());
        // Checks each complete 1000-byte block and leaves a trailing partial block unchecked; with
        // 3500 bytes written, offsets 0, 1000 and 2000 are compared.
        for (int offset = 0; offset + chunk.length <= written.length; offset += chunk.length) {
            assertArrayEquals(chunk, Arrays.copyOfRange(written, offset, offset + chunk.length));
        }

        // After 300 ms, fifteen of the server's 20 ms intervals, the size must still equal the
        // size read at interrupt.
        Thread.sleep(300);
        assertEquals(size, recording.length());
    }
}
