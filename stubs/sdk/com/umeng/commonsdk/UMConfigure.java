// Stand-in for the Umeng common SDK (not available here): no network; the device id (oaid) is a
// random id kept in the app's preferences and answered on another thread, as a device does.
package com.umeng.commonsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.UUID;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static final String TAG = "UMConfigure";
    private static boolean logEnabled = true;

    public static void preInit(Context context, String appKey, String channel) {
        log("preInit " + appKey + " " + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        log("init " + appKey + " " + channel + " " + deviceType);
    }

    public static void setProcessEvent(boolean enabled) {
        log("process event " + enabled);
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        log("policy granted " + granted);
    }

    public static void getOaid(Context context, OnGetOaidListener listener) {
        Context app = context.getApplicationContext();
        new Thread(() -> {
            SharedPreferences prefs = app.getSharedPreferences("umeng_oaid", Context.MODE_PRIVATE);
            String oaid = prefs.getString("oaid", null);
            if (oaid == null) {
                oaid = UUID.randomUUID().toString();
                prefs.edit().putString("oaid", oaid).commit();
            }
            listener.onGetOaid(oaid);
        }).start();
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    private static void log(String text) {
        if (logEnabled) {
            Log.i(TAG, text);
        }
    }
}
