// Stand-in for the Google Mobile Ads SDK, written for this project: never fills.
package com.google.android.gms.ads;

/** Apps override the callbacks they need; the others do nothing. */
public abstract class AdListener {
    /**
     * The SDK's AdListener also offers onAdLoaded, onAdOpened, onAdClicked and onAdClosed, which
     * this stub lacks.
     */
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
