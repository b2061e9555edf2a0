// Stand-in for the Google Mobile Ads SDK, written for this project: never fills.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        /**
         * The SDK's Builder also has setters such as addKeyword; this one can only build.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
