// Stand-in for the Google Mobile Ads SDK (not served by any registry here): only what the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The banner: an empty view; no ad is ever shown. */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads nothing: the app sets no listener on the banner, so there is no one to tell. */
    public void loadAd(AdRequest adRequest) {
    }
}
