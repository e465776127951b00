/* Stand-in for Huawei's ad SDK (no registry serves it): only what this app calls. */
package com.huawei.openalliance.ad.inter.data;

import java.util.List;

public interface INativeAd {
    String getTitle();

    String getLabel();

    String getCta();

    ImageInfo getIcon();

    List<ImageInfo> getImageInfos();

    boolean isClicked();
}
