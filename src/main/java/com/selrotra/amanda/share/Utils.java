/*
 * Static helpers for sharing and device actions: timestamped names, the external storage root, the
 * store page, screenshots, gallery insertion and email. A screenshot is drawn from the window's
 * decor view into an ARGB_8888 bitmap; TakeScreenshotAndGetBytes compresses it to PNG bytes, which
 * SaveScreenshot can write to the storage root. Both the file names and the gallery titles use the
 * timestamp from GetDateInFileNameFriendly.
 */
package com.selrotra.amanda.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils
{
    public static String GetDateInFileNameFriendly()
    {
        // Locale.US keeps the digits ASCII whatever the device locale. The format has one-second
        // resolution, so two calls within the same second return the same string.
        return new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US).format(new Date());
    }

    public static String GetExternalSDPath()
    {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Opens this app's page in the store app, or on the web where no store app can open it.
     */
    public static void RateApp(Activity activity)
    {
        String pkg = activity.getPackageName();
        try
        {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        }
        catch (ActivityNotFoundException e)
        {
            // If no app handles the https URL either, the ActivityNotFoundException from this
            // second call reaches the caller.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }

    public static Bitmap TakeScreenshot(Activity activity)
    {
        View view = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's current size, so the view must already be laid out; a
        // zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static byte[] TakeScreenshotAndGetBytes(Activity activity)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        TakeScreenshot(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Returns the content Uri of the new gallery image, through which other apps can read it.
     */
    public static Uri AddImageToGallery(Bitmap image, Activity activity)
    {
        // The image is stored with the timestamp as its title and no description. insertImage
        // returns the new row's Uri as a string, or null when the insert fails.
        String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), image, GetDateInFileNameFriendly(), null);
        return uri == null ? null : Uri.parse(uri);
    }

    public static void SaveScreenshot(byte[] png, String prefix, Activity activity)
    {
        // The file goes to the root of external storage as prefix + timestamp + .png. An
        // IOException, such as one caused by missing write permission, is only logged and is not
        // passed to the caller.
        File file = new File(GetExternalSDPath(), prefix + GetDateInFileNameFriendly() + ".png");
        try (FileOutputStream out = new FileOutputStream(file))
        {
            out.write(png);
        }
        catch (IOException e)
        {
            Log.e(Utils.class.getSimpleName(), "Screenshot not saved", e);
        }
    }

    public static void SendEmail(Activity activity, String to, String subject, String body)
    {
        // The recipient is given both in the mailto data and in EXTRA_EMAIL. ACTION_SENDTO with a
        // mailto Uri limits the choice to apps that handle that scheme.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(intent, "Send email"));
    }
}
