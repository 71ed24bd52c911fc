/*
 * Stand-in for Google Mobile Ads (not served by any registry here). It serves no ads: every
 * load answers through its failure callback, posted to the main looper.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }

    /** Posts the stand-in's one answer, "no ad", to the main looper. */
    public static void postNoAd(final Answer answer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answer.onAdFailedToLoad(new LoadAdError("No ad is served: the ad service is a stand-in"));
            }
        });
    }

    public interface Answer {
        void onAdFailedToLoad(LoadAdError error);
    }
}
