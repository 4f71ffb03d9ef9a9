// Stand-in for the ad SDKs: no ad network is reached, so every request ends in "no fill",
// delivered later on the main thread as an offline device gets it.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class NoFill {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static void later(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
