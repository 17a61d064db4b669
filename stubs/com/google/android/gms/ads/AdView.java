// Stand-in for the Google Mobile Ads service (not served here): a banner that stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * Loads nothing, unlike the real view, which requests and shows an ad.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
