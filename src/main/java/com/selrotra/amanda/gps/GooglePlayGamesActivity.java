/*
 * The Unity player activity decides at creation whether Play services can be used, and if so
 * builds the GooglePlayGames client. It ties connect and disconnect to onStart and onStop, and
 * sends resolution results back into the shared flags. workWithoutGP and hasConnectionErrorBefore
 * control each lifecycle step. It also forwards onResume to RewardsManager and logs, instead of
 * throwing, any exception from starting activities.
 */
package com.selrotra.amanda.gps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.selrotra.amanda.reward.RewardsManager;
import com.unity3d.player.UnityPlayerNativeActivity;

public class GooglePlayGamesActivity extends UnityPlayerNativeActivity
{
    /**
     * Set in the constructor, so the last activity created is the one GooglePlayGames and the
     * toast reach.
     */
    public static GooglePlayGamesActivity instance;
    /**
     * Stays true until onCreate confirms Play services, so GooglePlayGames calls made earlier
     * return at their first check.
     */
    public static boolean workWithoutGP = true;

    public GooglePlayGamesActivity()
    {
        instance = this;
    }

    public static Activity GetActivity()
    {
        return instance;
    }

    public void ShowNoGooglePlayServicesInstalled()
    {
        runOnUiThread(new NoGooglePlayServicesToast(this));
    }

    public boolean isGooglePlayServicesAvailable(Context context)
    {
        boolean result;
        try
        {
            // Any status other than SUCCESS counts as unavailable, and so does an exception from
            // the check.
            result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        }
        catch(Exception e)
        {
            result=false;
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try
        {
            if(workWithoutGP && GooglePlayGames.hasConnectionErrorBefore)
                return;

            if (requestCode == GooglePlayGames.REQUEST_RESOLVE_ERROR)
            {
                // Cleared whatever the result code, so a later failure can start a new resolution.
                GooglePlayGames.mResolvingError = false;
                if (resultCode == RESULT_OK)
                {

                    // The checks avoid a second connect while one is already running or done.
                    if (!GooglePlayGames.client.isConnecting() && !GooglePlayGames.client.isConnected()) {
                        GooglePlayGames.client.connect();
                    }
                }
            }

            // This check runs for every request code, including the achievements and leaderboard
            // screens.
            if (resultCode == 10001)
            {
                if (GooglePlayGames.client != null)
                {
                    GooglePlayGames.client.disconnect();
                }
            }

        }
        catch (Exception e)
        {
            Log.e(GooglePlayGamesActivity.class.getSimpleName(), e.getMessage());
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Log.d(GooglePlayGamesActivity.class.getSimpleName(),"!! onCreate called");

        try
        {
            if (isGooglePlayServicesAvailable(this.getApplicationContext()))
            {
                GooglePlayGames.initialize(this);
                // Restores a resolution that was pending before recreation, so onConnectionFailed
                // does not start a second one.
                GooglePlayGames.mResolvingError = savedInstanceState != null && savedInstanceState.getBoolean("resolving_error", false);
                workWithoutGP = false;
            }
            else
                workWithoutGP = true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            workWithoutGP = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        RewardsManager.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The flag is left out of the state only when Play services are unused and a resolution
        // attempt has happened.
        if(!workWithoutGP || !GooglePlayGames.hasConnectionErrorBefore)
            outState.putBoolean("resolving_error", GooglePlayGames.mResolvingError);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Log.d(GooglePlayGamesActivity.class.getSimpleName(),"onStart");

        // Connection follows the visible lifetime of the activity. It is skipped from an error
        // resolution attempt until a connection succeeds.
        if(workWithoutGP || GooglePlayGames.hasConnectionErrorBefore)
            return;

        GooglePlayGames.connect();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        Log.d(GooglePlayGamesActivity.class.getSimpleName(),"onStop");

        if(workWithoutGP || GooglePlayGames.hasConnectionErrorBefore)
            return;

        GooglePlayGames.disconnect();
    }

    /**
     * An exception from launching the intent is logged, so a failed Play Games screen does not
     * crash the player.
     */
    @Override
    public void startActivityForResult(Intent i, int requestCode)
    {
        try
        {
            super.startActivityForResult(i, requestCode);
        }
        catch (Exception e)
        {
            Log.e(GooglePlayGamesActivity.class.getSimpleName(), e.getMessage());
        }

    }

    @Override
    public void startActivityForResult(Intent i, int requestCode, Bundle options)
    {
        try
        {
            super.startActivityForResult(i, requestCode, options);
        }
        catch (Exception e)
        {
            Log.e(GooglePlayGamesActivity.class.getSimpleName(), e.getMessage());
        }

    }
}
