// Stand-in for the Facebook Audience Network ad SDK, written for this project: never fills.
package com.facebook.ads;

/** Banner sizes, 50 dp and 90 dp high. */
public enum AdSize {
    /**
     * The SDK has further sizes, such as RECTANGLE_HEIGHT_250, which are absent here.
     */
    BANNER_HEIGHT_50,
    BANNER_HEIGHT_90
}
