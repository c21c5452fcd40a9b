/*
 * Checks when the rate dialog appears over MainActivity and how its three buttons end or postpone
 * it. Each test gets a fresh activity already set up, which counts as its first start.
 * startAgainShowsDialog stops and starts it again, so its first call is the second start and its
 * second call the third.
 */
package io.cyvaren.lollipopvolumebutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

    /** Brings the activity back to the foreground and tells whether the dialog then shows. */
    private boolean startAgainShowsDialog() {
        controller.stop().start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog may be an old one already dismissed, so it counts only while showing.
        return dialog != null && dialog.isShowing();
    }

    private void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idles the main looper so the click's handler runs before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thirdStartShowsDialogAndLaterThenRateEndIt() {
        assertFalse(startAgainShowsDialog());
        assertTrue(startAgainShowsDialog());
        ShadowAlertDialog shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rate_dialog_title), shown.getTitle().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rate_dialog_message), shown.getMessage().toString());

        // Neutral postpones: the very next start shows the dialog again.
        click(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(startAgainShowsDialog());

        click(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=io.cyvaren.lollipopvolumebutton", store.getDataString());
        // After rating, the dialog stays away on every later start.
        assertFalse(startAgainShowsDialog());
        assertFalse(startAgainShowsDialog());
    }

    @Test
    public void noEndsTheDialog() {
        // Result ignored; this call only advances to the second start.
        startAgainShowsDialog();
        assertTrue(startAgainShowsDialog());
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(startAgainShowsDialog());
        assertFalse(startAgainShowsDialog());
    }
}
