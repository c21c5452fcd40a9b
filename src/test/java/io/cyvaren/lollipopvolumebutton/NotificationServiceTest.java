package io.cyvaren.lollipopvolumebutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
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

    private View launch() {
        NotificationService.launch(context);
        host.runServices();
        return shadowOf(notificationManager).getNotification("1", 1).contentView.apply(context, null);
    }

    @Test
    public void launchPostsOngoingVolumeNotification() {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        View view = launch();
        assertEquals("47%", ((TextView) view.findViewById(R.id.txt_vol_level)).getText().toString());
        Notification notification = shadowOf(notificationManager).getNotification("1", 1);
        assertEquals(R.drawable.ic_volume_off_grey600_36dp, notification.getSmallIcon().getResId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        List<String> actions = new ArrayList<>();
        for (int id : new int[] {R.id.btn_vol_down, R.id.btn_vol_up, R.id.btn_vol_mute, R.id.btn_vol_exit}) {
            view.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            List<android.content.Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            actions.add(sent.get(sent.size() - 1).getAction());
        }
        assertEquals(List.of("VOL_DOWN", "VOL_UP", "VOL_MUTE", "VOL_EXIT"), actions);

        launch();
        assertEquals(1, shadowOf(notificationManager).size());
    }
}
