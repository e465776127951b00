/* Stand-in for Huawei's ad SDK (no registry serves it): only what this app calls. */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.NativeAd;

import java.util.List;

public class PPSNativeView extends RelativeLayout {
    private NativeAd ad;

    public PPSNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void register(INativeAd ad) {
        this.ad = (NativeAd) ad;
    }

    public void register(INativeAd ad, List<View> clickableViews, NativeVideoView videoView) {
        register(ad);
    }

    /** Returns true only for an app ad, the one kind that a download button serves. */
    public boolean register(AppDownloadButton button) {
        return ad != null && ad.isAppAd();
    }

    @Override
    public boolean performClick() {
        if (ad != null) ad.onClick();
        return super.performClick();
    }
}
