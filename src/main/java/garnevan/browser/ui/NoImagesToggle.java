package garnevan.browser.ui;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * Flips whether tabs load images. WebTab applies it each time it is bound to MainActivity.
 */
public class NoImagesToggle {

    private static final String KEY = "noimages";

    public NoImagesToggle(Activity activity) {
        boolean noImages = !isEnabled(activity);
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(KEY, noImages).apply();
        Toast.makeText(activity, noImages ? "Images off" : "Images on", Toast.LENGTH_SHORT).show();
    }

    public static boolean isEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY, false);
    }
}
