package io.cyvaren.lollipopvolumebutton;

import android.app.Application;

/**
 * Holds app-wide constants. RateDialog copies DEBUG, and when it is true the rating dialog shows
 * on every start.
 */
public class App extends Application {

    /** PLAY STORE LICENSE KEY */
    public static final String PLAY_STORE_LICENSE_KEY = "YOUR_PLAY_STORE_LICENSE_KEY";

    /** DEBUG MODE  */
    public static final Boolean DEBUG = false;
}
