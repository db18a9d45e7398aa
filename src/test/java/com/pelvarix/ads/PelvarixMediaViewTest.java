/*
 * Checks under Robolectric that a media view bound to a native ad shows the ad's cover image, and
 * that a second view bound to the same ad shows it without another request to the image host. It
 * also checks that a failed download leaves the image empty and that the resource id table matches
 * the app's resource names. ServiceStandIn.start() points the JVM's http proxy at a local server,
 * so the ad URLs are answered by that server.
 */
package com.pelvarix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.resources.AppResources;
import standin.ServiceStandIn;
import tw.valnolix.bus.activity.AppTest;

@RunWith(RobolectricTestRunner.class)
public class PelvarixMediaViewTest {

    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Assumes the image view is the media view's first child; the cast fails otherwise.
     */
    static ImageView image(PelvarixMediaView view) {
        return (ImageView) view.getChildAt(0);
    }

    @Test
    public void coverImageIsDownloadedOnceThenShownFromCache() throws Exception {
        ServiceStandIn.start();
        PelvarixNativeAd ad = new PelvarixNativeAd("http://img.pelvarix.example/ads/cover.png");
        // The counter is static and shared by every test in the JVM, so only the difference from
        // this reading is checked.
        int requests = ServiceStandIn.adImageRequests;
        PelvarixMediaView first = new PelvarixMediaView(context);
        first.setNativedAd(ad);
        // await runs the main looper, which delivers the callback the download thread posts to it.
        AppTest.await(() -> image(first).getDrawable() != null);
        assertNotNull(((BitmapDrawable) image(first).getDrawable()).getBitmap());

        PelvarixMediaView second = new PelvarixMediaView(context);
        second.setNativedAd(ad);
        // No await here: the bitmap must already be shown when setNativedAd returns.
        assertNotNull(((BitmapDrawable) image(second).getDrawable()).getBitmap());
        assertEquals(requests + 1, ServiceStandIn.adImageRequests);

        PelvarixMediaView failed = new PelvarixMediaView(context);
        // The server has no handler for this path, so it answers 404, and ImageDownloadTask
        // reports a failure for any answer other than 200.
        failed.setNativedAd(new PelvarixNativeAd("http://img.pelvarix.example/ads/none.png"));
        AppTest.await(() -> ShadowLog.getLogsForTag("PelvarixMediaView").stream().anyMatch(l -> l.msg.contains("onDownloadFailed")));
        assertNull(image(failed).getDrawable());
    }

    @Test
    public void appResourcesIdsNameTheirResources() throws Exception {
        for (Class<?> type : AppResources.class.getClasses()) {
            for (Field field : type.getFields()) {
                // getInt(null) reads the field statically; each id must resolve to an entry whose
                // name equals the field's name.
                assertEquals(field.getName(), context.getResources().getResourceEntryName(field.getInt(null)));
            }
        }
        assertEquals("前往評分", context.getString(AppResources.Strings.rate_dialog_ok));
    }
}
