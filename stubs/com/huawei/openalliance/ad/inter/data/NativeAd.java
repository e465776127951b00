/* Stand-in for Huawei's ad SDK (no registry serves it): only what this app calls. */
package com.huawei.openalliance.ad.inter.data;

import java.util.List;

public class NativeAd implements INativeAd {
    private final String title;
    private final String label;
    private final String cta;
    private final ImageInfo icon;
    private final List<ImageInfo> images;
    private final boolean appAd;
    private boolean clicked;

    public NativeAd(String title, String label, String cta, ImageInfo icon, List<ImageInfo> images, boolean appAd) {
        this.title = title;
        this.label = label;
        this.cta = cta;
        this.icon = icon;
        this.images = images;
        this.appAd = appAd;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getCta() {
        return cta;
    }

    @Override
    public ImageInfo getIcon() {
        return icon;
    }

    @Override
    public List<ImageInfo> getImageInfos() {
        return images;
    }

    @Override
    public boolean isClicked() {
        return clicked;
    }

    /** Whether the ad promotes an app, which a download button can install. */
    public boolean isAppAd() {
        return appAd;
    }

    public void onClick() {
        clicked = true;
    }
}
