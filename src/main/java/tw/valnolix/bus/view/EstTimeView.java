package tw.valnolix.bus.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import org.json.JSONObject;

import tw.valnolix.bus.activity.BaseActivity;
import tw.valnolix.bus.model.StopEntry;

/**
 * Shows the estimated time of the next bus of a route at a stop, fetched from the bus service.
 */
public class EstTimeView extends TextView {

    private StopEntry stop;

    public EstTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every bind starts a new request, even when an estimate is already shown.
     */
    public void setStop(final StopEntry stop) {
        this.stop = stop;
        // The last estimate stays shown while the new one is fetched.
        setText(stop.estTime != null ? stop.estTime : "更新中");
        new Thread() {
            @Override
            public void run() {
                String text;
                try {
                    int minutes = new JSONObject(BaseActivity.httpGet(BaseActivity.SERVICE + "/bus/EstTime?route="
                            + stop.routeId + "&seq=" + stop.seq)).getInt("estTime");
                    // 0 minutes reads as arriving, and 5 gives "5 分".
                    text = minutes == 0 ? "進站中" : minutes + " 分";
                } catch (Exception e) {
                    // Any network or parse failure shows "無資料", which is also kept as the last
                    // estimate.
                    text = "無資料";
                }
                final String shown = text;
                // Handed to the main thread directly, since the row may not be attached yet.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The estimate is kept on the entry even if the row moved on, so the next
                        // bind of this stop shows it at once.
                        stop.estTime = shown;
                        // A recycled row may show another stop by now.
                        if (EstTimeView.this.stop == stop) {
                            setText(shown);
                        }
                    }
                });
            }
        }.start();
    }
}
