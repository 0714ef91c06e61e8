/*
 * Stores the picked theme number under KEY in the default preferences, confirms with a toast and
 * finishes the calling screen, all during construction. A stored 0 makes
 * AppUtils.getThemeBackground use the default color.
 */
package garnevan.browser.ui;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * Saves the theme picked in ChooseTheme; AppUtils.getThemeBackground shows its R.drawable.gradientN.
 */
public class GradientTheme {

    public static final String KEY = "gradient";

    public GradientTheme(Activity activity, int theme) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt(KEY, theme).apply();
        Toast.makeText(activity, "Theme applied", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
