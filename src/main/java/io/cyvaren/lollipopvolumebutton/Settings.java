package io.cyvaren.lollipopvolumebutton;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings class
 */
public class Settings{
    /**
     * Shared preferences storage name.
     */
    private static final String KEY_STORAGE = "io.cyvaren.lollipopvolumebutton";

    /**
     * Key for first time open value.
     */
    private final static String KEY_FIRST_OPEN = "KEY_FIRST_OPEN";

    /**
     * Key for start on boot value.
     */
    private final static String KEY_START_BOOT = "KEY_START_BOOT";

    /**
     * Key for use slider value.
     */
    private final static String KEY_OPT_SLIDER = "KEY_OPT_SLIDER";

    /**
     * Key for use lockscreen widget.
     */
    private final static String KEY_OPT_LOCKSCREEN = "KEY_OPT_LOCKSCREEN";

    /**
     * get isSliderEnabled value.
     * @param context Context
     * @return Boolean Is slider enabled
     */
    public static Boolean isSliderEnabled(Context context){
        // All settings share this single file.
        SharedPreferences sharedPrefs = context.getSharedPreferences(KEY_STORAGE, Context.MODE_PRIVATE);
        // Absent keys read as false, so the slider and lock-screen options start off.
        return  sharedPrefs.getBoolean(KEY_OPT_SLIDER, false);
    }

    /**
     * get isLockScreenWidgetEnabled value.
     * @param context Context
     * @return Boolean Is lockscreen widget enabled
     */
    public static Boolean isLockScreenWidgetEnabled(Context context){
        SharedPreferences sharedPrefs = context.getSharedPreferences(KEY_STORAGE, Context.MODE_PRIVATE);
        return  sharedPrefs.getBoolean(KEY_OPT_LOCKSCREEN, false);
    }

    /**
     * Set slider use
     * @param checked (bool) use slider
     */
    public static void saveSliderValue(Context context, Boolean checked){
        SharedPreferences sharedPrefs = context.getSharedPreferences(KEY_STORAGE, Context.MODE_PRIVATE);
        sharedPrefs.edit().putBoolean(KEY_OPT_SLIDER, checked).apply();
    }

    /**
     * Add notification to lock screen.
     * @param checked (bool) show widget on lock screen
     */
    public static void saveLockScreenWidget(Context context, Boolean checked){
        SharedPreferences sharedPrefs = context.getSharedPreferences(KEY_STORAGE, Context.MODE_PRIVATE);
        sharedPrefs.edit().putBoolean(KEY_OPT_LOCKSCREEN, checked).apply();
    }

    /**
     * Is first time open?
     * @param context Context
     */
    public static Boolean isFirstTimeOpen(Context context){
        // Reading this flag also clears it, so only the first call ever returns true.
        SharedPreferences sharedPrefs = context.getSharedPreferences(KEY_STORAGE, Context.MODE_PRIVATE);
        Boolean firstOpen = sharedPrefs.getBoolean(KEY_FIRST_OPEN, true);

        if(firstOpen){
            // apply writes to disk asynchronously, but the in-memory value changes at once, so
            // later reads in this process already see false.
            sharedPrefs.edit().putBoolean(KEY_FIRST_OPEN, false).apply();
            return true;
        }
        return false;
    }

}
