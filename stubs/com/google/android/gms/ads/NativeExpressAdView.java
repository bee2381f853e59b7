package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * STAND-IN for the ad view of play-services-ads (not served here): a plain, empty view. The app
 * shows no ads; ProductAdapter only asks whether a list item is one.
 */
public class NativeExpressAdView extends FrameLayout {

    public NativeExpressAdView(Context context) {
        super(context);
    }
}
