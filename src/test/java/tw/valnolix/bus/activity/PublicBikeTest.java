/*
 * Opens the bike screen, waits for the five stations and checks the first row, then repeats with
 * the service down and waits for the error toast.
 */
package tw.valnolix.bus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import tw.valnolix.bus.R;

public class PublicBikeTest extends AppTest {

    @Test
    public void listsStationsWithCountsOrToastsWhenDown() throws Exception {
        PublicBike bikes = open(R.id.main_menu_5, PublicBike.class);
        await(() -> list(bikes).getCount() == 5);
        String first = text(row(list(bikes), 0));
        assertTrue(first, first.matches("捷運美麗島站\n可借 \\d+ 輛 / 可還 \\d+ 位"));
        // Non-digits become spaces, e.g. "可借 12 輛 / 可還 18 位" gives ["12", "18"].
        String[] counts = first.replaceAll("\\D+", " ").trim().split(" ");
        // The server reports docks as 30 minus bikes, so the sum is 30 at any minute.
        assertEquals(30, Integer.parseInt(counts[0]) + Integer.parseInt(counts[1]));

        serviceDown();
        open(R.id.main_menu_5, PublicBike.class);
        await(() -> "發生錯誤，無法取得公共腳踏車資訊".equals(ShadowToast.getTextOfLatestToast()));
    }
}
