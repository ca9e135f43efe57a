/*
 * A Runnable posted to the UI thread by ShowNoGooglePlayServicesInstalled that shows a long toast,
 * through the static activity instance, saying Play Games Services is not installed.
 */
package com.selrotra.amanda.gps;

import android.widget.Toast;

class NoGooglePlayServicesToast implements Runnable
{
    final GooglePlayGamesActivity activity;

    NoGooglePlayServicesToast(GooglePlayGamesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        Toast.makeText(GooglePlayGamesActivity.instance, "Google Play Games Services is not Installed", Toast.LENGTH_LONG).show();
    }
}
