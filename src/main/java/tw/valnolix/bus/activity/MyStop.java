/*
 * Lists the user's saved stops. onCreate shows a blocking progress dialog and starts a
 * StopLoadThread. That thread reads the saved list from the default shared preferences, looks up
 * each entry in StopDatabase and posts each StopGroup it finds to the UI thread, where it is added
 * to the adapter's list. The thread's finally block dismisses the dialog whatever the outcome.
 * Tapping a row opens StopQuery with that group and the code of its first stop.
 */
package tw.valnolix.bus.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

import tw.valnolix.bus.R;
import tw.valnolix.bus.ad.AdBanner;
import tw.valnolix.bus.adapter.StopGroupAdapter;
import tw.valnolix.bus.app.MyApplication;
import tw.valnolix.bus.db.StopDatabase;
import tw.valnolix.bus.model.StopGroup;

public class MyStop extends BaseActivity {

    SharedPreferences prefs;
    ProgressDialog progressDialog;
    /**
     * Backing list of stopAdapter. The loader changes it only through runOnUiThread posts, so
     * edits happen on the UI thread.
     */
    ArrayList<StopGroup> stopGroups = new ArrayList<>();
    StopGroupAdapter stopAdapter;
    AdBanner adBanner;

    public static void start(Context context, boolean showAd) {
        Intent starter = new Intent(context, MyStop.class);
        starter.putExtra("ShowInterstitial", showAd);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stop_groups);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        stopAdapter = new StopGroupAdapter(MyStop.this, stopGroups, StopGroupAdapter.StopListMode.MyStops);
        ListView listView = (ListView) findViewById(R.id.listStops);
        listView.setAdapter(stopAdapter);
        listView.setOnItemClickListener(itemClickListener);

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("載入中，請稍候");
        // Back and outside touches cannot dismiss the dialog. Its negative button closes the whole
        // screen instead.
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        progressDialog.show();

        // Loading starts only here, so the list is filled once per creation and is not reloaded
        // when onStart runs again.
        new StopLoadThread().start();

        adBanner = new AdBanner(this, getResources().getString(R.string.ad_stop_query));
        adBanner.attach((LinearLayout) findViewById(R.id.ADView));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Tracker mTracker = ((MyApplication) getApplication()).getTracker();
        mTracker.setScreenName("常用站牌");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog if the screen closes while loading, e.g. through the dialog's
        // cancel button.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (adBanner != null) {
            adBanner.destroy();
        }
        super.onDestroy();
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes stopGroups directly, because the adapter was built on this same
            // list.
            StopGroup theGroup = stopGroups.get(position);
            String stopID = theGroup.getFirst().code;
            StopQuery.start(MyStop.this, stopID, theGroup);
        }

    };

    class StopLoadThread extends Thread {

        @Override
        public void run() {
            try {
                // Posted before any of the add posts below, so the UI thread clears the list
                // before it adds groups again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopGroups.clear();
                    }
                });

                String mStops = prefs.getString("myStops","");
                // Entries are separated by _| and the two fields inside an entry by _, for example
                // 12_,A_|34_,B yields the entries 12_,A and 34_,B.
                String[] stopsStringArray = mStops.split("_\\|");

                // An empty preference still splits into one empty entry. Its parseInt fails inside
                // the per-entry catch, so the result is this toast and an empty list.
                if (mStops.equals("")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MyStop.this, "您目前尚未加入任何常用站牌", Toast.LENGTH_LONG).show();
                        }
                    });
                }

                StopDatabase sdb = new StopDatabase(MyStop.this);

                for (int x = 0; x < stopsStringArray.length; x++) {
                    // A malformed entry or a failed lookup skips only that entry.
                    try {
                        String[] property = stopsStringArray[x].split("_,");
                        // The first field is parsed as an int and the second is passed as a
                        // string, e.g. 12 and A for the entry 12_,A.
                        final StopGroup group = sdb.getStopGroup(Integer.parseInt(property[0]), property[1]);
                        // Null or empty groups are left out of the list.
                        if (group != null && group.size() > 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    stopGroups.add(group);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                sdb.close();

                // Queued after every add post, so the refresh runs after all found groups are in
                // the list.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopAdapter.notifyDataSetChanged();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MyStop.this, "發生錯誤，無法取得站牌清單", Toast.LENGTH_LONG).show();
                    }
                });
            } finally {
                // Queued after success and failure alike, so the dialog is dismissed whether or
                // not loading succeeded.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                });
            }
        }

    }

}
