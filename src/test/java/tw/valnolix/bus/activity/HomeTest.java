/*
 * From the home screen AppTest builds, waits for the weather line to be filled, then checks each
 * of the six menu entries: its label, its top icon, and that a click starts the matching screen
 * with ShowInterstitial set.
 */
package tw.valnolix.bus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

import tw.valnolix.bus.R;

public class HomeTest extends AppTest {

    @Test
    public void homeShowsWeatherAndStartsEachScreen() throws Exception {
        TextView weather = (TextView) home.findViewById(R.id.weatherView);
        // The weather text is filled from a network answer, so await runs the looper until it ends
        // in °C.
        await(() -> weather.getText().toString().endsWith("°C"));
        assertTrue(weather.getText().toString().startsWith("高雄市"));
        System.out.println("Home: " + weather.getText());

        // The three arrays are parallel: index i pairs a menu id with its label and its screen
        // class.
        int[] menus = { R.id.main_menu_1, R.id.main_menu_2, R.id.main_menu_3, R.id.main_menu_4, R.id.main_menu_5, R.id.main_menu_6 };
        String[] labels = { "路線動態", "附近站牌", "常用站牌", "車輛追蹤", "公共腳踏車", "捷運動態" };
        Class<?>[] screens = { RouteList.class, NearbyStop.class, MyStop.class, CarQuery.class, PublicBike.class, KmrtTime.class };
        for (int i = 0; i < menus.length; i++) {
            TextView menu = (TextView) home.findViewById(menus[i]);
            assertEquals(labels[i], menu.getText().toString());
            // Compound drawables come in the order left, top, right, bottom, so index 1 is the
            // icon above the label.
            assertNotNull(menu.getCompoundDrawables()[1]);
            menu.performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // intent from its own click.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // The default is false, so an intent without the extra fails.
            assertTrue(started.getBooleanExtra("ShowInterstitial", false));
            System.out.println("Menu " + (i + 1) + ": " + labels[i] + " -> " + screens[i].getSimpleName());
        }
    }
}
