/*
 * Shares a bitmap straight to the Instagram app. It first checks that the package is installed; if
 * not, it shows a toast and returns before anything is written to the gallery.
 */
package com.selrotra.amanda.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.Toast;

public class InstagramShare
{
    static final String INSTAGRAM_PACKAGE = "com.instagram.android";

    /**
     * Sends the image to the Instagram app only; where it isn't installed the user is told so.
     */
    public static void ShareImageInInstagram(Bitmap image, final Activity activity)
    {
        try
        {
            // getPackageInfo throws NameNotFoundException when the package is absent, so this
            // lookup serves only as an install test and its result is discarded.
            activity.getPackageManager().getPackageInfo(INSTAGRAM_PACKAGE, 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(activity, "Instagram is not installed", Toast.LENGTH_LONG).show();
                }
            });
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // setPackage binds the intent to Instagram, so no chooser appears. If the gallery insert
        // fails, the stream extra is null.
        intent.setPackage(INSTAGRAM_PACKAGE);
        intent.putExtra(Intent.EXTRA_STREAM, Utils.AddImageToGallery(image, activity));
        activity.startActivity(intent);
    }
}
