/*
 * Counts app starts in its own preferences file and, on exactly the third start, offers a dialog
 * asking the user to rate the app unless they have opted out. The launch counter and the opt-out
 * flag are the shared state: rating or declining sets the opt-out flag, while remind-later puts
 * the counter back one below the threshold so the next start reaches it again. With DEBUG set, the
 * dialog appears on every start and ignores the opt-out.
 */
package io.cyvaren.lollipopvolumebutton;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

/**
 * RateDialog Class.
 */

public class RateDialog {

    /** KEY_VBL_STORE */
    private static String KEY_VBL_STORE = "KEY_VBL_STORE";

    /** KEY_APP_LAUNCH_CTR */
    private static String KEY_APP_LAUNCH_CTR = "KEY_APP_LAUNCH_CTR";

    /** KEY_DONOTSHOW_RATEDIALOG */
    private static String KEY_DONOTSHOW_RATEDIALOG = "KEY_DONOTSHOW_RATEDIALOG";

    /** Nbr of launched when show dialog starts */
    private static int SHOW_WINDOW_LAUNCHES_THRESHOLD = 3;

    /** DEBUG mode */
    private static Boolean DEBUG = App.DEBUG;

    /**
     * TAG
     */
    private static String TAG = RateDialog.class.getSimpleName();

    /**
     * Called when application is being started.
     */
    public static void incrementAppLaunch(Context context){
        SharedPreferences sharedPrefs = context.getSharedPreferences(KEY_VBL_STORE, Context.MODE_PRIVATE);
        int launchNbr = sharedPrefs.getInt(KEY_APP_LAUNCH_CTR, 0);

        // Pre-incremented so the stored and compared values are the new count; the counter keeps
        // rising past 3, so the equality test fires only once unless remindLater resets it.
        sharedPrefs.edit().putInt(KEY_APP_LAUNCH_CTR, ++launchNbr).apply();
        Log.e(TAG, "Launch count : " + Integer.toString(launchNbr));
        // Example: the first two starts store 1 and 2; the third stores 3 and shows the dialog;
        // the fourth stores 4 and shows nothing.
        if(launchNbr == SHOW_WINDOW_LAUNCHES_THRESHOLD || DEBUG){
            showRatingDialog(context);
        }
    }

    /**
     * Show RateDialog
     */
    private static void showRatingDialog(final Context context){
        SharedPreferences sharedPrefs = context.getSharedPreferences(KEY_VBL_STORE, Context.MODE_PRIVATE);

        // The opt-out flag is checked here rather than in incrementAppLaunch, so the counter still
        // advances after opting out.
        if(!sharedPrefs.getBoolean(KEY_DONOTSHOW_RATEDIALOG, false) || DEBUG){
            // Build dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.rate_dialog_title);
            builder.setMessage(R.string.rate_dialog_message);

            // Set buttons
            builder.setPositiveButton(R.string.rate_dialog_btn_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Go to play store
                    String appPackage = context.getPackageName();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage));
                    context.startActivity(intent);
                    // Marks the user as opted out so the dialog is not offered again.
                    RateDialog.optOut(context, true);
                }
            });

            builder.setNeutralButton(R.string.rate_dialog_btn_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Remind later
                    RateDialog.remindLater(context);
                }
            });

            builder.setNegativeButton(R.string.rate_dialog_btn_no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Close
                    RateDialog.optOut(context, true);
                }
            });

            // Create the AlertDialog object and show it
            builder.create().show();

        }
    }
    private static void optOut(Context context, Boolean optOut) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(KEY_VBL_STORE, Context.MODE_PRIVATE);
        sharedPrefs.edit().putBoolean(KEY_DONOTSHOW_RATEDIALOG, optOut).apply();
    }

    private static void remindLater(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(KEY_VBL_STORE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Threshold minus one is 2, so the next incrementAppLaunch stores 3 and shows the dialog
        // again; the opt-out flag is also cleared.
        editor.putInt(KEY_APP_LAUNCH_CTR, SHOW_WINDOW_LAUNCHES_THRESHOLD - 1);
        editor.putBoolean(KEY_DONOTSHOW_RATEDIALOG, false);
        editor.apply();
    }
}
