// Stand-in for Banner 1.4.x's com.youth.banner.listener.OnBannerListener (not served by any
// registry here): told which page was clicked.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
