// Stand-in for the nabinbhandari permissions library written for this project: the result callback of Permissions.check.
package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

public abstract class PermissionHandler {

    public abstract void onGranted();

    /** Called with the permissions the user refused; does nothing unless overridden. */
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
    }
}
