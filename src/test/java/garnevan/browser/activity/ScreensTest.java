/*
 * Tests the consent, permission, support, permissions-info, reader and consent-withdraw screens by
 * calling their click handlers directly and checking toasts, saved preferences and the activity
 * each one starts. Consent state is the "accepted" preference read and written through AppUtils on
 * the application context. The started helper, also used by SettingsTest, pops the next started
 * intent and returns the class it targets.
 */
package garnevan.browser.activity;

import static garnevan.browser.activity.BrowserTest.clickDialogButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import garnevan.browser.R;
import garnevan.browser.database.HistoryDatabase;
import garnevan.browser.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The Robolectric application, whose preferences the activities read and write.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns null when nothing was started; the intent is removed from the queue, so a second
     * call sees the next one.
     */
    static Class<?> started(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : shadowOf(next).getIntentClass();
    }

    @Test
    public void termsDialogAcceptOrDecline() {
        ConsentActivity activity = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        activity.accept(null);
        // Declining leaves "accepted" unset, starts nothing and only shows a toast.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("You can close and uninstall the app", ShadowToast.getTextOfLatestToast());
        assertNull(AppUtils.getPreference(context, "accepted"));
        assertNull(started(activity));

        activity.accept(null);
        // Accepting saves "yes", moves on to the permission screen and finishes the consent
        // screen.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("yes", AppUtils.getPreference(context, "accepted"));
        assertEquals(NoUIPermission.class, started(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void continueeAcceptsOnceForAll() {
        ConsentActivity activity = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        // continuee accepts without the dialog.
        activity.continuee(null);
        assertEquals("yes", AppUtils.getPreference(context, "accepted"));
        assertEquals(NoUIPermission.class, started(activity));

        ConsentActivity again = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        // Once "accepted" is "yes", a new consent screen forwards to the permission screen during
        // setup and finishes.
        assertEquals(NoUIPermission.class, started(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void permissionGrantedOpensHomeDeniedDoesNot() {
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        NoUIPermission granted = Robolectric.buildActivity(NoUIPermission.class).setup().get();
        // The first started intent is the system permission request; index 1 of its names is
        // READ_EXTERNAL_STORAGE.
        assertEquals(permissions[1], shadowOf(granted).getNextStartedActivity().getStringArrayExtra(
                PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[1]);
        // Both permissions granted with request code 1 leads to the home screen.
        granted.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(FrontHome.class, started(granted));
        assertTrue(granted.isFinishing());

        NoUIPermission denied = Robolectric.buildActivity(NoUIPermission.class).setup().get();
        // Drops the permission-request intent so that started below sees only what the denied
        // result starts.
        shadowOf(denied).getNextStartedActivity();
        denied.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(started(denied));
        assertEquals("Permission denied to read your External storage", ShadowToast.getTextOfLatestToast());
        // Denial still finishes the screen, after the toast.
        assertTrue(denied.isFinishing());
    }

    @Test
    public void supportSendsMailOnlyWithMessage() {
        CustomerSupport activity = Robolectric.buildActivity(CustomerSupport.class).setup().get();
        // An empty message shows a toast and starts nothing.
        activity.send(null);
        assertEquals("Write something to send", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.msg)).setText("Pages load slowly");
        activity.send(null);
        // The started intent wraps the mail intent in EXTRA_INTENT, as a chooser does, so the mail
        // intent is read from there.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Pages load slowly", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void permissionsInfoShowsTitle() {
        PermissionsInfo activity = Robolectric.buildActivity(PermissionsInfo.class).setup().get();
        assertEquals("Permissions", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void readerShowsTextAndInverts() {
        // The reader takes its title and body from the "title" and "text" extras.
        Intent intent = new Intent(context, ReadingActivity.class).putExtra("title", "A title").putExtra("text", "Some text");
        ReadingActivity activity = Robolectric.buildActivity(ReadingActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.textViewTitle);
        TextView body = activity.findViewById(R.id.textViewBody);
        assertEquals("A title", title.getText().toString());
        assertEquals("Some text", body.getText().toString());

        // The first invert gives a black background with white body text; the second switches back
        // to white with black text, and the title is checked to show both text views change.
        shadowOf(activity).clickMenuItem(R.id.action_invert);
        assertEquals(Color.BLACK, ((ColorDrawable) activity.findViewById(R.id.scroll).getBackground()).getColor());
        assertEquals(Color.WHITE, body.getCurrentTextColor());
        shadowOf(activity).clickMenuItem(R.id.action_invert);
        assertEquals(Color.WHITE, ((ColorDrawable) activity.findViewById(R.id.scroll).getBackground()).getColor());
        assertEquals(Color.BLACK, title.getCurrentTextColor());
    }

    @Test
    public void withdrawClearsDataAndRestartsConsent() {
        // Seeds consent and one history entry so the withdrawal has something to clear.
        AppUtils.savePreference(context, "accepted", "yes");
        new HistoryDatabase(context).addHistory("https://example.com/", "Example");
        ConsentWithdraw activity = Robolectric.buildActivity(ConsentWithdraw.class).setup().get();
        activity.withdraw(null);
        // Withdrawal stores "no" rather than removing the preference.
        assertEquals("no", AppUtils.getPreference(context, "accepted"));
        assertTrue(new HistoryDatabase(context).getAllHistory().isEmpty());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConsentActivity.class, shadowOf(next).getIntentClass());
        // FLAG_ACTIVITY_CLEAR_TASK makes the consent screen replace the whole task instead of
        // sitting above the old screens.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        ConsentWithdraw cancelled = Robolectric.buildActivity(ConsentWithdraw.class).setup().get();
        // Cancelling only finishes the screen and starts nothing.
        cancelled.cancel(null);
        assertTrue(cancelled.isFinishing());
        assertNull(started(cancelled));
    }
}
