package tw.valnolix.bus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The route list, whose tap opens the route's stops with the cars at them.
 */
public class CarQuery extends RouteList {

    public static void start(Context context, boolean showAd) {
        Intent starter = new Intent(context, CarQuery.class);
        // No region is passed, so RouteList reads its default of 0.
        starter.putExtra("ShowInterstitial", showAd);
        context.startActivity(starter);
    }

    @Override
    protected boolean showCars() {
        // Every route opened from this list fetches its cars.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("車輛追蹤");
    }
}
