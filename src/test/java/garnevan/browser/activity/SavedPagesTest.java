/*
 * Tests that searches, bookmarks and finished page loads are saved and listed again in the search,
 * bookmarks and history screens. The setup step clears the Paper book and the open tabs before
 * each test, so empty-state snackbars and list positions do not depend on earlier tests. The
 * helpers read screens from outside: search pops the next started intent and returns its
 * "tosearchfrontpage" extra, row and tap reach list children by index, and submit drives the
 * search field as a keyboard would.
 */
package garnevan.browser.activity;

import static garnevan.browser.activity.BrowserTest.clickDialogButton;
import static garnevan.browser.activity.BrowserTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import io.paperdb.Paper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import garnevan.browser.R;
import garnevan.browser.database.HistoryDatabase;
import garnevan.browser.util.TabManager;
import garnevan.browser.web.WebTab;

@RunWith(RobolectricTestRunner.class)
public class SavedPagesTest {

    @Before
    public void emptyBook() {
        // Wipes the default Paper book, which holds the "searches" list, so the list and empty
        // checks below start from nothing.
        Paper.book().destroy();
        // Runs BrowserTest's tab cleanup so a tab left over from another test is not TabManager's
        // current tab here.
        new BrowserTest().closeTabs();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees a different started
     * activity, and null means nothing more was started.
     */
    private static String search(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getStringExtra("tosearchfrontpage");
    }

    /**
     * position is the index among the RecyclerView's laid-out children, not an adapter position,
     * and text is the id of the TextView inside that row.
     */
    private static String row(Activity activity, int position, int text) {
        RecyclerView list = activity.findViewById(R.id.rv);
        return ((TextView) list.getChildAt(position).findViewById(text)).getText().toString();
    }

    private static void tap(Activity activity, int position) {
        ((RecyclerView) activity.findViewById(R.id.rv)).getChildAt(position).performClick();
    }

    private static String snackbar(Activity activity) {
        // Runs pending work first so a snackbar posted during setup is in place before its text is
        // read.
        idle(0);
        return ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString();
    }

    private static void submit(SearchAnimated activity, String text) {
        EditText field = activity.findViewById(R.id.search);
        field.setText(text);
        // Firing IME_ACTION_DONE sends the text through the field's editor-action listener, the
        // same path the keyboard's Done key takes.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void searchOpensBrowserAndIsSaved() {
        SearchAnimated activity = Robolectric.buildActivity(SearchAnimated.class).setup().get();
        // With no saved searches the clear button starts hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.clear).getVisibility());
        submit(activity, "");
        // An empty query starts nothing.
        assertNull(search(activity));
        submit(activity, "cats");
        assertEquals("cats", search(activity));
        submit(activity, "what is example.com");
        // The query sent on loses its dots ("example.com" becomes "examplecom"), while the saved
        // list on the next line keeps the typed text.
        assertEquals("what is examplecom", search(activity));
        // Searches are stored oldest first under the "searches" key.
        assertEquals(Arrays.asList("cats", "what is example.com"), Paper.book().read("searches"));

        // A new activity lists the saved searches, so row 0 is the first one typed.
        SearchAnimated again = Robolectric.buildActivity(SearchAnimated.class).setup().get();
        assertEquals("cats", row(again, 0, android.R.id.text1));
        tap(again, 0);
        assertEquals("cats", search(again));
        again.clear(null);
        // Clearing deletes the key rather than storing an empty list, so read returns null.
        assertNull(Paper.book().read("searches"));
        assertEquals(View.GONE, again.findViewById(R.id.rv).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.clear).getVisibility());
    }

    @Test
    public void bookmarkedPagesShowNewestFirst() {
        BookmarksActviity empty = Robolectric.buildActivity(BookmarksActviity.class).setup().get();
        // With no bookmarks the screen says so in a snackbar.
        assertEquals("No bookmarks found", snackbar(empty));

        MainActivity browser = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String page : new String[]{"one", "two"}) {
            TabManager.getCurrentTab().loadUrl("https://example.com/" + page);
            browser.bookmarks(null);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(page);
            clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        }

        BookmarksActviity bookmarks = Robolectric.buildActivity(BookmarksActviity.class).setup().get();
        // The bookmark saved last ("two") is at row 0, so row 1 holds "one", whose URL is in
        // text2.
        assertEquals("two", row(bookmarks, 0, android.R.id.text1));
        assertEquals("https://example.com/one", row(bookmarks, 1, android.R.id.text2));
        tap(bookmarks, 1);
        assertEquals("https://example.com/one", search(bookmarks));
    }

    @Test
    public void finishedPagesShowInHistoryUntilDeleted() {
        HistoryActivity empty = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals("No history found", snackbar(empty));

        Robolectric.buildActivity(MainActivity.class).setup();
        WebTab tab = TabManager.getCurrentTab();
        // Makes the WebView fire its page-load callbacks on each later loadUrl, so these loads
        // count as finished and reach history.
        shadowOf(tab).performSuccessfulPageLoadClientCallbacks();
        for (String page : new String[]{"one", "two"}) {
            tab.loadUrl("https://example.com/" + page);
            // Lets the callbacks posted by the load run before the next load.
            idle(0);
        }

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals("https://example.com/two", row(history, 0, android.R.id.text2));
        tap(history, 1);
        assertEquals("https://example.com/one", search(history));
        // Deleting history drops the list's adapter and empties the database.
        history.delete(null);
        assertEquals("History deleted", snackbar(history));
        assertNull(((RecyclerView) history.findViewById(R.id.rv)).getAdapter());
        assertTrue(new HistoryDatabase(history).getAllHistory().isEmpty());
    }
}
