/*
 * Checks NotificationService through Robolectric: the posted notification's look and flags, the
 * action each button broadcasts, that repeated launches keep a single notification, and how the
 * buttons change the music stream volume. launchAtVolume fixes the starting volume before
 * launching and lets Host deliver the start. tap clicks a button on a freshly inflated copy of the
 * current notification, so each tap uses the layout as last reposted.
 */
package io.cyvaren.lollipopvolumebutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    private final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();
    private final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    private final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    private void launchAtVolume(int volume) {
        // Flag 0 sets the level without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        NotificationService.launch(context);
        host.runServices();
    }

    /** Taps a button of the notification as it is shown now. */
    private void tap(int button) {
        Host.notification().contentView.apply(context, null).findViewById(button).performClick();
        // Idling the main looper delivers the broadcast to the service's receiver, which changes
        // the volume and reposts before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchPostsOngoingVolumeNotification() {
        launchAtVolume(7);
        assertEquals("47%", Host.volumeText());
        assertEquals(R.drawable.ic_volume_off_grey600_36dp, Host.notification().getSmallIcon().getResId());
        assertTrue((Host.notification().flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(Notification.CATEGORY_SERVICE, Host.notification().category);

        List<String> actions = new ArrayList<>();
        // Exit comes last because it removes the notification that the next tap would inflate.
        for (int button : new int[] {R.id.btn_vol_down, R.id.btn_vol_up, R.id.btn_vol_mute, R.id.btn_vol_exit}) {
            tap(button);
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            // Only the newest broadcast is read, as the list keeps every intent sent so far.
            actions.add(sent.get(sent.size() - 1).getAction());
        }
        assertEquals(List.of("VOL_DOWN", "VOL_UP", "VOL_MUTE", "VOL_EXIT"), actions);

        launchAtVolume(7);
        launchAtVolume(7);
        // Still one notification after two more launches: each repost replaces the earlier one
        // rather than adding another.
        assertEquals(1, shadowOf(notificationManager).size());
    }

    @Test
    public void buttonsSetMusicVolumeAndExitStopsService() {
        launchAtVolume(7);
        tap(R.id.btn_vol_up);
        assertEquals(8, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("54%", Host.volumeText());
        tap(R.id.btn_vol_down);
        assertEquals(7, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("47%", Host.volumeText());
        tap(R.id.btn_vol_mute);
        assertEquals(0, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("0%", Host.volumeText());

        // Exit both removes the notification and has the service stop itself, with no stopService
        // call from outside.
        tap(R.id.btn_vol_exit);
        assertNull(Host.notification());
        assertTrue(shadowOf(host.service.get()).isStoppedBySelf());
    }
}
