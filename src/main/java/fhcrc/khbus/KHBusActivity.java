/*
 * Main menu screen that loads its raw route data, sets the weather widget's city and wires six
 * menu entries to the screens they open. Each listener launches one screen through its static
 * start method, passing this activity and the app info from the base class; the route list call
 * also passes a fixed integer argument.
 */
package fhcrc.khbus;

import android.os.Bundle;
import android.view.View;

import tw.valnolix.bus.activity.BaseActivity2;
import tw.valnolix.bus.activity.CarQuery;
import tw.valnolix.bus.activity.KmrtTime;
import tw.valnolix.bus.activity.MyStop;
import tw.valnolix.bus.activity.NearbyStop;
import tw.valnolix.bus.activity.PublicBike;
import tw.valnolix.bus.activity.RouteList;
import tw.valnolix.bus.view.WeatherView;

public class KHBusActivity extends BaseActivity2 {

    /**
     * Field initializers run before onCreate, so these listeners already exist when menuData
     * captures them.
     */
    View.OnClickListener routeListClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            RouteList.start(KHBusActivity.this,8, KHBusActivity.this.getAppInfo());
        }
    };

    View.OnClickListener nearbyStopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NearbyStop.start(KHBusActivity.this, KHBusActivity.this.getAppInfo());
        }
    };

    View.OnClickListener myStopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MyStop.start(KHBusActivity.this, KHBusActivity.this.getAppInfo());
        }
    };

    View.OnClickListener carQueryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CarQuery.start(KHBusActivity.this, KHBusActivity.this.getAppInfo());
        }
    };

    View.OnClickListener publicBikeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PublicBike.start(KHBusActivity.this, KHBusActivity.this.getAppInfo());
        }
    };

    View.OnClickListener kmrtTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            KmrtTime.start(KHBusActivity.this, KHBusActivity.this.getAppInfo());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadRawData(R.raw.khbus);

        WeatherView weatherView = (WeatherView)findViewById(R.id.weatherView);
        weatherView.setCity("高雄市");

        // Each row holds a view id, an icon drawable, a label and a click listener, in the order
        // setupMenu receives them; the labels read route status, nearby stops, frequent stops,
        // vehicle tracking, public bike and metro status.
        Object[][] menuData = {
                { R.id.main_menu_1, R.drawable.main_menu_route_query, "路線動態", routeListClickListener },
                { R.id.main_menu_2, R.drawable.main_menu_nearby_stops, "附近站牌", nearbyStopClickListener },
                { R.id.main_menu_3, R.drawable.main_menu_my_stops, "常用站牌", myStopClickListener },
                { R.id.main_menu_4, R.drawable.main_menu_car_query, "車輛追蹤", carQueryClickListener },
                { R.id.main_menu_5, R.drawable.main_menu_public_bike, "公共腳踏車", publicBikeClickListener },
                { R.id.main_menu_6, R.drawable.main_menu_kmrt_time, "捷運動態", kmrtTimeClickListener },
        };
        setupMenu(menuData);
    }
}
