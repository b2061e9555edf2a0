// Stand-in for the Facebook Audience Network ad SDK, written for this project: never fills.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A banner that never fills, so it takes no room. Each load reports no fill to its listener
 * on the main looper after the call returns; destroy() drops reports still pending.
 */
public class AdView extends View implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * placementId and adSize are ignored here, whereas the SDK requests ads for the placement and
     * sizes the banner by adSize.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd() {
        loadAd(new AdViewLoadConfig(null));
    }

    public void loadAd(final AdViewLoadConfig config) {
        // With no listener nothing happens here, while the SDK still loads the ad.
        if (config.listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                config.listener.onError(AdView.this, AdError.NO_FILL);
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public static class AdViewLoadConfig {
        final AdListener listener;

        AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }

    public static class AdViewLoadConfigBuilder {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }
}
