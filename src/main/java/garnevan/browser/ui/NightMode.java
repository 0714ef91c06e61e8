package garnevan.browser.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

/**
 * Flips night mode. The open screens hear of it through the "night" broadcast, whose string
 * extra "enabled" is "true" or "false"; screens opened later read it in AppUtils.applyNightMode.
 */
public class NightMode {

    private static final String KEY = "nightmode";

    public NightMode(Activity activity) {
        boolean enabled = !isEnabled(activity);
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(KEY, enabled).apply();
        Toast.makeText(activity, enabled ? "Night mode on" : "Night mode off", Toast.LENGTH_SHORT).show();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("night").putExtra("enabled", String.valueOf(enabled)));
    }

    public static boolean isEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY, false);
    }
}
