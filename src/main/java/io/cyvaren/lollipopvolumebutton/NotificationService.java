/*
 * Runs a started service that keeps the volume notification posted and acts on its buttons. Each
 * start, queued by launch, reposts the notification through NotificationHandler, and START_STICKY
 * asks the system to recreate the service if it is killed. The receiver is registered in onCreate
 * and unregistered in onDestroy, so it hears button broadcasts only while the service lives. A
 * volume button changes the music stream and reposts so the shown level follows; exit removes the
 * notification and stops the service.
 */
package io.cyvaren.lollipopvolumebutton;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.IBinder;

/**
 * Keeps the volume notification: each start posts it again, and while it runs it receives the
 * notification's four buttons.
 */
public class NotificationService extends Service {

    /**
     * Handles the broadcasts of the notification's buttons.
     */
    private final BroadcastReceiver buttonReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // The filter registered in onCreate admits only the four VOL_ actions, so the default
            // branch is reached only by VOL_EXIT.
            switch (intent.getAction()) {
                case "VOL_DOWN":
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
                    break;
                case "VOL_UP":
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
                    break;
                case "VOL_MUTE":
                    // Mute writes level 0 directly instead of stepping down, and flag 0 shows no
                    // system volume UI.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    break;
                default:
                    NotificationHandler.destroy(context);
                    stopSelf();
                    // Returns so the notification just removed is not posted again below.
                    return;
            }
            NotificationHandler.createNotification(context);
        }
    };

    /**
     * Start the service, which posts the notification.
     * @param context Context
     */
    public static void launch(Context context) {
        context.startService(new Intent(context, NotificationService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter("VOL_DOWN");
        filter.addAction("VOL_UP");
        filter.addAction("VOL_MUTE");
        filter.addAction("VOL_EXIT");
        registerReceiver(buttonReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationHandler.createNotification(this);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(buttonReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
