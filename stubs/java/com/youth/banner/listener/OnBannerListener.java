/* Stand-in for the Banner 1.4 API (com.youth.banner, not served by the registry): click callback. */
package com.youth.banner.listener;

public interface OnBannerListener {

    /** position is the index of the clicked image in the list given to setImages. */
    void OnBannerClick(int position);
}
