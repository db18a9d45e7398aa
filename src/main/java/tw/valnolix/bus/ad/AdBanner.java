package tw.valnolix.bus.ad;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the banner ad service, which is not rebuilt here: attach shows a plain placeholder
 * where the ad of the given unit would go.
 */
public class AdBanner {

    private final Activity activity;
    private final String adUnitId;
    private LinearLayout container;
    private TextView placeholder;

    public AdBanner(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    /**
     * The container is kept so destroy can take the placeholder out again.
     */
    public void attach(LinearLayout container) {
        this.container = container;
        placeholder = new TextView(activity);
        placeholder.setText("廣告");
        // The unit id appears only as the placeholder's content description.
        placeholder.setContentDescription(adUnitId);
        container.addView(placeholder);
    }

    public void destroy() {
        // Nothing is done if attach was never called.
        if (container != null) {
            container.removeView(placeholder);
        }
    }
}
