/*
 * Stand-in for Google Mobile Ads (not served by any registry here). It serves no ads: every
 * load answers through its failure callback, posted to the main looper.
 */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
