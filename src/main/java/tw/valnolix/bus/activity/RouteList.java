/*
 * Lists every route in the stop database together with its favorite flag. onCreate reads the
 * routes once and stamps each with the region from the Intent. It marks a route favorite when
 * FavoriteStore holds the key region,routeId, then shows the routes through RouteListAdapter. A
 * tap opens RouteQuery for that route, and the showCars() hook decides whether the cars are shown,
 * so a subclass changes only that.
 */
package tw.valnolix.bus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;

import tw.valnolix.bus.BusResources;
import tw.valnolix.bus.adapter.RouteListAdapter;
import tw.valnolix.bus.db.StopDatabase;
import tw.valnolix.bus.model.RouteInfo;
import tw.valnolix.bus.util.FavoriteStore;

/**
 * The routes of the loaded city; a tap opens the route's stops.
 */
public class RouteList extends BaseActivity {

    ArrayList<RouteInfo> routes = new ArrayList<>();

    public static void start(Context context, int region, boolean showAd) {
        Intent starter = new Intent(context, RouteList.class);
        starter.putExtra("region", region);
        starter.putExtra("ShowInterstitial", showAd);
        context.startActivity(starter);
    }

    /** Whether the route screen opened from here shows the cars; CarQuery turns it on. */
    protected boolean showCars() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = setupListScreen("路線動態");

        // When the starter passed no region, region 0 is used.
        int region = getIntent().getIntExtra("region", 0);
        StopDatabase sdb = new StopDatabase(this);
        routes.addAll(sdb.getRoutes());
        sdb.close();
        // The same key form that RouteListAdapter saves for routes with a numeric id.
        HashSet<String> favorites = FavoriteStore.getFavoriteRoutes(this);
        for (RouteInfo route : routes) {
            route.region = region;
            // For example, region 2 and route 15 look up the key 2,15, so a key saved under
            // another region does not match.
            route.isFavorite = favorites.contains(region + "," + route.routeId);
        }

        listView.setAdapter(new RouteListAdapter(this, routes, BusResources.Layout.list_item_route_list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // showCars() is called at tap time, so an override such as CarQuery's takes effect
                // here.
                RouteQuery.start(RouteList.this, routes.get(position), showCars());
            }
        });
    }
}
