// Stand-in for the Facebook Audience Network ad SDK, written for this project: never fills.
package com.facebook.ads;

/** Any ad that a listener is told about. */
public interface Ad {
}
