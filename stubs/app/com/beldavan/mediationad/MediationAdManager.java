/*
 * Stand-in for the banner ad service: createAd puts a plain placeholder banner into the layout it
 * is given. No ad is fetched.
 */
package com.beldavan.mediationad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class MediationAdManager {

    public enum AdType { bunner }

    public static void createAd(Context context, ViewGroup layout, AdType type, String unitId) {
        TextView banner = new TextView(context);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.DKGRAY);
        layout.addView(banner, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
