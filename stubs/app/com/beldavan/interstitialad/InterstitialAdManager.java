/*
 * Stand-in for the interstitial ad service: it remembers the ad unit and logs each load. No ad is
 * fetched or shown.
 */
package com.beldavan.interstitialad;

import android.content.Context;
import android.util.Log;

public class InterstitialAdManager {

    private static String unitId;

    public static void init(Context context, String adUnitId) {
        unitId = adUnitId;
    }

    public static void load() {
        Log.i("InterstitialAdManager", "load " + unitId);
    }
}
