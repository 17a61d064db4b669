// Stand-in for the Google Mobile Ads service (not served here): a banner size.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /**
     * Ignores both arguments, unlike the real method, which computes a size from the width.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
