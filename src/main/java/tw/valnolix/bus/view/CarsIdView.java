package tw.valnolix.bus.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import tw.valnolix.bus.activity.BaseActivity;
import tw.valnolix.bus.model.StopEntry;

/**
 * Shows the ids of the cars at a stop of a route, fetched from the bus service; hidden when the
 * cars are not shown.
 */
public class CarsIdView extends TextView {

    private StopEntry stop;

    public CarsIdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStop(final StopEntry stop, boolean showCars) {
        // Remembered so an answer for a previous stop is not shown on a reused row.
        this.stop = stop;
        // Cleared first so a reused row never shows the previous stop's cars.
        setText("");
        setVisibility(showCars ? View.VISIBLE : View.GONE);
        if (!showCars) {
            return;
        }
        // A request is started on every bind with the cars shown.
        new Thread() {
            @Override
            public void run() {
                String ids;
                try {
                    JSONArray cars = new JSONObject(BaseActivity.httpGet(BaseActivity.SERVICE + "/bus/Cars?route="
                            + stop.routeId + "&seq=" + stop.seq)).getJSONArray("cars");
                    String[] names = new String[cars.length()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = cars.getString(i);
                    }
                    ids = TextUtils.join(" ", names);
                } catch (Exception e) {
                    // Any failure shows nothing rather than an error text.
                    ids = "";
                }
                final String shown = ids;
                // Handed to the main thread directly, since the row may not be attached yet.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the stop this view was last set to may set the text.
                        if (CarsIdView.this.stop == stop) {
                            setText(shown);
                        }
                    }
                });
            }
        }.start();
    }
}
