package radio.fm.web.tra.business.web;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Records a live stream: copies the bytes served at a URL, on a thread of its own, into a new file
 * of the station's folder under the external music directory, until interrupt() or the end of the
 * stream. The file is named "<reference>_<dd-MM-yyyy HH-mm-ss>.mp3", so the recordings tab files it
 * under the station.
 */
public class StreamingMediaPlayer {

    private final Context context;
    private volatile InputStream inputStream;
    private volatile OutputStream out;
    private volatile boolean interrupted;

    public StreamingMediaPlayer(Context context) {
        this.context = context;
    }

    public void startStreaming(final String url, String reference) throws IOException {
        File folder = new File(context.getExternalFilesDirs(Environment.DIRECTORY_MUSIC)[0], reference);
        folder.mkdirs();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH-mm-ss");
        out = new FileOutputStream(new File(folder, reference + "_" + sdf.format(new Date()) + ".mp3"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                copy(url);
            }
        }).start();
    }

    private void copy(String url) {
        try {
            inputStream = new URL(url).openStream();
            byte[] buffer = new byte[8192];
            int count;
            while (!interrupted && (count = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            // The stream failed or ended, or interrupt() closed the file under the copy.
        } finally {
            try {
                out.close();
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOut() {
        return out;
    }

    /**
     * Stops the copy and closes the file at once. The input stream is closed by the copying thread
     * when its current read returns, since closing it here could wait on that read.
     */
    public void interrupt() throws IOException {
        interrupted = true;
        out.close();
    }
}
