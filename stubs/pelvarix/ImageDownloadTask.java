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

public class ImageDownloadTask {

    private final ImageDownload.Listener listener;
    private final PelvarixDiskLruCache cache;

    private ImageDownloadTask(ImageDownload.Listener listener, PelvarixDiskLruCache cache) {
        this.listener = listener;
        this.cache = cache;
    }

    public static ImageDownloadTask create(ImageDownload.Listener listener, PelvarixDiskLruCache cache) {
        return new ImageDownloadTask(listener, cache);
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
                    cache.put(url, in);
                }
                stored = true;
            } catch (IOException e) {
                PelvarixLog.e("ImageDownloadTask", "Download failed: " + e);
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
