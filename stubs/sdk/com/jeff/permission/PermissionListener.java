// Replacement of the permission helper library (not available here): the result of a request.
package com.jeff.permission;

public interface PermissionListener {
    void permissionGranted();

    void permissionDenied();
}
