// Stand-in for the Facebook Audience Network ad SDK, written for this project: never fills.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad that never fills: each load reports no fill to its listener on the main
 * looper after the call returns, so there is never anything to show.
 */
public class InterstitialAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * context and placementId are ignored here, whereas the SDK uses them to request the ad.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialLoadAdConfigBuilder buildLoadAdConfig() {
        return new InterstitialLoadAdConfigBuilder();
    }

    public void loadAd(final InterstitialLoadAdConfig config) {
        // Without a listener no load takes place here, unlike the SDK.
        if (config.listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                config.listener.onError(InterstitialAd.this, AdError.NO_FILL);
            }
        });
    }

    /** Shows the ad if one loaded; none ever does. */
    public boolean show() {
        return false;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static class InterstitialLoadAdConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialLoadAdConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }
}
