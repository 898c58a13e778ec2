/*
 * Static helpers that read the distribution channel, the maker, the device id and the network
 * state, and hand text or a file to another app through the system chooser.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * Facts about the device and hand-offs to other apps.
 */
public class DeviceInfo {

    //渠道，清单中 UMENG_CHANNEL 的值
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Empty when the manifest has no meta-data or no UMENG_CHANNEL entry.
            return info.metaData == null ? "" : info.metaData.getString("UMENG_CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getVendor() {
        return Build.MANUFACTURER;
    }

    //没有手机状态权限时为空
    public static String getImei(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            // Both a null id and a missing permission become an empty string, so callers get no
            // null.
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives null here, which is reported as not connected.
        return info != null && info.isConnected();
    }

    //分享下载链接
    public static void shareLink(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, link);
        // Wrapping the intent in a chooser makes the system ask each time which app gets the link.
        context.startActivity(Intent.createChooser(intent, "分享软件"));
    }

    //分享文件
    public static void openFile(File file, String type, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }
}
