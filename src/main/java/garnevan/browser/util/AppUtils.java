package garnevan.browser.util;

import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import io.paperdb.Paper;

import garnevan.browser.R;
import garnevan.browser.database.HistoryDatabase;
import garnevan.browser.ui.GradientTheme;
import garnevan.browser.ui.NightMode;

public class AppUtils {

    /**
     * Read by MainActivity.onRestart: the current tab goes back to the home page when set.
     */
    public static boolean loadHomeOnRestart = false;
    public static boolean refreshNeeded = false;

    /**
     * Shows the night overlay while night mode is on and hides it otherwise.
     */
    public static void applyNightMode(View overlay) {
        overlay.setVisibility(NightMode.isEnabled(overlay.getContext()) ? View.VISIBLE : View.GONE);
    }

    /**
     * The background of the theme picked in ChooseTheme, or the default one until a theme is
     * picked.
     */
    public static int getThemeBackground(Context context) {
        int theme = PreferenceManager.getDefaultSharedPreferences(context).getInt(GradientTheme.KEY, 0);
        if (theme == 0) {
            return R.color.theme_default;
        }
        return context.getResources().getIdentifier("gradient" + theme, "drawable", context.getPackageName());
    }

    /**
     * A string preference, or null when it was never saved.
     */
    public static String getPreference(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    public static void savePreference(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Deletes what the user leaves behind: history, bookmarks, searches, cookies and web storage.
     */
    public static void clearUserData(Context context) {
        new HistoryDatabase(context).deleteAll();
        Paper.book().delete("bookmarks");
        Paper.book().delete("searches");
        CookieManager.getInstance().removeAllCookies(null);
        WebStorage.getInstance().deleteAllData();
    }

    public static void syncTabs(Context context) {
        TabManager.refreshTabs();
    }

    public static boolean supportsTransitions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
