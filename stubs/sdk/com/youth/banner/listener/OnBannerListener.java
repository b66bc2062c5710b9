// Stand-in for the youth Banner library's click listener (com.youth.banner), which no registry serves.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position: the page clicked, from 0. */
    void OnBannerClick(int position);
}
