/*
 * Main screen that starts the notification service, shows the lock-screen option and a shutdown
 * button, and turns four string resources into clickable links. onCreate and onResume both call
 * NotificationService.launch, and each onStart bumps the launch counter in RateDialog, which may
 * show the rating dialog. Toggling the option saves it through Settings and then rebuilds the
 * notification, whose priority reads that saved value.
 */
package io.cyvaren.lollipopvolumebutton;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * MainActivity class.
 */
public class MainActivity extends ActionBarActivity {
    /**
     * Logcat TAG
     */
    private final static String TAG = MainActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initSettingValues and setClickableLinks look up their
        // views, or findViewById returns null.
        setContentView(R.layout.activity_main);

        // launch service
        launchService();

        // init values
        initSettingValues();

        // set clickable links.
        setClickableLinks();

        // Set actionbar
        setActionBar();
    }

    @Override
    protected void onStart() {
        // Runs on every start, including a return from the background, so the counter tracks
        // starts rather than creations.
        super.onStart();
        //show window rating dialog
        RateDialog.incrementAppLaunch(this);
    }


    /**
     * Launch notification service.
     */
    private void launchService(){
        NotificationService.launch(this);
    }

    /**
     * Init settings values
     */
    private void initSettingValues(){
        CheckedTextView opt_lockscreen_widget = (CheckedTextView) findViewById(R.id.set_add_to_lockscreen);
        TextView info_text = (TextView) findViewById(R.id.info_text);

        // remove tooltip
        if(!Settings.isFirstTimeOpen(this)){
            info_text.setVisibility(View.GONE);
        }

        opt_lockscreen_widget.setChecked(Settings.isLockScreenWidgetEnabled(this));

        opt_lockscreen_widget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckedTextView chk = (CheckedTextView) v;
                // A CheckedTextView does not flip its own checked state on click, so it is toggled
                // here before the new state is read and saved.
                chk.toggle();
                Settings.saveLockScreenWidget(getApplicationContext(),  chk.isChecked());
                // Rebuilt after saving because createNotification reads this setting to choose low
                // or minimum priority.
                NotificationHandler.createNotification(getApplicationContext());
            }
        });

        Button shutdown = (Button) findViewById(R.id.btn_shutdown);
        shutdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // Cancels the notification by the same tag and id that createNotification posts it
                // with.
                NotificationHandler.destroy(getApplicationContext());
                Toast.makeText(
                        getApplicationContext(),
                        getResources().getString(R.string.widget_turned_off),
                        Toast.LENGTH_LONG
                ).show();
            }
        });
    }

    /**
     * Set links clickable.
     */
    private void setClickableLinks(){
        TextView lnk_1_1 = (TextView) findViewById(R.id.lnk_1_1);
        TextView lnk_2_1 = (TextView) findViewById(R.id.lnk_2_1);
        TextView lnk_3_1 = (TextView) findViewById(R.id.lnk_3_1);
        TextView lnk_4_1 = (TextView) findViewById(R.id.lnk_4_1);

        // LinkMovementMethod makes the anchors produced by Html.fromHtml respond to taps; without
        // it they render but do nothing.
        lnk_1_1.setMovementMethod(LinkMovementMethod.getInstance());
        lnk_1_1.setText(Html.fromHtml(getResources().getString(R.string.lnk_1_1)));

        lnk_2_1.setMovementMethod(LinkMovementMethod.getInstance());
        lnk_2_1.setText(Html.fromHtml(getResources().getString(R.string.lnk_2_1)));

        lnk_3_1.setMovementMethod(LinkMovementMethod.getInstance());
        lnk_3_1.setText(Html.fromHtml(getResources().getString(R.string.lnk_3_1)));

        lnk_4_1.setMovementMethod(LinkMovementMethod.getInstance());
        lnk_4_1.setText(Html.fromHtml(getResources().getString(R.string.lnk_4_1)));
    }

    private void setActionBar(){
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Launched again on each resume, not only in onCreate.
        launchService();
    }
}
