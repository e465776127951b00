/*
 * Runs a native video ad as its own activity, configured by intent extras: the slot id under
 * "code" and an ADParam under "adparam". onCreate finds the views by resource name, builds a
 * loader for the slot, and starts a load right away. The load uses a built-in listener that
 * reports each event to ADManager and updates the ADParam status. When an ad arrives, showAD binds
 * it to the video view and the call-to-action text, unless the ADParam was already closed. A
 * static instance reference, set in onCreate and cleared in onDestroy, lets other code reach the
 * running activity and call cancleAD.
 */
package com.norneVio.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.INativeAdLoader;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.views.NativeVideoView;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.utils.NormalLoadPictrue;
import com.libVigame.VigameLog;
import com.wb.sddq.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NativeVideoAdActivity extends Activity {
    private static final String TAG = "HuaweiNativeAgent";
    private static final int DEVICE_TYPE = 4;
    /**
     * Fixed at false, so every load here passes false as the test flag to loadAds.
     */
    private static final boolean IS_TEST = false;

    private INativeAdLoader adLoader;
    private INativeAd mAdData;

    private String mAppid;

    private Activity mActivity;
    private Context mContext;

    /**
     * Holds the most recently created activity until its onDestroy; getInstant returns null when
     * it has been cleared.
     */
    public static NativeVideoAdActivity mInstance;

    ViewHolder holder = new ViewHolder();

    public interface VideoADListener {
        void onADLoaded(NativeVideoAdActivity activity);

        void onADError(NativeVideoAdActivity activity, int errcode, String errmsg);

        void onADPresent(NativeVideoAdActivity activity);

        void onADClosed(NativeVideoAdActivity activity);

        void onADClicked(NativeVideoAdActivity activity);
    }

    VideoADListener mListener = null;

    Handler mHandler = new Handler();

    private String adCode = "";
    private ADParam mADParam = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_native_video_vertical);

        mInstance = this;

        mAppid = getIntent().getStringExtra("appid");
        adCode = getIntent().getStringExtra("code");

        // The listener below dereferences mADParam on load, error, present, close and click, so
        // the starting intent must carry this extra.
        mADParam = (ADParam) getIntent().getSerializableExtra("adparam");

        // Each name must exist in the inflated layout, because native_ad_container gets a click
        // listener directly and the others are used by showAD.
        holder.ppsShowDetailTv = findViewById(getResources().getIdentifier("pps_show_detail_tv", "id", getPackageName()));
        holder.ppsNativeView = findViewById(getResources().getIdentifier("native_ad_container", "id", getPackageName()));
        holder.nativeVideoView = findViewById(getResources().getIdentifier("pps_video", "id", getPackageName()));
        holder.icon = findViewById(getResources().getIdentifier("pps_icon", "id", getPackageName()));

        // Clicks before an ad has loaded are ignored; after that they are only reported through
        // mListener.
        holder.ppsNativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdData == null)
                    return;

                if (mListener != null) mListener.onADClicked(NativeVideoAdActivity.this);
            }
        });

        // 设置广告位id
        if (adLoader == null) {
            adLoader = new NativeAdLoader(this, new String[]{adCode});
        }
        adLoader.setListener(new AdListener());

        // The load starts inside onCreate, and loadInProcess stores this listener before calling
        // loadAds, so results always find it set.
        loadInProcess(new VideoADListener() {
            @Override
            public void onADLoaded(NativeVideoAdActivity activity) {
                ADManager.getInstance().onADTJ(mADParam, 0, 1);
                // If the ADParam was closed while the load was running, the load is still reported
                // but the ad is not shown.
                if (mADParam.getStatus() == ADParam.ADItemStaus_Closed) return;
                NativeVideoAdActivity.this.showAD();
            }

            @Override
            public void onADError(NativeVideoAdActivity activity, int errcode, String errmsg) {
                VigameLog.i(TAG, String.format("NativeBanner onADError, error code: %d, error msg: %s", errcode, errmsg));
                ADManager.getInstance().onADTJ(mADParam, 0, 0);
                // A failure marks the ADParam both as load-failed and as a failed open.
                mADParam.setStatusLoadFail();
                mADParam.openFail();
            }

            @Override
            public void onADPresent(NativeVideoAdActivity activity) {
                ADManager.getInstance().onADTJ(mADParam, 1, 1);
                mADParam.openSuccess();
            }

            @Override
            public void onADClosed(NativeVideoAdActivity activity) {
                mADParam.setStatusClosed();
            }

            @Override
            public void onADClicked(NativeVideoAdActivity activity) {
                ADManager.getInstance().onADTJ(mADParam, 2, 1);
                mADParam.onClicked();
            }
        });

        VigameLog.d(TAG, "init BannerView");
    }


    public void loadInProcess(VideoADListener listener) {
        this.mListener = listener;
        this.loadAD();
    }


    private void loadAD() {
        if (adLoader != null) {
            adLoader.loadAds(DEVICE_TYPE, IS_TEST);
        }

        VigameLog.d(TAG, "loadBannerAD");
    }

    /**
     * Requires mAdData, so it runs from onADLoaded after a successful load. The icon arrives
     * asynchronously, and a failed icon load is ignored. The detail text view is the only widget
     * passed when the ad is bound to the container and video view. onADPresent is then sent
     * without waiting for the icon.
     */
    public void showAD() {
        new NormalLoadPictrue().getPicture(mAdData.getIcon().getUrl(), new NormalLoadPictrue.PicLoadListener() {
            @Override
            public void onLoaded(Bitmap bt) {
                holder.icon.setImageBitmap(bt);
            }

            @Override
            public void onFail() {
            }
        });

        holder.ppsShowDetailTv.setText(mAdData.getCta());
        List<View> widgetList = new ArrayList<>();
        widgetList.add(holder.ppsShowDetailTv);
        holder.ppsNativeView.register(mAdData, widgetList, holder.nativeVideoView);
        if (mListener != null) mListener.onADPresent(NativeVideoAdActivity.this);
    }

    /**
     * onADClosed is sent before finish(), so the ADParam is marked closed first; onDestroy later
     * clears mInstance.
     */
    public void cancleAD() {
        if (mListener != null) mListener.onADClosed(NativeVideoAdActivity.this);

        finish();
    }

    public static NativeVideoAdActivity getInstant() {
        return mInstance;
    }

    private int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mInstance = null;
    }

    /**
     * onCreate fills ppsShowDetailTv, ppsNativeView, nativeVideoView and icon by resource name.
     */
    public static class ViewHolder {
        public ImageView close;
        public NativeVideoView nativeVideoView;
        public TextView ppsShowDetailTv;
        public ImageView icon;
        public TextView app_name;
        public TextView desc;
        public PPSNativeView ppsNativeView;
    }


    class AdListener implements NativeAdListener {
        @Override
        public void onAdsLoaded(final Map<String, List<INativeAd>> ad) {
            // As in the dialog, the last ad of the last non-empty list is kept, and onADLoaded is
            // sent after the loop. With no ad in any list, the load fails as no ad (204).
            VigameLog.d(TAG, "onAdsLoaded, ad.size:" + ad.size());
            Iterator<Map.Entry<String, List<INativeAd>>> iterator = ad.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<INativeAd>> entry = iterator.next();
                List<INativeAd> nativeAds = entry.getValue();

                if (nativeAds != null && !nativeAds.isEmpty()) {
                    for (INativeAd adInfo : nativeAds) {
                        VigameLog.d(TAG, "onAdsLoaded, addAd, ad:" + adInfo.getTitle());

                        mAdData = adInfo;
                    }
                }
            }

            // No view is built here; the loaded callback checks the ADParam status and decides
            // whether to call showAD.
            if (mAdData == null) onAdFailed(204);
            else if (mListener != null) mListener.onADLoaded(NativeVideoAdActivity.this);
        }

        @Override
        public void onAdFailed(int errorCode) {
            VigameLog.e(TAG, "fail to load ad, errorCode is:" + errorCode);
            if (mListener != null)
                mListener.onADError(NativeVideoAdActivity.this, errorCode, "");
        }
    }
}
