/*
 * Runs PlaylistDownloader against a local HttpServer that serves an HLS master playlist, a live
 * media playlist, an AES key and four segments, and checks the bytes appended to the output file.
 * The media playlist body is read from a volatile field on each request, so the test can slide the
 * live window while the downloader keeps polling it. waitForContent polls the file until it holds
 * the expected text or 8 seconds pass. The downloader is expected to follow the master to its
 * variant, fetch each new segment once, decrypt the AES-128 segment, and stop appending once
 * isInterrupted is set.
 */
package radio.fm.web.tra.record.crypto;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlaylistDownloaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    /**
     * Volatile because the server's handler threads read it while the test thread replaces it.
     */
    private volatile String playlist;

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void serve(String path, byte[] body) {
        server.createContext(path, exchange -> {
            // The length is sent first, then the whole body is written and the stream closed,
            // which ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    private static String waitForContent(File file, String expected) throws Exception {
        long deadline = System.currentTimeMillis() + 8000;
        String content = "";
        // Returns the last content read, even on timeout, so a failed assert shows what had been
        // written by then.
        while (!content.equals(expected) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            // ISO-8859-1 maps every byte to one char, so any bytes decode and compare one to one.
            content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        }
        return content;
    }

    @Test
    public void joinsPlainAndAes128SegmentsOfALivePlaylistUntilInterrupted() throws Exception {
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        // The IV below is 16 bytes, eight zeros and then the sequence number 6 as a big-endian
        // long, which is the HLS default when the key tag gives no IV.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // No IV in the key tag: the IV is the segment's media sequence number, here 6.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"),
                new IvParameterSpec(ByteBuffer.allocate(16).putLong(8, 6).array()));

        // Port 0 lets the system choose a free port, which is read back from getAddress for the
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The master names a single variant by a relative URI, which resolves against the master's
        // path to /live/media.m3u8.
        serve("/master.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=64000\nlive/media.m3u8\n".getBytes(StandardCharsets.UTF_8));
        server.createContext("/live/media.m3u8", exchange -> {
            byte[] body = playlist.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        serve("/live/key.bin", key);
        serve("/live/s5.ts", "first plain segment|".getBytes(StandardCharsets.ISO_8859_1));
        serve("/live/s6.ts", cipher.doFinal("second segment, AES-128|".getBytes(StandardCharsets.ISO_8859_1)));
        serve("/live/s7.ts", "third, added live|".getBytes(StandardCharsets.ISO_8859_1));
        serve("/live/s8.ts", "after the stop".getBytes(StandardCharsets.ISO_8859_1));
        String head = "#EXTM3U\n#EXT-X-TARGETDURATION:1\n";
        // METHOD=NONE after s6 turns decryption off again for any segment that follows, such as s7
        // later.
        String keyed = "#EXT-X-KEY:METHOD=AES-128,URI=\"key.bin\"\n#EXTINF:1.0,\ns6.ts\n#EXT-X-KEY:METHOD=NONE\n";
        // First window: sequence 5 is the plain s5 and sequence 6 is s6 under the key.
        playlist = head + "#EXT-X-MEDIA-SEQUENCE:5\n#EXTINF:1.0,\ns5.ts\n" + keyed;
        server.start();

        File file = folder.newFile("station_1.mp3");
        PlaylistDownloader downloader = new PlaylistDownloader("http://127.0.0.1:" + server.getAddress().getPort() + "/master.m3u8",
                new PlaylistDownloader.DownloadListener() {
                    @Override
                    public void onProgressUpdate(int fileSize) {
                    }

                    @Override
                    public void onStartDownload(String filepath) {
                    }
                });
        // The file fills after download returns, which is why the content is polled instead of
        // read once.
        downloader.download(file.getPath());
        String joined = "first plain segment|second segment, AES-128|";
        assertEquals(joined, waitForContent(file, joined));

        // The live playlist slides on: only the new segment is appended.
        playlist = head + "#EXT-X-MEDIA-SEQUENCE:6\n" + keyed + "#EXTINF:1.0,\ns7.ts\n";
        joined += "third, added live|";
        assertEquals(joined, waitForContent(file, joined));

        downloader.isInterrupted = true;
        playlist = head + "#EXT-X-MEDIA-SEQUENCE:7\n#EXTINF:1.0,\ns7.ts\n#EXTINF:1.0,\ns8.ts\n";
        // The flag is set before s8 appears; the 2.5 s wait gives the downloader time to fetch s8
        // had it gone on, and the file must still end with s7's text.
        Thread.sleep(2500);
        assertEquals(joined, new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
    }
}
