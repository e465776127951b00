/* Stand-in for Huawei's ad SDK: a plain view where the ad's video would play. */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeVideoView extends View {
    public NativeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
