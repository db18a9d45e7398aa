/*
 * Shows each public-bike station with its bikes to rent and its free docks. onCreate binds
 * stations to a plain one-line list and starts StationLoadThread. That thread fetches the station
 * JSON array off the main thread, builds every row text, then hands the finished rows to the main
 * thread, which replaces the list contents and notifies the adapter. Any network or parse failure
 * ends in a toast and leaves the list as it was.
 */
package tw.valnolix.bus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The public-bike stations with the bikes to rent and the free docks, from the bike service.
 */
public class PublicBike extends BaseActivity {

    ArrayList<String> stations = new ArrayList<>();
    ArrayAdapter<String> stationAdapter;

    public static void start(Context context, boolean showAd) {
        Intent starter = new Intent(context, PublicBike.class);
        starter.putExtra("ShowInterstitial", showAd);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stationAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, stations);
        setupListScreen("公共腳踏車").setAdapter(stationAdapter);
        new StationLoadThread().start();
    }

    class StationLoadThread extends Thread {

        @Override
        public void run() {
            try {
                JSONArray data = new JSONArray(httpGet(SERVICE + "/bike/Stations"));
                // The rows are built into a local list, so the adapter's list is only touched on
                // the main thread.
                final ArrayList<String> rows = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject station = data.getJSONObject(i);
                    // For example, {name:A, bikes:3, docks:7} becomes two lines: A, then 可借 3 輛 /
                    // 可還 7 位. A missing key throws and drops the whole load.
                    rows.add(station.getString("name") + "\n可借 " + station.getInt("bikes") + " 輛 / 可還 " + station.getInt("docks") + " 位");
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stations.clear();
                        stations.addAll(rows);
                        stationAdapter.notifyDataSetChanged();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PublicBike.this, "發生錯誤，無法取得公共腳踏車資訊", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }
}
