/*
 * Stands in for the Android service host in Robolectric tests and reads back the posted volume
 * notification. runServices drains the queue of started-service intents, creating one
 * NotificationService on first use and passing every intent to onStartCommand; the static readers
 * look up the notification and inflate its layout.
 */
package io.cyvaren.lollipopvolumebutton;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Does Android's part that Robolectric leaves out: it creates NotificationService once and hands
 * it each start that the app asked for. It also shows what the status bar would show.
 */
class Host {

    ServiceController<NotificationService> service;

    void runServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Only the first intent creates the service, so onCreate and its receiver registration
            // happen once, as on a device.
            if (service == null) {
                service = Robolectric.buildService(NotificationService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    /** The volume notification as posted now, or null. */
    static Notification notification() {
        Context context = RuntimeEnvironment.getApplication();
        // Looks up the notification posted under tag "1" and id 1.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification("1", 1);
    }

    /** The volume text that the notification shows. */
    static String volumeText() {
        // Inflates the notification's RemoteViews into real views to read the text, and throws if
        // no notification is posted.
        TextView text = notification().contentView.apply(RuntimeEnvironment.getApplication(), null).findViewById(R.id.txt_vol_level);
        return text.getText().toString();
    }
}
