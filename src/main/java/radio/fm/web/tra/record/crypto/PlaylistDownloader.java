package radio.fm.web.tra.record.crypto;

import android.os.Handler;
import android.os.Looper;

import org.apache.commons.io.IOUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Records an HLS stream: reads the m3u8 playlist (a master playlist leads to its first variant),
 * fetches the media segments in order, decrypts those under an AES-128 key, and appends them to a
 * file, on a thread of its own. A live playlist (no #EXT-X-ENDLIST) is read again after its target
 * duration for the segments added since. It stops at the end of the list, on an error, or once
 * isInterrupted is set. The listener hears of the start and of the bytes written on the main
 * looper.
 */
public class PlaylistDownloader {

    public interface DownloadListener {
        void onProgressUpdate(int fileSize);

        void onStartDownload(String filepath);
    }

    public volatile boolean isInterrupted;

    private final String url;
    private final DownloadListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, byte[]> keys = new HashMap<>();

    public PlaylistDownloader(String url, DownloadListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public void download(final String path) throws IOException {
        final OutputStream out = new FileOutputStream(path, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    record(path, out);
                } catch (IOException | GeneralSecurityException | InterruptedException e) {
                    // The recording ends with what was written so far.
                } finally {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
        }).start();
    }

    private void record(final String path, OutputStream out) throws IOException, GeneralSecurityException, InterruptedException {
        URL playlist = new URL(url);
        List<String> lines = readLines(playlist);
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).startsWith("#EXT-X-STREAM-INF")) {
                // A master playlist: the URI line after the tag names the variant's playlist.
                int j = i + 1;
                while (lines.get(j).isEmpty() || lines.get(j).startsWith("#")) {
                    j++;
                }
                playlist = new URL(playlist, lines.get(j));
                lines = readLines(playlist);
                break;
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStartDownload(path);
            }
        });
        long nextSequence = 0;
        int written = 0;
        while (true) {
            long sequence = 0;
            long targetDuration = 1;
            String method = "NONE";
            URL keyUrl = null;
            String iv = null;
            boolean ended = false;
            for (String line : lines) {
                if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                    sequence = Long.parseLong(line.substring(line.indexOf(':') + 1));
                } else if (line.startsWith("#EXT-X-TARGETDURATION:")) {
                    targetDuration = Long.parseLong(line.substring(line.indexOf(':') + 1));
                } else if (line.startsWith("#EXT-X-KEY:")) {
                    method = attribute(line, "METHOD");
                    String keyUri = attribute(line, "URI");
                    keyUrl = keyUri == null ? null : new URL(playlist, keyUri);
                    iv = attribute(line, "IV");
                } else if (line.startsWith("#EXT-X-ENDLIST")) {
                    ended = true;
                } else if (!line.isEmpty() && !line.startsWith("#")) {
                    if (sequence >= nextSequence) {
                        byte[] segment = IOUtils.toByteArray(new URL(playlist, line));
                        if ("AES-128".equals(method)) {
                            segment = decrypt(segment, keyUrl, iv != null ? hex(iv) : ByteBuffer.allocate(16).putLong(8, sequence).array());
                        }
                        if (isInterrupted) {
                            return;
                        }
                        out.write(segment);
                        written += segment.length;
                        final int fileSize = written;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgressUpdate(fileSize);
                            }
                        });
                        nextSequence = sequence + 1;
                    }
                    sequence++;
                }
            }
            if (ended) {
                return;
            }
            Thread.sleep(targetDuration * 1000);
            if (isInterrupted) {
                return;
            }
            lines = readLines(playlist);
        }
    }

    private static List<String> readLines(URL playlist) throws IOException {
        List<String> lines;
        try (InputStream in = playlist.openStream()) {
            lines = IOUtils.readLines(in, StandardCharsets.UTF_8);
        }
        for (int i = 0; i < lines.size(); i++) {
            lines.set(i, lines.get(i).trim());
        }
        return lines;
    }

    // The value of NAME=value in a tag's attribute list, without its quotes; null when absent.
    private static String attribute(String line, String name) {
        Matcher matcher = Pattern.compile("[:,]" + name + "=(\"[^\"]*\"|[^,]*)").matcher(line);
        if (!matcher.find()) {
            return null;
        }
        return matcher.group(1).replace("\"", "");
    }

    // An IV attribute is a hexadecimal number, "0x" and 32 digits.
    private static byte[] hex(String value) {
        String digits = value.substring(2);
        byte[] bytes = new byte[16];
        for (int i = 0; i < 16; i++) {
            bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private byte[] decrypt(byte[] segment, URL keyUrl, byte[] iv) throws IOException, GeneralSecurityException {
        byte[] key = keys.get(keyUrl.toString());
        if (key == null) {
            key = IOUtils.toByteArray(keyUrl);
            keys.put(keyUrl.toString(), key);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(segment);
    }
}
