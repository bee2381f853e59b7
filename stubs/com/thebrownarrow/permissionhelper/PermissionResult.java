package com.thebrownarrow.permissionhelper;

/** STAND-IN for the permission helper library (not served by any registry): the answer to a request. */
public interface PermissionResult {
    void permissionGranted();

    void permissionDenied();

    void permissionForeverDenied();
}
