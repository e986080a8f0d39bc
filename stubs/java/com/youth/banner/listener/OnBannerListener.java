// Stand-in for the Youth Banner 1.4.x library (not served by any registry): only the members this app calls.
package com.youth.banner.listener;

/**
 * Told which image (0-based, in the order given to setImages) the user tapped.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
