/*
 * Holds one analytics Tracker for the app, created on the first getTracker call; the method is
 * synchronized so concurrent first callers get the same instance.
 */
package tw.valnolix.bus.app;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

public class MyApplication extends Application {

    private Tracker tracker;

    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }
}
