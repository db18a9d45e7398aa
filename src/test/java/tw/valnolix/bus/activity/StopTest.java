/*
 * Grants fine location and feeds a GPS fix, then opens nearby stops and checks the first group,
 * the count and the ordering by distance. It pins the first stop and opens its routes to wait for
 * an estimate. MyStop must then list that stop; after it is unpinned, reopening gives an empty
 * list and a toast.
 */
package tw.valnolix.bus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import tw.valnolix.bus.BusResources;
import tw.valnolix.bus.R;

public class StopTest extends AppTest {

    @Test
    public void nearbyStopGoesToMyStopsAndOpensItsRoutes() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.6313);
        here.setLongitude(120.3030);
        here.setTime(System.currentTimeMillis());
        // The permission and the fix are set before the nearby screen is built below.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        NearbyStop nearby = open(R.id.main_menu_2, NearbyStop.class);
        ListView stops = list(nearby);
        // 113.1 metres is the first group's distance from the fix set above; the trailing "|" is
        // an empty last child.
        assertEquals("美麗島|紅1 , 50五福幹線 , 100百貨幹線|113.1 公尺|", text(row(stops, 0)));
        assertEquals(4, stops.getCount());
        // Each group is ranked by its first stop's distance, which must not decrease down the
        // list.
        for (int i = 1; i < 4; i++) {
            assertTrue(nearby.stopGroups.get(i - 1).getFirst().distance <= nearby.stopGroups.get(i).getFirst().distance);
        }
        // Pinning this stop makes it the one saved stop that MyStop lists later.
        row(stops, 0).findViewById(BusResources.Id.btnStick).performClick();

        stops.performItemClick(null, 0, 0);
        ListView routes = list(next(nearby, StopQuery.class));
        assertEquals(3, routes.getCount());
        View route = row(routes, 0);
        assertTrue(text(route).startsWith("紅1|往  高雄車站|"));
        await(() -> text(route, BusResources.Id.estTime).matches("\\d 分|進站中"));

        MyStop myStops = open(R.id.main_menu_3, MyStop.class);
        // The saved list is awaited because it need not be filled when the screen opens.
        await(() -> list(myStops).getCount() == 1);
        View saved = row(list(myStops), 0);
        assertEquals("美麗島", text(saved, BusResources.Id.stopName));
        saved.findViewById(BusResources.Id.btnStick).performClick();
        MyStop reopened = open(R.id.main_menu_3, MyStop.class);
        // Once the last saved stop is unpinned, the reopened screen shows this toast and an empty
        // list.
        await(() -> "您目前尚未加入任何常用站牌".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list(reopened).getCount());
    }
}
