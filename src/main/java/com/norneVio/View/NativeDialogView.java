/*
 * Shows one native ad inside a dialog with no title bar that does not close on outside touches,
 * and reports its lifecycle to a DialogADListener. The constructor builds an ad loader for one
 * slot id and attaches AdListener. When the manifest test flag is on, the test slot replaces that
 * id. loadInProcess stores the caller's listener and starts the load. AdListener keeps the last
 * returned ad and calls addView, which inflates the layout, sizes the ad container from the first
 * image, fetches that image and registers the ad with the ad view. The caller hears onADLoaded
 * only once the bitmap arrives, then calls showAD; each dismissal path sends onADClosed.
 */
package com.norneVio.View;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.INativeAdLoader;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.norneVio.HuaweiUtils.SettingsUtil;
import com.norneVio.utils.NormalLoadPictrue;
import com.wb.sddq.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NativeDialogView extends Dialog {
    private static final String TAG = "HuaweiNativeAgent";
    private static final int DEVICE_TYPE = 4;
    /**
     * Static, so each constructed dialog overwrites it from the manifest meta-data; it drives both
     * the slot id substitution and the test flag passed to loadAds.
     */
    private static boolean IS_TEST = false;

    private INativeAdLoader adLoader;
    private PPSNativeView ppsNativeView;
    /**
     * Set by AdListener when a load returns ads, and null until then; addView and
     * getmAdDataIsClicked read it.
     */
    private INativeAd mAdData;
    private ImageView mCloseImgView;
    private ImageView mAdLogoImgView;
    private FrameLayout btn_close_container;

    private boolean mIsReady = false;
    /**
     * Null until loadInProcess; every callback checks it first, so events before that are dropped.
     */
    private DialogADListener mListener = null;

    private Context mContext;
    private Activity mActivity;

    public NativeDialogView(Context context, String appid, String optId) {
        super(context);

        requestFeature();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.native_border);
        }
        setCanceledOnTouchOutside(false);
        mContext = context;
        // The cast requires the context to be an Activity; it is used to measure the screen width
        // in addView.
        mActivity = (Activity) mContext;

        // 读取是否为测试模式
        IS_TEST = SettingsUtil.getMetaDataBooleanFromAppication(mContext, "HUAWEI_AD_IS_TEST");

        if(IS_TEST){
            optId = "TEST_AD_SLOT_ID";
        }

        // 设置广告位id
        if (adLoader == null) {
            adLoader = new NativeAdLoader(mContext, new String[]{optId});
        }

        // The close buttons, cancleAD and a cancel from the back key all end in dismiss, so they
        // all reach onADClosed through this one listener.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mListener != null)
                    mListener.onADClosed(NativeDialogView.this);
            }
        });



        // The loader keeps this listener for later loadAds calls, so results land in this dialog's
        // mAdData and addView.
        adLoader.setListener(new AdListener());
    }

    /**
     * Returns false while no ad has loaded; otherwise the ad data reports whether it was clicked.
     */
    public boolean getmAdDataIsClicked(){
        if (mAdData != null){
            return  mAdData.isClicked();
        }
        return false;
    }

    /**
     * Called from onAdsLoaded with mAdData set; it needs at least one image info, since every size
     * and URL read uses index 0.
     */
    private void addView() {
        Log.d(TAG, "NativeDialogView addView");

        RelativeLayout container = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.native_img_dialog, null);
        setContentView(container);

        ppsNativeView = container.findViewById(R.id.native_ad_container);
        ImageView imgPic = container.findViewById(R.id.img_pic);
        TextView mTitle = container.findViewById(R.id.tv_title);
        TextView mLabel = container.findViewById(R.id.tv_lable);
        AppDownloadButton downloadBtn = container.findViewById(R.id.ad_download_btn);

        mCloseImgView = container.findViewById(R.id.btn_close);
        mCloseImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btn_close_container = container.findViewById(R.id.btn_close_container);
        btn_close_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Sizes the container to 90% of the smaller of screen width and image width, keeping the
        // image aspect ratio and adding 44dp. At density 3 (44dp = 132px), a 1280x720 image on a
        // 1080px screen gives width 972 and height floor((607.5 + 132) * 0.9) = 665. On a 1440px
        // screen it gives width 1152 and height (int)(852 * 0.9) = 766.
        ViewGroup.LayoutParams lp = ppsNativeView.getLayoutParams();
        if (getScreenWidth(mActivity) < mAdData.getImageInfos().get(0).getWidth()) {
            lp.width = (int) (getScreenWidth(mActivity) * 0.9);
            lp.height = (int) Math.floor((getScreenWidth(mActivity) * ((double) mAdData.getImageInfos().get(0).getHeight()/ mAdData.getImageInfos().get(0).getWidth()) + dpToPx(44)) * 0.9);
        } else {
            lp.width = (int) (mAdData.getImageInfos().get(0).getWidth() * 0.9);
            lp.height = (int) ((mAdData.getImageInfos().get(0).getHeight() + dpToPx(44)) * 0.9);
        }


        ppsNativeView.setLayoutParams(lp);
        // The picture loads asynchronously, and its result decides between onADLoaded and
        // onADError; with a null or empty URL neither callback is sent.
        if(mAdData.getImageInfos().get(0).getUrl()!=null && !mAdData.getImageInfos().get(0).getUrl().equals("")) {
            Log.d(TAG, "url="+mAdData.getImageInfos().get(0).getUrl());
            new NormalLoadPictrue().getPicture(mAdData.getImageInfos().get(0).getUrl(), new NormalLoadPictrue.PicLoadListener() {

                @Override
                public void onLoaded(Bitmap bt) {
                    imgPic.setImageBitmap(bt);
                    if (mListener != null) {
                        mListener.onADLoaded(NativeDialogView.this);
                    }
                }

                @Override
                public void onFail() {
                    if (mListener != null) {
                        mListener.onADError(NativeDialogView.this, 404, "图片加载失败");
                    }
                }
            });
        }else{
            Log.d(TAG, "img url=null");
        }
        // The ad is registered with the container first; the download button is registered after
        // it and stays visible only when that call returns true, otherwise it is set to GONE.
        ppsNativeView.register(mAdData);

        if (ppsNativeView.register(downloadBtn)) {
            downloadBtn.setVisibility(View.VISIBLE);
            downloadBtn.refreshStatus();
        } else {
            downloadBtn.setVisibility(View.GONE);
        }

        // Fires for ACTION_DOWN events that reach the container itself; returning false leaves the
        // event unconsumed, so normal touch handling continues.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN ) {
                    if (mListener != null) {
                        mListener.onADClicked(NativeDialogView.this);
                    }
                }
                return false;
            }
        });
        // A null title or label is shown as empty text.
        mTitle.setText(mAdData.getTitle() != null ? mAdData.getTitle() : "");
        mLabel.setText(mAdData.getLabel() != null ? mAdData.getLabel() : "");
    }

    /**
     * The listener must be stored here before results arrive, because AdListener and the picture
     * callbacks report only through mListener.
     */
    public void loadInProcess(DialogADListener listener) {
        this.mListener = listener;
        if (adLoader != null) {
            adLoader.loadAds(DEVICE_TYPE, IS_TEST);
        }
    }

    /**
     * onADPresent is sent right after show() without checking whether the image has loaded.
     */
    public void showAD() {
        Log.d(TAG, "showAD");
        show();
        if (mListener != null)
            mListener.onADPresent(this);
    }

    public void cancleAD() {
        dismiss();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    private void requestFeature() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Uses the system display density, so 44dp becomes 132px at density 3; Math.round rounds the
     * product to the nearest pixel.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context
                .WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Returns the default display's width in pixels; addView compares it against the ad image
     * width.
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context
                .WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public interface DialogADListener {
        void onADLoaded(NativeDialogView view);

        void onADError(NativeDialogView view, int errcode, String errmsg);

        void onADPresent(NativeDialogView view);

        void onADClosed(NativeDialogView view);

        void onADClicked(NativeDialogView view);
    }


    class AdListener implements NativeAdListener {
        @Override
        public void onAdsLoaded(Map<String, List<INativeAd>> ad) {
            // The last ad of the last non-empty list is kept, and earlier ones are overwritten.
            // With no ad in any list, the load fails as no ad (204).
            Log.d(TAG, "onAdsLoaded, ad.size:" + ad.size());
            Iterator<Map.Entry<String, List<INativeAd>>> iterator = ad.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<INativeAd>> entry = iterator.next();
                List<INativeAd> nativeAds = entry.getValue();
                if (nativeAds != null && !nativeAds.isEmpty()) {
                    for (INativeAd adInfo : nativeAds) {
                        Log.d(TAG, "onAdsLoaded, addAd, ad:" + adInfo.getTitle());
                        mAdData = adInfo;
                    }
                }
            }

            // Sending the empty case through onAdFailed gives callers a single error path for both
            // loader failures and empty results.
            if (mAdData == null) onAdFailed(204);
            else addView();
        }

        @Override
        public void onAdFailed(int errorCode) {
            // The message passed to the listener is always empty; only the code tells failures
            // apart.
            Log.e(TAG, "fail to load ad, errorCode is:" + errorCode);
            if (mListener != null) {
                mListener.onADError(NativeDialogView.this, errorCode, "");
            }
        }
    }
}
