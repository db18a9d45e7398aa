/*
 * Stand-in for the ad SDK's image download task: execute(url) downloads on a background thread
 * into the disk cache, then calls the listener back on the main thread.
 */
package pelvarix;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class bh {

    private final bg.a_2 listener;
    private final dr cache;

    private bh(bg.a_2 listener, dr cache) {
        this.listener = listener;
        this.cache = cache;
    }

    public static bh a(bg.a_2 listener, dr cache) {
        return new bh(listener, cache);
    }

    public void execute(final String url) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean stored = false;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
                }
                try (InputStream in = conn.getInputStream()) {
                    cache.a(url, in);
                }
                stored = true;
            } catch (IOException e) {
                bv.c("bh", "Download failed: " + e);
            }
            final boolean success = stored;
            mainHandler.post(() -> {
                if (success) {
                    listener.onDownloadSuccess();
                } else {
                    listener.onDownloadFailed();
                }
            });
        }).start();
    }
}
