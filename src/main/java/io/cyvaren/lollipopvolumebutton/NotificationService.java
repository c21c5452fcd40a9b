package io.cyvaren.lollipopvolumebutton;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the volume notification: each start posts it again.
 */
public class NotificationService extends Service {

    /**
     * Start the service, which posts the notification.
     * @param context Context
     */
    public static void launch(Context context) {
        context.startService(new Intent(context, NotificationService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationHandler.createNotification(this);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
