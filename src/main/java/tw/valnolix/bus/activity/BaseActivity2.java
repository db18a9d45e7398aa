package tw.valnolix.bus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;

import tw.valnolix.bus.R;
import tw.valnolix.bus.db.StopDatabase;

/**
 * Base of a city's home screen: the home layout, the city's data and the menu entries.
 */
public class BaseActivity2 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set here so subclasses can find the menu views right after super.onCreate.
        setContentView(R.layout.activity_home);
    }

    /** Loads the city's routes and stops from the raw resource into the stop database. */
    protected void loadRawData(int rawId) {
        StopDatabase sdb = new StopDatabase(this);
        // load runs in one transaction, so a failed load leaves the earlier data in place.
        try (InputStream in = getResources().openRawResource(rawId)) {
            sdb.load(in);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "發生錯誤，無法載入路線資料", Toast.LENGTH_LONG).show();
        } finally {
            // Closed on every path, including a failed load.
            sdb.close();
        }
    }

    /** Each row is menu view id, icon, label and click listener. */
    protected void setupMenu(Object[][] menuData) {
        // Each row must hold Integer, Integer, String and OnClickListener in that order, and the
        // id must be in the layout; otherwise the cast or setText throws.
        for (Object[] row : menuData) {
            TextView menu = (TextView) findViewById((Integer) row[0]);
            menu.setCompoundDrawablesWithIntrinsicBounds(0, (Integer) row[1], 0, 0);
            menu.setText((String) row[2]);
            menu.setOnClickListener((View.OnClickListener) row[3]);
        }
    }

    /** Whether the screens started from here show an interstitial ad: as this screen was told. */
    protected boolean getAppInfo() {
        // The value is true when the starting intent did not set the extra.
        return getIntent().getBooleanExtra("ShowInterstitial", true);
    }
}
