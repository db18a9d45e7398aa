/*
 * Shows live train arrival times for the stations of two metro lines, one pager page per line.
 * onCreate builds one HashMap per station from three parallel string arrays, hands each list to a
 * KmrtTimeAdapter and wires both ListViews to one click listener. A tap marks that station
 * "Updating" and starts a StationFetchThread. The thread POSTs the station code, cuts the JSON
 * array of trains out of the reply and writes the results back into the same map on the UI thread.
 * Both adapters are refreshed after every change so that whichever list holds the station redraws
 * it.
 */
package tw.valnolix.bus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.viewpagerindicator.TitlePageIndicator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tw.valnolix.bus.R;
import tw.valnolix.bus.ad.AdBanner;
import tw.valnolix.bus.adapter.KmrtTimeAdapter;

public class KmrtTime extends BaseActivity {

    ViewPager pager;
    /**
     * Exactly two pages in fixed order, index 0 red and index 1 orange; getTitle and the pager
     * adapter rely on this order.
     */
    List<View> pageViews;
    KmrtPagerAdapter pagerAdapter;

    AdBanner adBanner;

    ListView redList;
    /**
     * One map per red station with the keys stationNumber, stationName, stationCode and
     * trainInfoMode, plus train fields added after a fetch. The adapter reads these maps directly,
     * so edits show after notifyDataSetChanged.
     */
    ArrayList<HashMap<String,String>> redStations = new ArrayList<>();
    KmrtTimeAdapter redStopAdapter;

    ListView orangeList;
    ArrayList<HashMap<String,String>> orangeStations = new ArrayList<>();
    KmrtTimeAdapter orangeStopAdapter;

    /**
     * Passes showAd to the new screen as the ShowInterstitial intent extra.
     */
    public static void start(Context context, boolean showAd) {
        Intent starter = new Intent(context, KmrtTime.class);
        starter.putExtra("ShowInterstitial", showAd);
        context.startActivity(starter);
    }

    /**
     * Serves the two views already built in pageViews instead of creating new ones. The title
     * indicator takes its page titles from getTitle.
     */
    private class KmrtPagerAdapter extends PagerAdapter implements com.viewpagerindicator.TitleProvider {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. pageViews keeps it, so instantiateItem can add the same view
            // again later.
            container.removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is used as the key object, which isViewFromObject compares by
            // identity.
            container.addView(pageViews.get(position), 0);
            return pageViews.get(position);
        }

        @Override
        public String getTitle(int position) {
            // Any position other than 0 gets the orange title, which matches the two-page list.
            return position == 0 ? "紅線" : "橘線";
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_kmrt_time);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("高雄捷運動態");

        // Red List
        String[] stationNumbers = getResources().getStringArray(R.array.KmrtRedStationNumbers);
        // The three arrays are read at the same index. Each must be at least as long as the
        // numbers array, or the loop throws.
        String[] stationNames = getResources().getStringArray(R.array.KmrtRedStationNames);
        String[] stationCodes = getResources().getStringArray(R.array.KmrtRedStationCodes);
        for (int i = 0; i < stationNumbers.length; i++) {
            HashMap<String,String> sinfo = new HashMap<>();
            sinfo.put("stationNumber", stationNumbers[i]);
            sinfo.put("stationName", stationNames[i]);
            sinfo.put("stationCode", stationCodes[i]);
            // Every station starts hidden; a tap moves it to "Updating", a successful fetch to
            // "ShowTime", an answer without trains to "NoData" and a failed fetch back to "Hidden".
            sinfo.put("trainInfoMode", "Hidden"); // "Hidden", "Updating", "ShowTime", "NoData"
            redStations.add(sinfo);
        }

        // Orange List
        String[] orangeStationNumbers = getResources().getStringArray(R.array.KmrtOrangeStationNumbers);
        String[] orangeStationNames = getResources().getStringArray(R.array.KmrtOrangeStationNames);
        String[] orangeStationCodes = getResources().getStringArray(R.array.KmrtOrangeStationCodes);
        for (int i = 0; i < orangeStationNumbers.length; i++) {
            HashMap<String,String> sinfo = new HashMap<>();
            sinfo.put("stationNumber", orangeStationNumbers[i]);
            sinfo.put("stationName", orangeStationNames[i]);
            sinfo.put("stationCode", orangeStationCodes[i]);
            sinfo.put("trainInfoMode", "Hidden");
            orangeStations.add(sinfo);
        }

        // initiate views
        LayoutInflater inflater = getLayoutInflater();
        // Both pages use the same layout. Each page gets its own inflated copy, so the two lists
        // found by R.id.listStops are distinct views.
        View redPageView = inflater.inflate(R.layout.page_list_view, null);
        View orangePageView = inflater.inflate(R.layout.page_list_view, null);

        // set page views
        pageViews = new ArrayList<>();
        pageViews.add(redPageView);
        pageViews.add(orangePageView);

        pagerAdapter = new KmrtPagerAdapter();
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);

        TitlePageIndicator indicator = (TitlePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);

        redStopAdapter = new KmrtTimeAdapter(this, redStations, KmrtTimeAdapter.LineColor.RED);
        orangeStopAdapter = new KmrtTimeAdapter(this, orangeStations, KmrtTimeAdapter.LineColor.ORANGE);

        // 5 dp converted to pixels for the current screen density and truncated to an int, e.g. 10
        // px at density 2.0.
        int paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());

        redList = (ListView) redPageView.findViewById(R.id.listStops);
        redList.setPadding(0, paddingPx, 0, paddingPx);
        // With clipToPadding off, rows scroll through the top and bottom padding instead of being
        // cut off at it.
        redList.setClipToPadding(false);
        redList.setDivider(null);
        redList.setAdapter(redStopAdapter);
        // Both lists share one listener, which tells them apart by comparing the parent view with
        // redList.
        redList.setOnItemClickListener(itemClickListener);

        orangeList = (ListView) orangePageView.findViewById(R.id.listStops);
        orangeList.setPadding(0, paddingPx, 0, paddingPx);
        orangeList.setClipToPadding(false);
        orangeList.setDivider(null);
        orangeList.setAdapter(orangeStopAdapter);
        orangeList.setOnItemClickListener(itemClickListener);

        adBanner = new AdBanner(this, getResources().getString(R.string.ad_khmrt_query));
        adBanner.attach((LinearLayout) findViewById(R.id.ADView));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        if (adBanner != null) {
            adBanner.destroy();
        }
        super.onDestroy();
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            HashMap<String,String> station;
            // Any parent other than redList is treated as the orange list.
            if (parent == redList) {
                station = redStations.get(position);
            } else {
                station = orangeStations.get(position);
            }
            // The map is changed in place, so the adapter holding it shows the new mode after the
            // refresh below. Refreshing both adapters covers either list.
            station.put("trainInfoMode", "Updating");
            redStopAdapter.notifyDataSetChanged();
            orangeStopAdapter.notifyDataSetChanged();
            // Each tap starts its own thread bound to the tapped station's map.
            new StationFetchThread(station).start();
        }

    };

    /**
     * Keeps the station map it was given and updates that same map when the request ends, so the
     * result lands on the row that was tapped.
     */
    class StationFetchThread extends Thread {

        HashMap<String, String> stationData;

        StationFetchThread(HashMap<String,String> info) {
            stationData = info;
        }

        @Override
        public void run() {
            URL url;
            HttpURLConnection conn = null;
            try {
                url = new URL("http://easygo.krtco.com.tw/Api/wsKrtcEasy.asmx/GetMrtInfo");
                conn = (HttpURLConnection) url.openConnection();
                // 60000 ms applies to connecting and to each read, so a stalled request can keep
                // the row in Updating for a minute or more before the error path runs.
                conn.setReadTimeout(60000);
                conn.setConnectTimeout(60000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestProperty("Origin", "http://easygo.krtco.com.tw");
                conn.setRequestProperty("Referer", "http://easygo.krtco.com.tw/mobile/index.html");
                conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 7.0; SM-G892A Build/NRD90M; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/60.0.3112.107 Mobile Safari/537.36");

                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                BufferedWriter bw = new BufferedWriter(wr);
                // Form-encoded body with a single field, e.g. StationId=ABC for a map whose
                // stationCode is ABC.
                bw.write("StationId=" + stationData.get("stationCode"));
                bw.flush();
                // Closing the writer completes the request body before the response is read.
                bw.close();

                InputStreamReader in = new InputStreamReader(conn.getInputStream());
                BufferedReader br = new BufferedReader(in);
                String data = "";
                String line;

                // Lines are joined with no separators, so the whole reply becomes one string for
                // the substring search below.
                while ((line = br.readLine()) != null) {
                    data += line;
                }

                br.close();

                // Parse the data
                if (data.contains("Destination")) {
                    // Cuts from the first [ to the first ] inclusive, e.g. x[{a},{b}]y gives
                    // [{a},{b}]. If either bracket is missing, substring or the JSON parse throws,
                    // and control goes to the error path.
                    String arrarr = data.substring(data.indexOf("["), data.indexOf("]") + 1);
                    JSONArray arr = new JSONArray(arrarr);
                    JSONObject train1 = arr.getJSONObject(0);
                    final String destination1 = train1.getString("Destination");
                    final String arrTime1 = train1.getString("ArrTime");
                    final String nextArrTime1 = train1.getString("NextArrTime");
                    // Two trains are always read; a response with fewer than two entries throws
                    // here and ends in the error toast, with the station hidden again.
                    JSONObject train2 = arr.getJSONObject(1);
                    final String destination2 = train2.getString("Destination");
                    final String arrTime2 = train2.getString("ArrTime");
                    final String nextArrTime2 = train2.getString("NextArrTime");

                    // Map updates are posted to the UI thread because the adapters read these maps
                    // while drawing rows.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The keys ending in 1 and 2 hold the first and second array entries,
                            // in that order.
                            stationData.put("trainInfoMode", "ShowTime");
                            stationData.put("trainDest1", destination1);
                            stationData.put("trainTime1", arrTime1);
                            stationData.put("nextTrain1", nextArrTime1);
                            stationData.put("trainDest2", destination2);
                            stationData.put("trainTime2", arrTime2);
                            stationData.put("nextTrain2", nextArrTime2);
                            redStopAdapter.notifyDataSetChanged();
                            orangeStopAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // "NoData" makes the adapter show "trainInfo" in place of the
                            // updating text.
                            stationData.put("trainInfoMode", "NoData");
                            stationData.put("trainInfo", "目前無資料");
                            redStopAdapter.notifyDataSetChanged();
                            orangeStopAdapter.notifyDataSetChanged();
                        }
                    });
                }
            } catch (Exception e) {
                // Any failure resets the row to Hidden, so it can be tapped again, and shows a
                // toast. This covers a network error, an HTTP error status thrown by
                // getInputStream, a missing bracket or a missing JSON key.
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stationData.put("trainInfoMode", "Hidden");
                        redStopAdapter.notifyDataSetChanged();
                        orangeStopAdapter.notifyDataSetChanged();
                        Toast.makeText(KmrtTime.this, "發生錯誤，請檢查網路狀態再嘗試", Toast.LENGTH_LONG).show();
                    }
                });
            } finally {
                // Runs after success and failure alike. conn is still null only if creating the
                // URL or opening the connection failed.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

    }
}
