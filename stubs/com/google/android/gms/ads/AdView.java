// Stand-in for the Google Mobile Ads SDK, which no registry here serves: an empty banner view that
// serves no ad and keeps the listener it is given.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Extends View, where the SDK's AdView is a ViewGroup that holds the ad, so this banner never has
 * children.
 */
public class AdView extends View {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing in this stub, so no ad loads and no listener callback fires; the SDK's AdView
     * requests an ad and reports the result to its listener.
     */
    public void loadAd(AdRequest adRequest) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }
}
