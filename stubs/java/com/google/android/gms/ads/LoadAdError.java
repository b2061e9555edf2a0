// Stand-in for the Google Mobile Ads SDK, written for this project: never fills.
package com.google.android.gms.ads;

/** What a failed load reports; every load here fails with no fill. */
public class LoadAdError {
    /** The only outcome of every load here. */
    static final LoadAdError NO_FILL = new LoadAdError();
}
