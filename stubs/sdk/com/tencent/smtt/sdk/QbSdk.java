// Stand-in for the Tencent file reader SDK (a renderer, not available here): the file is handed to
// the system's viewer.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;

import java.io.File;
import java.util.HashMap;

public class QbSdk {
    //初始化设置：系统查看器不需要
    public static void H(HashMap<String, Object> params) {
    }

    //打开文件
    public static void p(Context context, String path, ValueCallback<Boolean> callback) {
        Uri uri = Uri.fromFile(new File(path));
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
        callback.onReceiveValue(true);
    }
}
