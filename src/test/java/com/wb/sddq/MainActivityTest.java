/*
 * Runs the main screen end to end. The image ad dialog shows first, and closing it starts the
 * video ad activity, which then shows its own ad. Both slots are served before the main activity
 * is created, so its loads find the ads.
 */
package com.wb.sddq;

import static com.norneVio.AdTestSupport.ad;
import static com.norneVio.AdTestSupport.idleUntil;
import static com.norneVio.AdTestSupport.imageUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.norneVio.View.NativeVideoAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void showsTheImageAdThenTheVideoAd() throws Exception {
        NativeAdLoader.serve(MainActivity.NATIVE_IMG_SLOT_ID, ad("image ad", imageUrl(), 200, 100, false));
        NativeAdLoader.serve(MainActivity.NATIVE_VIDEO_SLOT_ID, ad("video ad", imageUrl(), 640, 360, true));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The dialog is created and shown asynchronously, so the test waits until the latest
        // dialog exists and is showing.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("image ad", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(((ImageView) dialog.findViewById(R.id.img_pic)).getDrawable());

        // Closing the image dialog is what triggers the start of the video activity.
        dialog.findViewById(R.id.btn_close).performClick();
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NativeVideoAdActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records started intents, so the video activity is built by hand from
        // that intent to continue the flow.
        NativeVideoAdActivity video = Robolectric.buildActivity(NativeVideoAdActivity.class, next).setup().get();
        ImageView icon = video.findViewById(R.id.pps_icon);
        idleUntil(() -> icon.getDrawable() != null);
        assertEquals("cta video ad", ((TextView) video.findViewById(R.id.pps_show_detail_tv)).getText().toString());
    }
}
