// Stand-in for the Audience Network SDK: a banner that stays empty, each request answered with "no fill".
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.NoFill;

public class AdView extends FrameLayout implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NoFill.later(() -> { if (listener != null) listener.onError(this, AdError.NO_FILL); });
    }
}
