/*
 * Tests the native ad dialog under Robolectric by serving fake ads per slot with
 * NativeAdLoader.serve, then building a NativeDialogView and loading it. A single listener writes
 * each callback into an ordered event list, and each test checks that exact sequence. The tests
 * also check the view content the dialog builds: title, label, picture, container size and
 * download button. Other tests cover the test-mode slot, load and image failures, each way of
 * closing, the difference between touch and click, and the static size helpers.
 */
package com.norneVio.View;

import static com.norneVio.AdTestSupport.ad;
import static com.norneVio.AdTestSupport.idleUntil;
import static com.norneVio.AdTestSupport.imageUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.NativeAd;
import com.wb.sddq.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeDialogViewTest {
    private Activity activity;
    /**
     * Callbacks are stored as strings in arrival order, so the checks catch extra, missing or
     * reordered events. It is cleared between phases where one test makes several checks.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Each callback adds one fixed word to the event list, and errors also add the code and
     * message, so the assertions can compare the whole list.
     */
    private final NativeDialogView.DialogADListener listener = new NativeDialogView.DialogADListener() {
        public void onADLoaded(NativeDialogView view) { events.add("loaded"); }
        public void onADError(NativeDialogView view, int code, String msg) { events.add("error " + code + " " + msg); }
        public void onADPresent(NativeDialogView view) { events.add("present"); }
        public void onADClosed(NativeDialogView view) { events.add("closed"); }
        public void onADClicked(NativeDialogView view) { events.add("clicked"); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String text(NativeDialogView dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Width and height are joined into one string so that a failure shows both actual dimensions
     * together.
     */
    private static void assertSize(NativeDialogView dialog, int width, int height) {
        ViewGroup.LayoutParams lp = dialog.findViewById(R.id.native_ad_container).getLayoutParams();
        assertEquals(width + "x" + height, lp.width + "x" + lp.height);
    }

    /**
     * Serves the given ads for the slot before the dialog is built, so the load sees them. It then
     * waits on idleUntil until at least one listener event has arrived. With no ads passed, the
     * slot is served an empty list.
     */
    private NativeDialogView load(String slot, NativeAd... ads) throws Exception {
        NativeAdLoader.serve(slot, ads);
        NativeDialogView dialog = new NativeDialogView(activity, "app", slot);
        dialog.loadInProcess(listener);
        idleUntil(() -> !events.isEmpty());
        return dialog;
    }

    @Test
    public void loadKeepsLastAdAndBuildsItsContent() throws Exception {
        // Two ads are served, and the title "last" shows that the dialog keeps the final ad of the
        // batch. The first ad's image is "none", so only the second one's picture can load.
        NativeDialogView dialog = load("img", ad("first", "none", 1, 1, false), ad("last", imageUrl(), 640, 360, true));
        assertEquals(Arrays.asList("loaded"), events);
        assertEquals("last", text(dialog, R.id.tv_title));
        assertEquals("label", text(dialog, R.id.tv_lable));
        assertNotNull(((ImageView) dialog.findViewById(R.id.img_pic)).getDrawable());
        // Wide image on the 320 px default screen: 90% of the screen, height from the image ratio.
        assertSize(dialog, 288, 201);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ad_download_btn).getVisibility());
        // This is the download button text for an app ad, whose last ad flag is true.
        assertEquals("下载", text(dialog, R.id.ad_download_btn));
    }

    @Test
    public void narrowNonAppAdIsSizedFromItsImageWithoutDownloadButton() throws Exception {
        NativeDialogView dialog = load("narrow", ad("t", imageUrl(), 200, 100, false));
        // Width 180 is 90% of the image's own 200 px width, not 90% of the screen. The button is
        // GONE because this ad's flag is false.
        assertSize(dialog, 180, 129);
        assertEquals(View.GONE, dialog.findViewById(R.id.ad_download_btn).getVisibility());
    }

    @Test
    public void testModeAsksForTheTestSlot() throws Exception {
        // Sets the HUAWEI_AD_IS_TEST manifest meta-data. The requested slot "not_served" has no
        // ads, so a "loaded" event can only come from the ad served under TEST_AD_SLOT_ID.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putBoolean("HUAWEI_AD_IS_TEST", true);
        NativeAdLoader.serve("TEST_AD_SLOT_ID", ad("test ad", imageUrl(), 200, 100, false));
        NativeDialogView dialog = load("not_served");
        assertEquals(Arrays.asList("loaded"), events);
        assertEquals("test ad", text(dialog, R.id.tv_title));
    }

    @Test
    public void loaderAndImageFailuresAreReported() throws Exception {
        // A slot that was never served and a slot served with no ads both report code 204 with no
        // message text.
        new NativeDialogView(activity, "app", "not_served").loadInProcess(listener);
        idleUntil(() -> !events.isEmpty());
        load("empty");
        assertEquals(Arrays.asList("error 204 ", "error 204 "), events);
        events.clear();
        // Appending ".gone" makes the image URL fail. Only the 404 error is reported, with no
        // "loaded" event before it.
        load("missing_image", ad("t", imageUrl() + ".gone", 200, 100, false));
        assertEquals(Arrays.asList("error 404 图片加载失败"), events);
    }

    @Test
    public void eachWayOfClosingSendsOneClose() throws Exception {
        NativeDialogView dialog = load("close", ad("t", imageUrl(), 200, 100, false));
        // Each of the three close paths runs twice while the dialog is showing. The second call
        // must not add a second "closed".
        for (Runnable close : new Runnable[]{
                () -> dialog.findViewById(R.id.btn_close).performClick(),
                () -> dialog.findViewById(R.id.btn_close_container).performClick(),
                dialog::cancleAD}) {
            events.clear();
            dialog.showAD();
            assertTrue(dialog.isShowing());
            close.run();
            close.run();
            // An always-true condition just lets pending work run before the checks.
            idleUntil(() -> true);
            assertFalse(dialog.isShowing());
            assertEquals(Arrays.asList("present", "closed"), events);
        }
    }

    @Test
    public void touchOnContentIsAnAdClick() throws Exception {
        // A dialog that has not loaded yet reports that it was not clicked.
        NativeDialogView dialog = new NativeDialogView(activity, "app", "none");
        assertFalse(dialog.getmAdDataIsClicked());
        dialog = load("click", ad("t", imageUrl(), 200, 100, false));
        events.clear();
        View adView = dialog.findViewById(R.id.native_ad_container);
        long now = SystemClock.uptimeMillis();
        ((View) adView.getParent()).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(Arrays.asList("clicked"), events);
        assertFalse(dialog.getmAdDataIsClicked());
        adView.performClick();
        assertTrue(dialog.getmAdDataIsClicked());
    }

    @Test
    @Config(qualifiers = "w400dp-h700dp-xhdpi")
    public void sizeHelpersUseTheDisplay() {
        // The xhdpi qualifier gives a density of 2. So 44 dp becomes 88 px, and the 400x700 dp
        // screen becomes 800x1400 px.
        assertEquals(88, NativeDialogView.dpToPx(44));
        assertEquals(800, NativeDialogView.getScreenWidth(activity));
        assertEquals(1400, NativeDialogView.getScreenHeight(activity));
    }
}
