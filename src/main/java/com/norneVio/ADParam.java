package com.norneVio;

import com.libVigame.VigameLog;

import java.io.Serializable;

/**
 * One ad request of the game: its status, and the outcome that is reported back to the game.
 */
public class ADParam implements Serializable {
    private static final String TAG = "ADParam";

    public static final int ADItemStaus_Opened = 1;
    public static final int ADItemStaus_LoadFail = 2;
    public static final int ADItemStaus_Closed = 3;

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatusLoadFail() {
        status = ADItemStaus_LoadFail;
    }

    public void setStatusClosed() {
        status = ADItemStaus_Closed;
    }

    public void openSuccess() {
        status = ADItemStaus_Opened;
        VigameLog.i(TAG, "open success");
    }

    public void openFail() {
        VigameLog.i(TAG, "open fail");
    }

    public void onClicked() {
        VigameLog.i(TAG, "clicked");
    }
}
