// Replacement of the permission helper library (not available here): the permissions to ask for.
// The app explains them in its own dialog first, so the rationale settings are taken and not shown.
package com.jeff.permission;

public class PermissionItem {
    final String[] permissions;

    public PermissionItem(String... permissions) {
        this.permissions = permissions;
    }

    public PermissionItem rationalMessage(String message) {
        return this;
    }

    public PermissionItem rationalButton(String button) {
        return this;
    }

    public PermissionItem needGotoSetting(boolean needGotoSetting) {
        return this;
    }
}
