/*
 * Checks the WRITE_EXTERNAL_STORAGE grant and asks for it when it is missing. The answer arrives
 * asynchronously in the activity's permission result callback under request code 179.
 */
package com.selrotra.amanda.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionManager
{
	/**
	 * Returns whether the permission was held at call time, so a first call returns false even if
	 * the user grants it later. Both branches send the same request, and the rationale branch
	 * first posts a toast.
	 */
	public static boolean AskForWriteExternalPermission(Activity activity)
	{
        boolean hasPermission = HasWriteExternalPermission(activity);

        if(!hasPermission)
	    {
	        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
	                Manifest.permission.WRITE_EXTERNAL_STORAGE))
	        {
	        	activity.runOnUiThread(new PermissionRationaleToast(activity));
	            ActivityCompat.requestPermissions(activity,
	                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
	                    179);
	        }
	        else
	        {
	            ActivityCompat.requestPermissions(activity,
	                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
	                179);
	        }
	    }

        return hasPermission;
	}

    public static boolean HasWriteExternalPermission(Activity activity)
    {
		return ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
	}
}
