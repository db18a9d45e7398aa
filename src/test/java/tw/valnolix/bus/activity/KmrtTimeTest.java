/*
 * Opens the metro screen and checks its two line tabs and their station counts. It then taps
 * stations for three outcomes: times for a known code, a no-data message for an unknown code, and
 * an error toast with the info row hidden when the service is unreachable. Last, it checks that
 * the up arrow finishes the screen.
 */
package tw.valnolix.bus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.viewpagerindicator.TitleProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import tw.valnolix.bus.BusResources;
import tw.valnolix.bus.R;

public class KmrtTimeTest extends AppTest {

    @Test
    public void stationTapShowsNextTrainsOrNoDataOrError() throws Exception {
        KmrtTime kmrt = open(R.id.main_menu_6, KmrtTime.class);
        TitleProvider titles = (TitleProvider) kmrt.pager.getAdapter();
        assertEquals("紅線 橘線", titles.getTitle(0) + " " + titles.getTitle(1));
        // 25 and 14 are the numbers of station codes ServiceStandIn lists for the two lines.
        assertEquals(25, kmrt.redList.getCount());
        assertEquals(14, kmrt.orangeList.getCount());

        kmrt.redList.performItemClick(null, 0, 0);
        // Right after the tap, the row shows its code, its name and a pending message, before any
        // answer arrives.
        assertEquals("R3|小港|更新中，請稍候", text(row(kmrt.redList, 0)));
        // R3 is the first red station, so the server gives both directions: one toward 小港 timed
        // from 48 minutes off its terminal, and one toward 岡山車站 timed from 0.
        await(() -> text(row(kmrt.redList, 0), BusResources.Id.trainInfo).matches(
                "往 小\u3000港：下班車 .+ / 下下班 \\d+ 分\n往 岡山車站：下班車 .+ / 下下班 \\d+ 分"));

        // No line lists X0, so the server answers with an empty list.
        kmrt.orangeStations.get(0).put("stationCode", "X0");
        kmrt.orangeList.performItemClick(null, 0, 0);
        await(() -> text(row(kmrt.orangeList, 0), BusResources.Id.trainInfo).equals("目前無資料"));

        // The proxy stays on the closed port until ServiceStandIn.start() runs again in the next
        // test's setup.
        serviceDown();
        kmrt.orangeList.performItemClick(null, 1, 1);
        await(() -> "發生錯誤，請檢查網路狀態再嘗試".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, row(kmrt.orangeList, 1).findViewById(BusResources.Id.trainInfo).getVisibility());

        // The up arrow leaves the screen.
        shadowOf(kmrt).clickMenuItem(android.R.id.home);
        assertTrue(kmrt.isFinishing());
    }
}
