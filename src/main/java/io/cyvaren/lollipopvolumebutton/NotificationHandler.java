/*
 * Builds and posts an ongoing notification with a custom layout that shows the music volume as a
 * percentage and four buttons, each firing its own broadcast action. The one-argument
 * createNotification reads the current music volume, converts it to a percentage and hands it to
 * the two-argument version, while destroy removes the same notification. Posting and cancelling
 * both use the tag "1" with id 1, so there is one notification that is replaced in place rather
 * than stacked.
 */
package io.cyvaren.lollipopvolumebutton;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

public class NotificationHandler {

    /**
     * Logcat TAG
     */
    private static String TAG = NotificationHandler.class.getSimpleName();

    /** Notification id */
    private static int NOTIFICATION_ID = 1;


    /**
     * Creates the Notification showing the current music volume level.
     * @param context Context
     */

    public static void createNotification(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Casting the current level to float before dividing avoids integer division; for example
        // 7 of 15 gives 46.67, which Math.ceil rounds up to 47, so any non-zero level shows at
        // least 1%.
        int vol = (int) Math.ceil( (float) audioManager.getStreamVolume( AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC) * 100f);
        createNotification(context, vol);
    }

    /**
     * Creates the Notification.
     * @param volumeValue Volume level
     */
    public static void createNotification(Context context, int volumeValue) {

        RemoteViews notificationView = new RemoteViews(context.getPackageName(), R.layout.notification);
        Intent volDownIntent = new Intent("VOL_DOWN");
        Intent volUpIntent = new Intent("VOL_UP");
        Intent volMuteIntent = new Intent("VOL_MUTE");
        Intent volExitIntent = new Intent("VOL_EXIT");

        notificationView.setTextViewText(R.id.txt_vol_level, Integer.toString(volumeValue) + "%");
        // All four pending intents use request code 0; they stay distinct because their actions
        // differ.
        notificationView.setOnClickPendingIntent(R.id.btn_vol_down, PendingIntent.getBroadcast(context, 0, volDownIntent, 0));
        notificationView.setOnClickPendingIntent(R.id.btn_vol_up, PendingIntent.getBroadcast(context, 0, volUpIntent, 0));
        notificationView.setOnClickPendingIntent(R.id.btn_vol_mute, PendingIntent.getBroadcast(context, 0, volMuteIntent, 0));
        notificationView.setOnClickPendingIntent(R.id.btn_vol_exit, PendingIntent.getBroadcast(context, 0, volExitIntent, 0));

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder = new Notification.Builder(context)
                .setContent(notificationView)
                .setSmallIcon(R.drawable.ic_volume_off_grey600_36dp);

        if(Settings.isLockScreenWidgetEnabled(context)){
            builder.setPriority(Notification.PRIORITY_LOW);
        }else{
            builder.setPriority(Notification.PRIORITY_MIN);
        }

        // Read the package version code
        int versionCode = 10;
        try {
            // If the lookup fails, versionCode keeps the default of 10.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo("io.cyvaren.lollipopvolumebutton", 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }


        // Add category only available for API 21 +
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            builder.setCategory(Notification.CATEGORY_SERVICE);
        }

        Notification notification = builder.build();
        // Assigning the field replaces any flags set by the builder, leaving only the ongoing flag
        // so the notification is not removed by clearing all notifications.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // Posting again with the same tag and id replaces the notification already shown, so each
        // call updates it in place.
        notificationManager.notify(""+NOTIFICATION_ID, NOTIFICATION_ID, notification);
    }

    /**
     * Destroy notification.
     * @param context Context
     */
    public static void destroy(Context context)
    {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Tag and id must match those used in notify, otherwise nothing is cancelled.
        notificationManager.cancel(""+NOTIFICATION_ID, NOTIFICATION_ID);
    }
}
