/*
 * Tests the full-screen video ad activity by starting it with an intent that carries the app id,
 * the slot code and a shared ADParam. Fake ads are queued per slot, and the tests check the
 * messages logged under the ADManager and ADParam tags. They also check the status the activity
 * writes into that shared param. The cases are a normal show, a param that was already closed,
 * load failure, clicks, and closing and destroying the activity.
 */
package com.norneVio.View;

import static com.norneVio.AdTestSupport.ad;
import static com.norneVio.AdTestSupport.idleUntil;
import static com.norneVio.AdTestSupport.imageUrl;
import static com.norneVio.AdTestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.NativeAd;
import com.norneVio.ADParam;
import com.wb.sddq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NativeVideoAdActivityTest {
    /**
     * The same ADParam object is passed in every start() call of a test, so its status and logs
     * show what the activity did with it.
     */
    private final ADParam param = new ADParam();

    private ActivityController<NativeVideoAdActivity> start(String slot) {
        Intent intent = new Intent().putExtra("appid", "app").putExtra("code", slot).putExtra("adparam", param);
        // setup() takes the activity through create, start and resume, so the ad load begins
        // before this returns.
        return Robolectric.buildActivity(NativeVideoAdActivity.class, intent).setup();
    }

    private NativeVideoAdActivity showAd(NativeAd ad) throws Exception {
        NativeAdLoader.serve("video", ad);
        NativeVideoAdActivity activity = start("video").get();
        ImageView icon = activity.findViewById(R.id.pps_icon);
        // The icon drawable appears only once the ad image has loaded, so this is used as the
        // signal that the ad is on screen.
        idleUntil(() -> icon.getDrawable() != null);
        return activity;
    }

    @Test
    public void loadedAdIsShownAndReported() throws Exception {
        NativeVideoAdActivity activity = showAd(ad("v", imageUrl(), 640, 360, true));
        assertEquals("cta v", ((TextView) activity.findViewById(R.id.pps_show_detail_tv)).getText().toString());
        assertEquals(Arrays.asList("load success", "show success"), logs("ADManager"));
        assertEquals(ADParam.ADItemStaus_Opened, param.getStatus());
        assertEquals(Arrays.asList("open success"), logs("ADParam"));
    }

    @Test
    public void closedParamKeepsTheAdFromShowing() {
        // Closing the param first means the ad still loads, but nothing is shown. The detail text
        // stays empty and the status stays Closed.
        param.setStatusClosed();
        NativeAdLoader.serve("video", ad("v", "none", 1, 1, true));
        NativeVideoAdActivity activity = start("video").get();
        assertEquals(Arrays.asList("load success"), logs("ADManager"));
        assertEquals("", ((TextView) activity.findViewById(R.id.pps_show_detail_tv)).getText().toString());
        assertEquals(ADParam.ADItemStaus_Closed, param.getStatus());
    }

    @Test
    public void loadFailureIsReportedAndClicksBeforeTheAdDoNothing() {
        // A slot served with no ads fails the load.
        NativeAdLoader.serve("empty_video");
        start("empty_video");
        assertEquals(Arrays.asList("load fail"), logs("ADManager"));
        // The logs are cleared so that only the second activity's messages are counted below.
        ShadowLog.clear();
        // A slot that was never served also fails, and it marks the param LoadFail with "open
        // fail".
        NativeVideoAdActivity activity = start("no_video").get();
        assertEquals(Arrays.asList("load fail"), logs("ADManager"));
        assertEquals(ADParam.ADItemStaus_LoadFail, param.getStatus());
        assertEquals(Arrays.asList("open fail"), logs("ADParam"));
        // A click before any ad has loaded must not add any log to either tag.
        activity.findViewById(R.id.native_ad_container).performClick();
        assertEquals(Arrays.asList("load fail"), logs("ADManager"));
        assertEquals(Collections.singletonList("open fail"), logs("ADParam"));
    }

    @Test
    public void clickOnTheAdIsReported() throws Exception {
        NativeAd ad = ad("v", imageUrl(), 640, 360, true);
        NativeVideoAdActivity activity = showAd(ad);
        activity.findViewById(R.id.native_ad_container).performClick();
        assertEquals(Arrays.asList("load success", "show success", "click success"), logs("ADManager"));
        assertEquals(Arrays.asList("open success", "clicked"), logs("ADParam"));
        // The click is also forwarded to the ad object itself.
        assertTrue(ad.isClicked());
    }

    @Test
    public void cancleADClosesAndDestroyClearsTheInstance() {
        ActivityController<NativeVideoAdActivity> controller = start("no_video");
        // getInstant returns the running activity until it is destroyed.
        assertSame(controller.get(), NativeVideoAdActivity.getInstant());
        controller.get().cancleAD();
        assertEquals(ADParam.ADItemStaus_Closed, param.getStatus());
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        assertNull(NativeVideoAdActivity.getInstant());
    }
}
