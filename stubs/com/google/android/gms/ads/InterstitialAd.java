// Stand-in for the Google Mobile Ads SDK: an interstitial that never loads, each request answered with "no fill".
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        NoFill.later(() -> { if (listener != null) listener.onAdFailedToLoad(NoFill.ERROR_CODE_NO_FILL); });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
