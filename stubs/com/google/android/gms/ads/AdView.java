// Stand-in for the Google Mobile Ads SDK: a banner that stays empty, each request answered with "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        NoFill.later(() -> { if (listener != null) listener.onAdFailedToLoad(NoFill.ERROR_CODE_NO_FILL); });
    }
}
