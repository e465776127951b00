/*
 * Reports ad events as log lines: the type indexes EVENTS, so only 0 to 2 are valid, and any
 * result other than 1 is logged as fail.
 */
package com.norneVio;

import com.libVigame.VigameLog;

/**
 * The ad statistics: type 0 load, 1 show, 2 click; result 1 success, 0 failure.
 */
public class ADManager {
    private static final String TAG = "ADManager";
    private static final String[] EVENTS = {"load", "show", "click"};
    private static final ADManager INSTANCE = new ADManager();

    public static ADManager getInstance() {
        return INSTANCE;
    }

    public void onADTJ(ADParam param, int type, int result) {
        VigameLog.i(TAG, EVENTS[type] + " " + (result == 1 ? "success" : "fail"));
    }
}
