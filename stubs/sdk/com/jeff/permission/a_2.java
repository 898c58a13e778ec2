// Replacement of the permission helper library (not available here): checks the permissions, asks
// the system for the missing ones through the activity, and reports granted or denied.
package com.jeff.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class a_2 {
    private final Context context;

    private a_2(Context context) {
        this.context = context;
    }

    public static a_2 f(Context context) {
        return new a_2(context);
    }

    public void e(PermissionItem item, PermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : item.permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.permissionGranted();
            return;
        }
        AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
        launcher.set(((ComponentActivity) context).getActivityResultRegistry().register("permission",
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    launcher.get().unregister();
                    if (result.isEmpty() || result.containsValue(false)) {
                        listener.permissionDenied();
                    } else {
                        listener.permissionGranted();
                    }
                }));
        launcher.get().launch(missing.toArray(new String[0]));
    }
}
