/*
 * Checks the main activity under Robolectric: its screen and action bar, the one-time tip, the
 * saved lock-screen option and the notification priority it drives, the turn-off button and the
 * HTML links. Each test starts activities through start, which also runs any service starts they
 * queued, so the notification is posted before assertions. Activities started in one test share
 * the application's saved state, which lets a later start see what an earlier one stored.
 */
package io.cyvaren.lollipopvolumebutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();

    private ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Without this the queued start is never delivered and Host.notification() returns null.
        host.runServices();
        return controller;
    }

    @Test
    public void startShowsMainScreenUnderActionBar() {
        MainActivity activity = start().get();
        assertTrue(context instanceof App);
        assertTrue(activity.findViewById(R.id.btn_shutdown).isShown());
        ActionBar actionBar = activity.getSupportActionBar();
        assertTrue(actionBar.isShowing());
        assertEquals(context.getString(R.string.app_name), actionBar.getTitle());
        // Masking keeps only these two bits, so other display options may be set without failing
        // the check.
        int shown = ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE;
        assertEquals(shown, actionBar.getDisplayOptions() & shown);
    }

    @Test
    public void tipShowsOnFirstOpenOnly() {
        assertEquals(View.VISIBLE, start().get().findViewById(R.id.info_text).getVisibility());
        // A second activity in the same test sees the state saved by the first, so the tip is
        // gone.
        assertEquals(View.GONE, start().get().findViewById(R.id.info_text).getVisibility());
    }

    @Test
    public void lockScreenOptionIsSavedAndSetsPriority() {
        CheckedTextView option = (CheckedTextView) start().get().findViewById(R.id.set_add_to_lockscreen);
        assertNotNull(option.getCheckMarkDrawable());
        assertFalse(option.isChecked());
        // Option off maps to PRIORITY_MIN, on to PRIORITY_LOW.
        assertEquals(Notification.PRIORITY_MIN, Host.notification().priority);

        // The priority changes without another runServices call, so the click itself updates the
        // posted notification.
        option.performClick();
        assertTrue(option.isChecked());
        assertEquals(Notification.PRIORITY_LOW, Host.notification().priority);

        // A fresh activity shows the saved choice as checked.
        option = (CheckedTextView) start().get().findViewById(R.id.set_add_to_lockscreen);
        assertTrue(option.isChecked());
        option.performClick();
        assertFalse(Settings.isLockScreenWidgetEnabled(context));
        assertEquals(Notification.PRIORITY_MIN, Host.notification().priority);
    }

    @Test
    public void turnOffCancelsNotificationUntilResume() {
        ActivityController<MainActivity> controller = start();
        controller.get().findViewById(R.id.btn_shutdown).performClick();
        assertNull(Host.notification());
        assertEquals(context.getString(R.string.widget_turned_off), ShadowToast.getTextOfLatestToast());

        // Pausing and resuming is what brings the notification back; runServices then delivers any
        // start this queued.
        controller.pause().resume();
        host.runServices();
        assertNotNull(Host.notification());
    }

    @Test
    public void linksShowHtmlAndOpenTheirPage() {
        MainActivity activity = start().get();
        for (int id : new int[] {R.id.lnk_1_1, R.id.lnk_2_1, R.id.lnk_3_1, R.id.lnk_4_1}) {
            TextView link = (TextView) activity.findViewById(id);
            assertTrue(link.getMovementMethod() instanceof LinkMovementMethod);
            // No "<" left means the HTML markup was parsed into spans rather than shown as text.
            assertFalse(link.getText().toString().contains("<"));
            URLSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class);
            // Exactly one link per text view, so spans[0] is the only target.
            assertEquals(1, spans.length);

            spans[0].onClick(link);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(spans[0].getURL(), opened.getDataString());
        }
    }
}
