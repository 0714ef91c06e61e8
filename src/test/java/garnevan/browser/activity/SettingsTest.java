/*
 * Tests the settings screen and the home-screen options that change how other screens look and
 * behave: night mode, image loading, theme, settings entries, the nested settings screen, home
 * controls and the rating prompt. The helpers read state from outside: night gives the visibility
 * of a screen's night overlay, background gives the resource its main background was built from,
 * and click calls a preference's click listener directly. Several tests check that a setting
 * changed on one screen shows on screens already open and on ones built later.
 */
package garnevan.browser.activity;

import static garnevan.browser.activity.BrowserTest.idle;
import static garnevan.browser.activity.ScreensTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ImageView;

import com.codemybrainsout.ratingdialog.RatingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import garnevan.browser.R;
import garnevan.browser.util.TabManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void closeTabs() {
        // Runs BrowserTest's tab cleanup so TabManager's current tab belongs to the browser built
        // in the test.
        new BrowserTest().closeTabs();
    }

    private static int night(Activity activity) {
        return activity.findViewById(R.id.night).getVisibility();
    }

    private static int background(Activity activity) {
        // getCreatedFromResId identifies the background drawable by its resource id, so the theme
        // can be compared with R.color and R.drawable ids.
        return shadowOf(activity.findViewById(R.id.framell).getBackground()).getCreatedFromResId();
    }

    private static Preference click(SettingsActivity activity, String key) {
        // The preferences live in the fragment placed in R.id.layout; the listener is called
        // directly, skipping any view click.
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.layout);
        Preference preference = fragment.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        return preference;
    }

    @Test
    public void nightModeCoversOpenAndLaterScreens() {
        FrontHome home = Robolectric.buildActivity(FrontHome.class).setup().get();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Turning night mode on from home also covers the already open settings screen and a
        // history screen built afterwards.
        home.night(null);
        // Advances the clock so delayed work from the toggle has run before visibility is checked.
        idle(1000);
        assertEquals(View.VISIBLE, night(home));
        assertEquals(View.VISIBLE, night(settings));
        assertEquals(View.VISIBLE, night(Robolectric.buildActivity(HistoryActivity.class).setup().get()));

        // The "night" preference turns the same mode off, so the overlay goes on every screen,
        // including a new browser.
        click(settings, "night");
        idle(1000);
        assertEquals(View.GONE, night(home));
        assertEquals(View.GONE, night(settings));
        assertEquals(View.GONE, night(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void noImagesAppliesWhenBrowserResumes() {
        ActivityController<MainActivity> browser = Robolectric.buildActivity(MainActivity.class).setup();
        FrontHome home = Robolectric.buildActivity(FrontHome.class).setup().get();
        assertTrue(TabManager.getCurrentTab().getSettings().getLoadsImagesAutomatically());
        home.noimages(null);
        // The image setting reaches the current tab only when the browser resumes, hence pause
        // then resume after each toggle.
        browser.pause().resume();
        assertFalse(TabManager.getCurrentTab().getSettings().getLoadsImagesAutomatically());
        // A second toggle turns images back on.
        home.noimages(null);
        browser.pause().resume();
        assertTrue(TabManager.getCurrentTab().getSettings().getLoadsImagesAutomatically());
    }

    @Test
    public void pickedThemeShowsOnHomeAndSearch() {
        // Before a pick, home uses the theme_default colour.
        assertEquals(R.color.theme_default, background(Robolectric.buildActivity(FrontHome.class).setup().get()));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, "theme");
        // The chooser is built from the intent settings started, as the system would launch it.
        ChooseTheme chooser = Robolectric.buildActivity(ChooseTheme.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // Picking a theme finishes the chooser; home and search screens built afterwards use
        // gradient7.
        chooser.gradient7(null);
        assertTrue(chooser.isFinishing());
        assertEquals(R.drawable.gradient7, background(Robolectric.buildActivity(FrontHome.class).setup().get()));
        assertEquals(R.drawable.gradient7, background(Robolectric.buildActivity(SearchAnimated.class).setup().get()));
    }

    @Test
    public void settingsEntriesOpenTheirScreens() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Object[][] screens = {{"consent", ConsentWithdraw.class}, {"support", CustomerSupport.class},
                {"theme", ChooseTheme.class}, {"information", PermissionsInfo.class}};
        // Each key must start its own screen; started removes each intent, so every pass sees only
        // its own.
        for (Object[] screen : screens) {
            click(settings, (String) screen[0]);
            assertEquals(screen[1], started(settings));
        }
        // Rating and update checks both open a market: link.
        for (String key : new String[]{"rating", "checkupdates"}) {
            click(settings, key);
            assertEquals("market", shadowOf(settings).getNextStartedActivity().getData().getScheme());
        }
        click(settings, "privacy");
        assertEquals("https://docs.example/terms/privacy.html", shadowOf(settings).getNextStartedActivity().getDataString());
        click(settings, "terms");
        // The terms entry opens a dialog instead of starting a screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void secondScreenAndBack() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The "second" entry swaps in a nested screen whose title becomes the activity title and
        // which holds the "cookie" preference.
        Preference second = click(settings, "second");
        assertEquals(second.getTitle(), settings.getTitle());
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.layout);
        assertNotNull(fragment.findPreference("cookie"));

        settings.onBackPressed();
        // Lets the fragment pop from the first back press run before the title and preferences are
        // checked.
        idle(0);
        assertEquals("Settings", settings.getTitle());
        fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.layout);
        assertNull(fragment.findPreference("cookie"));
        // The first back returns to the main list titled "Settings"; only the second back finishes
        // the activity.
        assertFalse(settings.isFinishing());
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void homeScreenControls() {
        FrontHome home = Robolectric.buildActivity(FrontHome.class).setup().get();
        // The tabs button shows the number-one icon.
        assertEquals(R.drawable.ic_number_one_in_a_circle,
                shadowOf(((ImageView) home.findViewById(R.id.tabs)).getDrawable()).getCreatedFromResId());
        home.moreoprtions(null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.upperbottomll).getVisibility());
        // Opening the options keeps the settings icon's space (INVISIBLE); closing them hides the
        // panel with GONE and shows the tabs button again.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.settingsicon).getVisibility());
        home.moreoprtions(null);
        assertEquals(View.GONE, home.findViewById(R.id.upperbottomll).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tabs).getVisibility());

        home.searchtransition(home.findViewById(R.id.framell));
        assertEquals(SearchAnimated.class, started(home));
        home.onBackPressed();
        // The first back press only shows a toast; the second finishes home.
        assertEquals("Press back again to quit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void ratingPromptOnThirdStart() {
        // Builds home three times in one test; the prompt must show on the third start only, and a
        // dialog counts only if it is a RatingDialog that is showing.
        for (int start = 1; start <= 3; start++) {
            Robolectric.buildActivity(FrontHome.class).setup();
            boolean shown = ShadowDialog.getLatestDialog() instanceof RatingDialog && ShadowDialog.getLatestDialog().isShowing();
            assertEquals(start == 3, shown);
        }
    }
}
