/*
 * Wraps one shared Google Play Games client behind static calls, with a single instance that
 * receives its connection callbacks. GooglePlayGamesActivity calls initialize from onCreate, and
 * it calls connect and disconnect from onStart and onStop. The display calls open the achievements
 * or leaderboard screens when connected, and otherwise start a connection. The write calls are
 * dropped when Play services are missing or after a resolution attempt. A failed connection either
 * launches the resolution intent or shows the Play services error dialog. mResolvingError lets
 * only one resolution run at a time, and the dialog's dismissal or the activity's result handler
 * clears it.
 */
package com.selrotra.amanda.gps;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

public class GooglePlayGames implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    /**
     * Stays null until initialize runs, so every call below either checks for null or returns
     * early on workWithoutGP first.
     */
    static public GoogleApiClient client;
    static public GooglePlayGames instance;
    /**
     * The same code goes to the error dialog, and the activity's onActivityResult matches on it to
     * clear mResolvingError and reconnect.
     */
    public static final int REQUEST_RESOLVE_ERROR = 1001;
    /**
     * Hosts the resolution intent, the achievements and leaderboard screens, and the error dialog
     * fragment.
     */
    private static Activity activity;
    static public boolean hasConnectionErrorBefore = false;

    /**
     * Each call replaces the static instance and client, and the new client is built with the new
     * instance as its only callback and failure listener.
     */
    public static void initialize(Activity mainActivity)
    {
        instance = new GooglePlayGames();
        activity = mainActivity;
        client = new GoogleApiClient.Builder(mainActivity)
                .addApi(Plus.API)
                .addApi(Games.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .addConnectionCallbacks(instance)
                .addOnConnectionFailedListener(instance)
                .build();
        Log.d(tag,"initialized!");
    }

    /**
     * Stays true while a resolution intent or error dialog is pending. The activity restores it
     * from saved state under "resolving_error".
     */
    public static boolean mResolvingError = false;

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // A successful connection turns the write calls back on, and with them the activity's
        // lifecycle connect and disconnect.
        hasConnectionErrorBefore = false;
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        if(GooglePlayGamesActivity.workWithoutGP)
        {
            GooglePlayGamesActivity.instance.ShowNoGooglePlayServicesInstalled();
            return;
        }

        // While a resolution is pending, further failures are ignored rather than stacked.
        if (!mResolvingError)
        {
            if (connectionResult.hasResolution())
            {
                try {

                    mResolvingError = true;
                    // The user's answer comes back to the activity's onActivityResult with
                    // REQUEST_RESOLVE_ERROR.
                    connectionResult.startResolutionForResult(activity, REQUEST_RESOLVE_ERROR);

                    // From a resolution attempt until a connection succeeds, the increment, submit
                    // and unlock calls are no-ops, and the activity stops connecting and
                    // disconnecting in onStart and onStop.
                    hasConnectionErrorBefore = true;

                } catch (IntentSender.SendIntentException e)
                {
                    // If the intent cannot be sent, hasConnectionErrorBefore is never set and
                    // mResolvingError stays true, so only a plain reconnect is tried.
                    connect();
                }
            }
            else
            {
                // Without a resolution, the flag keeps later failures from opening more dialogs
                // until onDialogDismissed clears it.
                showErrorDialog(connectionResult.getErrorCode());
                mResolvingError = true;
            }
        }
    }

    private static String tag = "GooglePlayGames";

    public static void DisplayAchievements()
    {
        if(GooglePlayGamesActivity.workWithoutGP)
        {
            GooglePlayGamesActivity.instance.ShowNoGooglePlayServicesInstalled();
            return;
        }

        // When the client exists but is not connected, this only starts connecting, and the screen
        // opens only if the caller tries again after onConnected.
        if(client!= null && client.isConnected())
        {
            // The activity's onActivityResult acts only on REQUEST_RESOLVE_ERROR and on result
            // code 10001, whatever the request code.
            activity.startActivityForResult(Games.Achievements.getAchievementsIntent(client), 254);
            Log.d(tag,"DisplayAchievements!");
        }
        else if(client!=null)
        {
            connect();
        }
        else
            Log.d(tag,"Client null");

    }

    public static void DisplayAllLeaderboards()
    {
        if(GooglePlayGamesActivity.workWithoutGP)
        {
            GooglePlayGamesActivity.instance.ShowNoGooglePlayServicesInstalled();
            return;
        }

        if(client!= null && client.isConnected())
        {

            activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(client), 255);
            Log.d(tag,"DisplayAllLeaderboards!");

        }
        else if(client!=null)
        {
            connect();
        }
        else
            Log.d(tag,"Client null");
    }

    public static void DisplayLeaderboard(String s)
    {
        if(GooglePlayGamesActivity.workWithoutGP)
        {
            GooglePlayGamesActivity.instance.ShowNoGooglePlayServicesInstalled();
            return;
        }

        if(client!= null && client.isConnected())
        {
            // s is passed as the leaderboard id whose screen is opened.
            activity.startActivityForResult( Games.Leaderboards.getLeaderboardIntent(client, s), 255);
            Log.d(tag,"DisplayLeaderboard!");
        }
        else if(client!=null)
        {
            connect();
        }
        else
            Log.d(tag,"Client null");
    }

    public static void IncrementAchievement(int amount, String achievementID)
    {
        // The increment is discarded, not queued, and unlike the display calls it never starts a
        // connection.
        if(GooglePlayGamesActivity.workWithoutGP || hasConnectionErrorBefore)
            return;

        if(client!= null && client.isConnected())
        {
            Games.Achievements.increment(client, achievementID, amount);
            Log.d(tag,"IncrementAchievement!");
        }
        else
            Log.d(tag,"Client null");
    }

    public static void SubmitScoreToLeaderboard(int score, String leaderboardID)
    {
        if(GooglePlayGamesActivity.workWithoutGP || hasConnectionErrorBefore)
            return;

        // If the client exists but is not connected, the score is dropped with no log line.
        if(client!= null && client.isConnected())
        {
            Games.Leaderboards.submitScore(client, leaderboardID, score);
            Log.d(tag,"SubmitScoreToLeaderboard!");
        }
        else if(client == null)
            Log.d(tag,"Client null");
    }

    public static void UnlockAchievement(String achievementID)
    {
        if(GooglePlayGamesActivity.workWithoutGP || hasConnectionErrorBefore)
            return;
        if(client!= null && client.isConnected())
        {
            Games.Achievements.unlock(client, achievementID);
            Log.d(tag,"UnlockAchievement!");
        }
        else
            Log.d(tag,"Client null");
    }

    /**
     * The error code goes into the fragment's arguments so the dialog can be rebuilt from it. If
     * showing the fragment throws, the no-services toast is shown instead.
     */
    private void showErrorDialog(int errorCode)
    {
        try
        {
            ErrorDialogFragment errorFragment = new ErrorDialogFragment();
            Bundle args = new Bundle();
            args.putInt("dialog_error", errorCode);
            errorFragment.setArguments(args);

            errorFragment.show(activity.getFragmentManager(), "errordialog");
        }

        catch(Exception e)
        {
            Log.d(GooglePlayGames.class.getSimpleName(), e.getMessage());
            GooglePlayGamesActivity.instance.ShowNoGooglePlayServicesInstalled();
        }
    }

    /**
     * Called from ErrorDialogFragment.onDismiss so that a later connection failure can be handled
     * again.
     */
    public void onDialogDismissed()
    {
        mResolvingError = false;
    }

    /**
     * Does nothing when the client is null, which happens before initialize or when Play services
     * were unavailable at creation.
     */
    public static void connect()
    {
        Log.d(tag,"!! trying connect " );

        if(client != null)
            client.connect();
    }

    public static void disconnect()
    {
        Log.d(tag,"!! trying disconnect " );

        if(client != null)
            client.disconnect();
    }

    /**
     * Keeps the public no-argument constructor and passes its data as arguments, because the
     * framework recreates fragments that way.
     */
    public static class ErrorDialogFragment extends DialogFragment
    {
        public ErrorDialogFragment() { }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            // Get the error code and retrieve the appropriate dialog
            int errorCode = this.getArguments().getInt("dialog_error");

            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();

            // Because it uses the same request code, a resolution started from this dialog also
            // lands in the activity's REQUEST_RESOLVE_ERROR branch.
            return apiAvailability.getErrorDialog(this.getActivity(),  errorCode, GooglePlayGames.REQUEST_RESOLVE_ERROR);

        }

        @Override
        public void onDismiss(DialogInterface dialog)
        {
            // Runs however the dialog closes, and reaches the handler through the static instance.
            GooglePlayGames.instance.onDialogDismissed();
        }
    }
}
