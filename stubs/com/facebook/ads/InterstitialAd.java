// Stand-in for the Audience Network SDK: an interstitial that never loads, each request answered with "no fill".
package com.facebook.ads;

import android.content.Context;

import com.google.android.gms.ads.NoFill;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NoFill.later(() -> { if (listener != null) listener.onError(this, AdError.NO_FILL); });
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
