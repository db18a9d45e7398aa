/*
 * Lists the bus stops within NEARBY_METERS of the device's last known position. onCreate binds
 * stopGroups to a StopGroupAdapter in NearbyStops mode, then loads at once if fine location is
 * already granted, or asks for it and loads on a grant. loadNearbyStops takes the freshest cached
 * fix, asks StopDatabase for the grouped stops and appends them to the shared list. A tap hands
 * the tapped group to StopQuery.
 */
package tw.valnolix.bus.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import tw.valnolix.bus.adapter.StopGroupAdapter;
import tw.valnolix.bus.db.StopDatabase;
import tw.valnolix.bus.model.StopGroup;

/**
 * The stops near the device, nearest first; + adds one to My stops and a tap opens it.
 */
public class NearbyStop extends BaseActivity {

    /** How far from the device a stop still counts as nearby. */
    static final double NEARBY_METERS = 1000;

    /**
     * Shared with stopAdapter and changed only on the main thread; the adapter must be notified
     * after each change.
     */
    ArrayList<StopGroup> stopGroups = new ArrayList<>();
    StopGroupAdapter stopAdapter;

    public static void start(Context context, boolean showAd) {
        Intent starter = new Intent(context, NearbyStop.class);
        starter.putExtra("ShowInterstitial", showAd);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = setupListScreen("附近站牌");
        stopAdapter = new StopGroupAdapter(this, stopGroups, StopGroupAdapter.StopListMode.NearbyStops);
        listView.setAdapter(stopAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StopGroup group = stopGroups.get(position);
                // The first entry's code stands for the whole stop, since all entries of a group
                // come from one stop id.
                StopQuery.start(NearbyStop.this, group.getFirst().code, group);
            }
        });

        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            loadNearbyStops();
        } else {
            // The answer arrives in onRequestPermissionsResult; only this one permission is asked
            // for, so grantResults[0] there is its result.
            requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, as when the request is cancelled, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadNearbyStops();
        } else {
            Toast.makeText(this, "需要位置權限才能找出附近站牌", Toast.LENGTH_LONG).show();
        }
    }

    void loadNearbyStops() {
        // The newest last known location of the enabled providers.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // getProviders(true) returns only the enabled providers, and one with no cached fix gives
        // null and is skipped. No new fix is requested, so the cache alone decides the result.
        for (String provider : locationManager.getProviders(true)) {
            Location last = locationManager.getLastKnownLocation(provider);
            // For example, a GPS fix at time 1000 and a network fix at 1500 give the network fix:
            // the newer one wins whatever its accuracy.
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
        }
        if (location == null) {
            Toast.makeText(this, "無法取得目前位置", Toast.LENGTH_LONG).show();
            return;
        }
        StopDatabase sdb = new StopDatabase(this);
        // Each group holds every route at one stop, and StopDatabase already sorts the groups
        // nearest first.
        stopGroups.addAll(sdb.getNearbyStopGroups(location.getLatitude(), location.getLongitude(), NEARBY_METERS));
        sdb.close();
        stopAdapter.notifyDataSetChanged();
    }
}
