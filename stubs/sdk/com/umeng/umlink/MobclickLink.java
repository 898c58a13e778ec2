// Stand-in for the Umeng U-Link SDK (not available here): no network. A link that opens the app is
// split into its path and query; install parameters, which only Umeng's server knows, are never
// found.
package com.umeng.umlink;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;

public class MobclickLink {

    public static void handleUMLinkURI(Context context, Uri uri, UMLinkListener listener) {
        if (uri == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        listener.onLink(uri.getPath(), params);
    }

    public static void getInstallParams(Context context, boolean clipboard, UMLinkListener listener) {
        listener.onError("no install parameters without the link service");
    }
}
