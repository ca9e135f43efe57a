/*
 * A Runnable that PermissionManager posts to the UI thread, showing a long toast that asks the
 * user to grant the permission.
 */
package com.selrotra.amanda.permissions;

import android.app.Activity;
import android.widget.Toast;

final class PermissionRationaleToast implements Runnable 
{
    final Activity activity;

    PermissionRationaleToast(Activity activity) 
    {
        this.activity = activity;
    }

    @Override
    public void run() 
    {
        Toast.makeText(activity, "Please grant the permission", Toast.LENGTH_LONG).show();
    }
}
