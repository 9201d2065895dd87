/*
 * Connects the app to Google Play Games through one GoogleApiClient and gives the game calls for
 * achievements, the leaderboard and their display screens. configure registers the object with
 * PluginWrapper so that activity lifecycle events drive connect and disconnect, and it starts the
 * first connection. A successful connection unlocks achievement 0 and reads the advertising ID
 * into mGAID on a background task. Connection failures start a sign-in resolution, one at a time,
 * guarded by mResolvingConnectionFailure, and its outcome comes back through onActivityResult with
 * RC_SIGN_IN. The unlock and submit calls do nothing while disconnected, and the two display calls
 * try to connect instead.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.io.IOException;

public class PluginGoogle implements PluginListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {
    /**
     * Holds the last object built, because both the constructor and getInstance set it, so static
     * callers reach the most recent one.
     */
    public static PluginGoogle instance;

    static final String TAG = "PluginGoogle";
    private Context mContext;



    private  GoogleApiClient mGoogleApiClient;
    // request codes we use when invoking an external activity
    private static final int RC_SIGN_IN = 9001;

    private static boolean mDebug = true;
    /**
     * Advertising ID, empty until a background lookup finishes, and still empty when the lookup
     * fails.
     */
    public static String mGAID = "";

    // Are we currently resolving a connection failure?
    private boolean mResolvingConnectionFailure = false;

    // Has the user clicked the sign-in button?
    private boolean mSignInClicked = false;

    // Set to true to automatically start the sign in flow when the Activity starts.
    // Set to false to require the user to click the button in order to sign in.
    private boolean mAutoStartSignInFlow = true;


    protected static void LogE(String msg, Exception e) {
        Log.e(TAG, msg, e);
        e.printStackTrace();
    }

    protected static void LogD(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Creates the shared object lazily on first call. Later calls ignore the passed context and
     * return the existing object.
     */
    public static PluginGoogle getInstance(Context context) {
        if (instance == null) {
            instance = new PluginGoogle(context);
        }
        return instance;
    }

    /**
     * Only builds the client. No connection starts until onResume or configure runs. The client
     * reports back to this object through both callback interfaces.
     */
    public PluginGoogle(Context context) {
        // Create the Google API Client with access to Games
        mContext = context;
        instance = this;
        this.mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .build();
    }
    /**
     * The cast assumes that the context given at construction is an Activity, which sign-in
     * resolution and the display screens need.
     */
    private Activity getActivity() {
        return (Activity) mContext;

    }
    /**
     * Call once after construction. Registering the listener lets PluginWrapper forward lifecycle
     * and activity-result events, and calling onResume starts the first connection.
     */
    public void configure() {

        PluginWrapper.addListener(this);

        this.onResume();

        // The lookup runs off the main thread because getAdvertisingIdInfo blocks. onPostExecute
        // then stores the result back on the main thread.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(
                            mContext.getApplicationContext());
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If any step above fails, adInfo stays null and the empty string is returned.
                String id = "";
                if (adInfo != null) {
                    try {
                        id = adInfo.getId();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                return id;
            }

            @Override
            protected void onPostExecute(String id) {
                if (id == null) {
                    System.out.println("cocos GA null ");
                }
                else {
                    mGAID = id;
                    System.out.println("cocos GA OK " + mGAID);
                }

            }
        };
        task.execute();
    }

    @Override
    public void onConnected(Bundle bundle) {
        LogD("onConnected(): connected to Google APIs");
        // Each successful connection unlocks the achievement mapped to index 0, then refreshes
        // mGAID the same way configure does.
        this.unlockAchievements(0);
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(
                            mContext.getApplicationContext());
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String id = "";
                if (adInfo != null) {
                    try {
                        id = adInfo.getId();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                return id;
            }

            @Override
            protected void onPostExecute(String id) {
                if (id == null) {
                    System.out.println("cocos GA null ");
                }
                else {
                    mGAID = id;
                    System.out.println("cocos GA OK " + mGAID);
                }

            }
        };
        task.execute();
    }

    @Override
    public void onConnectionSuspended(int i) {
        LogD("onConnectionSuspended(): attempting to reconnect");
        // Reconnects at once rather than waiting for the next onResume.
        this.mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        LogD("onConnectionFailed(): attempting to resolve");
        // Only one resolution runs at a time. Further failures are dropped until onActivityResult
        // clears the flag.
        if (mResolvingConnectionFailure) {
            LogD("onConnectionFailed(): already resolving, ignoring");
            return;
        }

        // A resolution starts only for the first failure, through automatic sign-in, or after an
        // explicit sign-in request. Both flags are cleared, so a later failure without user action
        // is not resolved again.
        if (mSignInClicked || mAutoStartSignInFlow) {
            mAutoStartSignInFlow = false;
            mSignInClicked = false;
            mResolvingConnectionFailure = true;
            // If no resolution screen was launched, nothing comes back through onActivityResult,
            // so the flag is cleared here to allow the next attempt.
            if (!resolveConnectionFailure(this.getActivity(), mGoogleApiClient, result,
                    RC_SIGN_IN, "wait")) {
                mResolvingConnectionFailure = false;
            }
        }
    }

    /**
     * Returns true only when a resolution activity was launched. Its result arrives later in
     * onActivityResult under requestCode.
     */
    public static boolean resolveConnectionFailure(Activity activity,
                                                   GoogleApiClient client, ConnectionResult result, int requestCode,
                                                   String fallbackErrorMessage) {

        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                // The intent was canceled before it was sent.  Return to the default
                // state and attempt to connect to get an updated ConnectionResult.
                client.connect();
                return false;
            }
        } else {
            // not resolvable... so show an error message
            int errorCode = result.getErrorCode();
            // getErrorDialog can return null for a code that has no dialog, hence the check.
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(errorCode,
                    activity, requestCode);
            if (dialog != null) {
                dialog.show();
            }
            return false;
        }
    }
    // GOOGLE PLAY GAMES FUNCTION



    public void unlockAchievements( int id){

        // Maps indexes 0 to 4 to fixed achievement IDs. Any other index leaves strId empty, and
        // that empty string is still passed to unlock. Nothing is sent while disconnected, and the
        // call is not queued for later.
        LogD("unlockAchievements" );
        if(!mGoogleApiClient.isConnected())
        {
            LogD("google not connected");
        }
        else
        {
            LogD("google connected");
            String strId = "";
            switch(id)
            {
                case 0:
                    strId = "CgkIk77T_L4HEAIQAQ";
                    break;
                case 1:
                    strId = "CgkIk77T_L4HEAIQAg";
                    break;
                case 2:
                    strId = "CgkIk77T_L4HEAIQAw";
                    break;
                case 3:
                    strId = "CgkIk77T_L4HEAIQBA";
                    break;
                case 4:
                    strId = "CgkIk77T_L4HEAIQBQ";
                    break;
            }



            Games.Achievements.unlock(this.mGoogleApiClient,  strId);
        }
    }


    public void submitScore(long score){

        // Submits to the same single leaderboard that showLeaderboards opens. The score is dropped
        // when the client is disconnected.
        LogD("submitScore" );
        if(!mGoogleApiClient.isConnected())
        {
            LogD("google not connected");
        }
        else
        {
            System.out.print(score + "submitScore\n");
            Games.Leaderboards.submitScore(mGoogleApiClient,"CgkIk77T_L4HEAIQBg" ,score);

        }
    }




    public void showArchivements( ){

        // When disconnected, this only starts a connection, so the caller must call again once
        // connected to open the screen.
        LogD("showArchivements" );
        if(!mGoogleApiClient.isConnected())
        {
            LogD("google not connected");
            mGoogleApiClient.connect();
        }
        else
        {
            // Request code 778899 is shared by both display screens so that onActivityResult can
            // recognise their results.
            getActivity().startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient),778899);
        }
    }


    public void showLeaderboards( ){

        LogD("showLeaderboards" );
        if(!mGoogleApiClient.isConnected())
        {
            LogD("google not connected");
            mGoogleApiClient.connect();
        }
        else
        {
            getActivity().startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient,"CgkIk77T_L4HEAIQBg"), 778899);
        }
    }

    //************** PluginListener
    @Override
    public void onResume() {
        // Connects on every resume, and onPause disconnects, so each foreground period opens a
        // fresh connection.
        mGoogleApiClient.connect();
    }

    @Override
    public void onPause() {
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onDestroy() { if (mGoogleApiClient.isConnected()) {
        mGoogleApiClient.disconnect();
    }

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        LogD("onActivityResult:requestCode=" + requestCode);
        LogD("onActivityResult:resultCode=" + resultCode);
        boolean bRet = true;
        // The sign-in result clears the resolving state so that onConnectionFailed may start
        // again. Only RESULT_OK reconnects, so a cancelled sign-in leaves the client disconnected
        // until the next resume.
        if (requestCode == RC_SIGN_IN) {

            mSignInClicked = false;
            bRet = false;
            mResolvingConnectionFailure = false;
            if (resultCode == Activity.RESULT_OK) {

                mGoogleApiClient.connect();


            }


        }
        else if(resultCode == 10001 && requestCode == 778899){

            // Result code 10001 from either display screen disconnects the client. The next
            // onResume or display call connects again.
            LogD("mGoogleApiClient.disconnect(); in onActivityResult");
            mGoogleApiClient.disconnect();
            bRet = false;
        }

        // Returns false when the result was handled here, and true otherwise.
        return bRet;
    }
    //************** PluginListener
}
