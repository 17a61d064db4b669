// Stand-in for the Google Mobile Ads service (not served here): initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /**
     * Never calls the listener, unlike the real SDK, which calls it when setup completes.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
