// Stand-in for the push service's client, which can't be had here: no push server is reached.
// Registration hands the app a fresh id through the broadcast the client sends.
package com.arellomobile.android.push;

import java.util.UUID;

import android.content.Context;
import android.content.Intent;

public class PushManager {

    private static PushManager instance;
    private Context context;

    private PushManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager(context);
        }
        return instance;
    }

    public void onStartup(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerForPushNotifications() {
        Intent intent = new Intent(context.getPackageName() + ".com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION");
        intent.putExtra("REGISTER_EVENT", UUID.randomUUID().toString());
        context.sendBroadcast(intent);
    }
}
