package garnevan.browser.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Browser options kept in the default shared preferences. Blocking stays on until turned off.
 */
public class BrowserSettings {

    private static final String BLOCKING = "blocking";

    private final SharedPreferences preferences;

    public BrowserSettings(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setBlockingEnabled(boolean enabled) {
        preferences.edit().putBoolean(BLOCKING, enabled).apply();
    }

    public boolean isBlockingEnabled() {
        return preferences.getBoolean(BLOCKING, true);
    }
}
