// Stand-in for the Google Mobile Ads SDK, written for this project: never fills.
package com.google.android.gms.ads;

public class LoadAdError {
    /** The only outcome of every load here. */
    static final LoadAdError NO_FILL = new LoadAdError(3, "No fill.");

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
