// Stand-in for the nabinbhandari permissions library written for this project: the result callback of Permissions.check.
package com.nabinbhandari.android.permissions;

public abstract class PermissionHandler {

    /**
     * The library's handler also offers onDenied, onBlocked and onJustBlocked to override; only
     * onGranted exists here.
     */
    public abstract void onGranted();
}
