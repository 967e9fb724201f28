// Stand-in for the Google Mobile Ads client, which can't be had here: no ad service is reached.
// A load ends on the main looper after the caller's code has run: it succeeds while the device
// reports a connected network and fails with ERROR_CODE_NETWORK_ERROR while it reports none.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class AdRequest {

    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    interface Done {
        void loaded(boolean ok);
    }

    @SuppressWarnings("deprecation")
    void load(final Context context, final Done done) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            done.loaded(info != null && info.isConnected());
        });
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
