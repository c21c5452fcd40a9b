package io.cyvaren.lollipopvolumebutton;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Does Android's part that Robolectric leaves out: it creates NotificationService once and hands
 * it each start that the app asked for.
 */
class Host {

    ServiceController<NotificationService> service;

    void runServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(NotificationService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 1);
        }
    }
}
