// Stand-in for the Facebook Audience Network ad SDK, written for this project: never fills.
package com.facebook.ads;

public class AdError {
    /** The only outcome of every load here. */
    public static final AdError NO_FILL = new AdError("No fill");

    /**
     * The SDK's AdError also carries a numeric code, read through getErrorCode; this one holds
     * only the message.
     */
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
