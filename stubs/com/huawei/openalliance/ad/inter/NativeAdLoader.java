/* Stand-in for Huawei's ad SDK (no registry serves it): only what this app calls. */
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NativeAdLoader implements INativeAdLoader {
    /** The code sent to onAdFailed when none of the loader's slots has been put up. */
    public static final int ERROR_CODE_NO_AD = 204;

    private static final Map<String, List<INativeAd>> SERVED = new HashMap<>();

    private final String[] slotIds;
    private NativeAdListener listener;

    public NativeAdLoader(Context context, String[] slotIds) {
        this.slotIds = slotIds;
    }

    /** Puts up the ads that a slot serves from now on; no ads answers with an empty list. */
    public static synchronized void serve(String slotId, INativeAd... ads) {
        SERVED.put(slotId, Arrays.asList(ads));
    }

    @Override
    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAds(int deviceType, boolean isTest) {
        final Map<String, List<INativeAd>> ads = new LinkedHashMap<>();
        synchronized (NativeAdLoader.class) {
            for (String slotId : slotIds) {
                if (SERVED.containsKey(slotId)) ads.put(slotId, SERVED.get(slotId));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (ads.isEmpty()) listener.onAdFailed(ERROR_CODE_NO_AD);
                else listener.onAdsLoaded(ads);
            }
        });
    }
}
