// Stand-in for Google Mobile Ads' banner, which no registry here serves: an empty view that
// serves no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Serves nothing. */
    public void loadAd(AdRequest request) {
    }
}
