package tw.valnolix.bus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fhcrc.khbus.KHBusActivity;
import standin.ServiceStandIn;
import tw.valnolix.bus.R;

/** Starts the stand-in server and the home screen; helpers to walk the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    KHBusActivity home;

    @Before
    public void startHome() throws Exception {
        // start() runs before the home screen is built so the screen's first requests reach the
        // server. It also resets http.proxyPort after an earlier test called serviceDown().
        ServiceStandIn.start();
        home = Robolectric.buildActivity(KHBusActivity.class).setup().get();
    }

    /** Runs the main looper until done holds, for up to ten seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms give ten seconds. Idling the main looper runs callbacks that
        // background threads posted to it.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so a result that arrives on the last
        // idle still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Clicks a home menu entry and starts the screen it asks for. */
    <T extends Activity> T open(int menuId, Class<T> screen) {
        home.findViewById(menuId).performClick();
        return next(home, screen);
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity consumes the intent. When no screen was started it gives null and
        // getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static ListView list(Activity screen) {
        return (ListView) screen.findViewById(R.id.listStops);
    }

    static View row(ListView list, int position) {
        // With a null convertView the adapter builds a new row view on each call.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The texts of the row's text views, joined by "|". */
    static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup adds "". An empty TextView still adds
        // a field, so "a", "b", "" gives "a|b|".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(i == 0 ? "" : "|").append(text(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Points the http proxy at a closed port, so every service is unreachable. */
    static void serviceDown() throws Exception {
        // The port is free while the socket is bound and closed again when the try block ends, so
        // nothing listens there. http.proxyHost is left unchanged.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        }
    }
}
