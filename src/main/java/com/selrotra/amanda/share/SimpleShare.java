/*
 * Builds ACTION_SEND intents for plain text or for a bitmap and passes each one through a system
 * chooser titled with the given string.
 */
package com.selrotra.amanda.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

public class SimpleShare
{
    public static void SimpleShareTextNative(String chooserTitle, String text, Activity activity)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    public static void SimpleShareDataImageNative(Bitmap image, String title, String message, Activity activity)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // The bitmap is first inserted into MediaStore so it can travel as a content Uri. If that
        // insert fails, EXTRA_STREAM is null.
        intent.putExtra(Intent.EXTRA_STREAM, Utils.AddImageToGallery(image, activity));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
