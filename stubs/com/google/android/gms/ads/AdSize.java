/*
 * Stand-in for Google Mobile Ads, which no registry here serves: only the members that the app
 * calls, showing and loading no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private static final int BANNER_HEIGHT_DP = 50;

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * An anchored banner as wide as asked, at the standard banner height.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The height is fixed at 50 dp here; the library sizes it for the device.
        return new AdSize(width, BANNER_HEIGHT_DP);
    }
}
