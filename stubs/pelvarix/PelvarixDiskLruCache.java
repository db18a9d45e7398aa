/*
 * Stand-in for the ad SDK's disk cache: one file a URL in a folder of the app's cache, the least
 * recently used files dropped once the folder is over its size limit.
 */
package pelvarix;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

public class PelvarixDiskLruCache {

    private final File dir;
    private final long maxBytes;

    public PelvarixDiskLruCache(Context context, String name, long maxBytes) throws IOException {
        dir = new File(context.getCacheDir(), name);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        this.maxBytes = maxBytes;
    }

    private File file(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(url.getBytes(StandardCharsets.UTF_8));
            return new File(dir, String.format("%040x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The cached file of the URL as a path Uri, or null when it is not cached. */
    public Uri get(String url) {
        File file = file(url);
        if (!file.isFile()) {
            return null;
        }
        file.setLastModified(System.currentTimeMillis());
        return Uri.parse(file.getAbsolutePath());
    }

    /** Stores the stream as the URL's file, then trims the cache to its limit. */
    public void put(String url, InputStream in) throws IOException {
        File file = file(url);
        File part = new File(dir, file.getName() + ".part");
        try (OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        if (!part.renameTo(file)) {
            part.delete();
            throw new IOException("Cannot store " + file);
        }
        File[] files = dir.listFiles();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        for (int i = 0; total > maxBytes && i < files.length - 1; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
