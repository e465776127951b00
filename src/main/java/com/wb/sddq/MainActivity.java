/*
 * Starts the app's ad sequence: onCreate loads the native image ad dialog in the background and
 * shows it once loaded, and the native video ad activity is launched after that dialog closes, or
 * straight away if it fails to load. Presentation and clicks of the dialog change nothing here.
 */
package com.wb.sddq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norneVio.ADParam;
import com.norneVio.View.NativeDialogView;
import com.norneVio.View.NativeVideoAdActivity;

/**
 * The start: opens the native image ad dialog, then the native video ad once the dialog is closed
 * or fails to load.
 */
public class MainActivity extends Activity {
    public static final String APP_ID = "sddq";
    public static final String NATIVE_IMG_SLOT_ID = "sddq_native_img";
    public static final String NATIVE_VIDEO_SLOT_ID = "sddq_native_video";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new NativeDialogView(this, APP_ID, NATIVE_IMG_SLOT_ID).loadInProcess(new NativeDialogView.DialogADListener() {
            @Override
            public void onADLoaded(NativeDialogView view) {
                view.showAD();
            }

            @Override
            public void onADError(NativeDialogView view, int errcode, String errmsg) {
                // A failed image ad does not end the sequence; the video ad follows in its place.
                openVideoAD();
            }

            @Override
            public void onADPresent(NativeDialogView view) {
            }

            @Override
            public void onADClosed(NativeDialogView view) {
                openVideoAD();
            }

            @Override
            public void onADClicked(NativeDialogView view) {
            }
        });
    }

    /**
     * The extra keys appid, code and adparam are the ones NativeVideoAdActivity is started with in
     * its tests, and each launch gets a fresh ADParam whose status matches none of its constants.
     */
    private void openVideoAD() {
        Intent intent = new Intent(this, NativeVideoAdActivity.class);
        intent.putExtra("appid", APP_ID);
        intent.putExtra("code", NATIVE_VIDEO_SLOT_ID);
        intent.putExtra("adparam", new ADParam());
        startActivity(intent);
    }
}
