/*
 * Shows one route's stops in seq order through RouteQueryAdapter, read from StopDatabase by the
 * routeId in the Intent. The showCars extra turns on the car ids in each row, and the route name
 * becomes the title.
 */
package tw.valnolix.bus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import tw.valnolix.bus.adapter.RouteQueryAdapter;
import tw.valnolix.bus.db.StopDatabase;
import tw.valnolix.bus.model.RouteInfo;

/**
 * A route's stops in order with their estimated times, and the cars at them when showCars is on.
 */
public class RouteQuery extends BaseActivity {

    public static void start(Context context, RouteInfo route, boolean showCars) {
        Intent starter = new Intent(context, RouteQuery.class);
        starter.putExtra("routeId", route.routeId);
        starter.putExtra("routeName", route.routeName);
        starter.putExtra("showCars", showCars);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StopDatabase sdb = new StopDatabase(this);
        // The stops are copied into a list before the database is closed, so the adapter holds no
        // cursor.
        RouteQueryAdapter adapter = new RouteQueryAdapter(this, sdb.getRouteStops(getIntent().getIntExtra("routeId", -1)));
        sdb.close();
        // The flag is set before the adapter is attached to the list.
        adapter.setShowCars(getIntent().getBooleanExtra("showCars", false));
        setupListScreen(getIntent().getStringExtra("routeName")).setAdapter(adapter);
    }
}
