/*
 * The first test checks the route list's rows and that pinning a route survives reopening the
 * screen. It then opens a route's stops and waits for an estimate at the last stop. The second
 * test opens the car query, waits until every stop has an estimate, and checks that a car is shown
 * at exactly the stops whose bus is arriving now.
 */
package tw.valnolix.bus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import tw.valnolix.bus.BusResources;
import tw.valnolix.bus.R;

public class RouteTest extends AppTest {

    @Test
    public void routeListPinsRoutesAndShowsStopsWithEstimates() throws Exception {
        RouteList routeList = open(R.id.main_menu_1, RouteList.class);
        ListView routes = list(routeList);
        assertEquals(3, routes.getCount());
        View first = row(routes, 0);
        // text joins the child views with "|"; the trailing "|" comes from a last child whose text
        // is empty.
        assertEquals("紅1|小港站 - 高雄車站|高雄|", text(first));

        first.findViewById(BusResources.Id.btnStick).performClick();
        // Each open clicks the menu again and builds a new screen, so the flag comes from what the
        // earlier screen stored, not from its memory.
        assertTrue(((RouteList) open(R.id.main_menu_1, RouteList.class)).routes.get(0).isFavorite);
        row(list(open(R.id.main_menu_1, RouteList.class)), 0).findViewById(BusResources.Id.btnStick).performClick();
        assertFalse(((RouteList) open(R.id.main_menu_1, RouteList.class)).routes.get(0).isFavorite);

        // Only this click started anything from routeList, so next reads its intent.
        routes.performItemClick(first, 0, 0);
        ListView stops = list(next(routeList, RouteQuery.class));
        assertEquals(8, stops.getCount());
        View stop = row(stops, 7);
        assertEquals("高雄車站", text(stop, BusResources.Id.stopName));
        // The server's wait is floorMod(seq - minute, 6), always 0 to 5, so the estimate is one
        // digit or the arriving text.
        await(() -> text(stop, BusResources.Id.estTime).matches("\\d 分|進站中"));
        assertEquals(View.GONE, stop.findViewById(BusResources.Id.carsIdView).getVisibility());
    }

    @Test
    public void carQueryShowsCarsWhereTheyStand() throws Exception {
        // The stand-in's answers turn on the minute; start clear of it so times and cars agree.
        while (System.currentTimeMillis() % 60000 > 50000) {
            Thread.sleep(100);
        }
        RouteList carQuery = open(R.id.main_menu_4, CarQuery.class);
        list(carQuery).performItemClick(null, 0, 0);
        ListView stops = list(next(carQuery, RouteQuery.class));
        // Rows are built once so that the await and the checks below read the same views.
        View[] rows = new View[stops.getCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = row(stops, i);
        }
        await(() -> {
            for (View row : rows) {
                if (text(row, BusResources.Id.estTime).equals("更新中")) {
                    return false;
                }
            }
            return true;
        });
        int withCars = 0;
        for (View row : rows) {
            // The bus service puts a car at a stop just when its next bus is due there now.
            String cars = text(row, BusResources.Id.carsIdView);
            // A car must show exactly when the estimate is 進站中. E.g. at minute 1000 and seq 4, the
            // wait is floorMod(-996, 6) = 0 and the car is floorDiv(996, 6) = 166, giving
            // "166-U1"; U1 requires route 1.
            assertEquals(text(row, BusResources.Id.estTime), text(row, BusResources.Id.estTime).equals("進站中"), cars.matches("\\d{3}-U1"));
            withCars += cars.isEmpty() ? 0 : 1;
        }
        // Waits cycle through 0 to 5 along consecutive stops, so only some stops have a car.
        assertTrue(withCars > 0 && withCars < rows.length);
    }
}
