package tw.valnolix.bus.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import tw.valnolix.bus.R;

/**
 * Base of the app's screens: the up arrow leaves the screen, and the bus, bike and weather
 * services are reached under SERVICE.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Paths such as /bike/Stations are appended directly, so this carries no trailing slash.
     */
    public static final String SERVICE = "http://api.valnolix.tw";

    /** The body of a GET request, read as UTF-8; any status but 200 throws. */
    public static String httpGet(String url) throws IOException {
        // This is a blocking network call, which Android rejects on the main thread, so every
        // caller runs it on a thread of its own.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connecting may take 15 s and each read another 15 s before an exception ends the
        // request.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] buffer = new byte[4096];
            // The loop stops at end of stream, where read gives -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return body.toString(StandardCharsets.UTF_8.name());
    }

    /** Sets up a screen that is one list under a toolbar with the up arrow, and gives the list. */
    protected ListView setupListScreen(String title) {
        // Every list screen shares this layout, which must hold both toolbar and listStops.
        setContentView(R.layout.activity_stop_groups);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(title);
        return (ListView) findViewById(R.id.listStops);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
