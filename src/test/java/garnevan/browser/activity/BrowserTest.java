/*
 * Robolectric tests that drive MainActivity and FrontHome through their real views. They check the
 * effects on TabManager's tabs, the WebView shadows, dialogs, the download manager, the clipboard
 * and preferences. Each test builds an activity with setup, acts through buttons, intents,
 * broadcasts, context menus or chrome-client callbacks, and then reads the results from shadows.
 * Tabs live in TabManager's static list, so the @Before step closes them all first.
 */
package garnevan.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import garnevan.browser.R;
import garnevan.browser.util.TabManager;
import garnevan.browser.web.WebTab;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    /**
     * The application context is used to build extra tabs and to reach system services without
     * depending on any one activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * TabManager's tabs are static, so tabs from an earlier test would otherwise still be open.
     * Closing index 0 repeatedly empties the list, and closing the last tab sets the current tab
     * to null.
     */
    @Before
    public void closeTabs() {
        while (!TabManager.getTabs().isEmpty()) {
            TabManager.closeTab(TabManager.getTab(0));
        }
    }

    /**
     * The shadow records the last address passed to loadUrl, so this shows what a tab was told to
     * load even though nothing is fetched.
     */
    static String loaded(WebTab tab) {
        return shadowOf(tab).getLastLoadedUrl();
    }

    /**
     * Runs the main-looper tasks that fall due within the given span. With 0 it runs only tasks
     * already due, such as local broadcasts.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idling after the click lets any work the click posted run before the test checks
        // results.
        idle(0);
    }

    /**
     * setup takes the activity through create, start and resume, so its views and first tab exist
     * when it returns.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void urlBarLoadsAddressesAndSearchesText() {
        MainActivity activity = start();
        EditText bar = activity.findViewById(R.id.edit);
        WebTab tab = TabManager.getCurrentTab();
        String[][] cases = {{"example.com", "https://example.com"}, {"www.example.org", "https://www.example.org"},
                {"http://example.net/a", "http://example.net/a"}, {"cats", "https://duckduckgo.com/?q=cats"}};
        for (String[] c : cases) {
            bar.setText(c[0]);
            bar.onEditorAction(EditorInfo.IME_ACTION_GO);
            assertEquals(c[1], loaded(tab));
        }
        // A Done action must not load anything, so the last load is still the previous search.
        bar.setText("dogs");
        bar.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("https://duckduckgo.com/?q=cats", loaded(tab));
    }

    @Test
    public void siteShortcutOpensNewCurrentTab() {
        // The shortcut only starts MainActivity with an intent; building MainActivity from that
        // captured intent plays out the hand-off.
        FrontHome home = Robolectric.buildActivity(FrontHome.class).setup().get();
        home.freebitco(null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        WebTab tab = TabManager.getCurrentTab();
        assertEquals("https://freebitco.in/?op=signup_page&r=REFERRAL_ID", loaded(tab));
        assertTrue(tab.isActive());
        assertTrue(tab.getSettings().getJavaScriptCanOpenWindowsAutomatically());
    }

    @Test
    public void viewIntentLoadsAddress() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/page"));
        // The data address of the ACTION_VIEW intent must be the first load in the current tab.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, view).setup();
        WebTab tab = TabManager.getCurrentTab();
        assertEquals("https://example.com/page", loaded(tab));
        tab.loadUrl("https://example.com/next");
        // A full stop and restart must leave the tab on its page rather than loading another.
        controller.pause().stop().restart().start().resume();
        assertEquals("https://example.com/next", loaded(tab));
    }

    @Test
    public void homeAndNavigationButtonsActOnCurrentTab() {
        MainActivity activity = start();
        WebTab tab = TabManager.getCurrentTab();
        // A fresh start loads the bundled home page and shows Home in the URL bar. With blocking
        // on by default, scripts cannot open windows.
        assertEquals("file:///android_asset/home.html", loaded(tab));
        assertEquals("Home", ((EditText) activity.findViewById(R.id.edit)).getText().toString());
        assertFalse(tab.getSettings().getJavaScriptCanOpenWindowsAutomatically());
        // Two history entries give the tab somewhere to go back and forward to.
        shadowOf(tab).pushEntryToHistory("https://example.com/a");
        shadowOf(tab).pushEntryToHistory("https://example.com/b");
        activity.previous(null);
        activity.forward(null);
        activity.voice(null);
        // Together, the three buttons must cause exactly one go-back, one go-forward and one
        // reload.
        assertEquals(1, shadowOf(tab).getGoBackInvocations());
        assertEquals(1, shadowOf(tab).getGoForwardInvocations());
        assertEquals(1, shadowOf(tab).getReloadInvocations());
    }

    @Test
    public void tabsDialogSwitchesTabsAndIconFollowsCount() {
        MainActivity activity = start();
        WebTab first = TabManager.getCurrentTab();
        // The extra tab is built without a progress bar or URL bar. addTab only appends it, so the
        // first tab stays current.
        WebTab second = new WebTab(context, activity, null, false, null);
        TabManager.addTab(second);
        activity.tabs(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle(0);
        assertSame(second, TabManager.getCurrentTab());
        assertTrue(second.isActive());
        assertFalse(first.isActive());

        // Eight more tabs are added. The "tabschanged" broadcast and the 1200 ms wait give the
        // activity time to redraw its tab-count icon before the check.
        for (int i = 0; i < 8; i++) {
            TabManager.addTab(new WebTab(context, activity, null, false, null));
        }
        android.support.v4.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("tabschanged"));
        idle(1200);
        ImageView icon = activity.findViewById(R.id.tabs);
        assertEquals(R.drawable.ic_number_nine_in_a_circle, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tabWithoutPageLeavesUrlBarAndTabGridWorking() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The tab switched to has no page and no URL bar of its own, yet the focus changes and the
        // back press below must still work with it current.
        TabManager.addTab(new WebTab(context, activity, null, false, null));
        android.support.v4.content.LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(new Intent("opentabatpos").putExtra("pos", 1));
        idle(0);
        activity.findViewById(R.id.edit).requestFocus();
        activity.findViewById(R.id.edit).clearFocus();
        // The tab grid is shown by hand. Back must hide it instead of leaving the activity, and it
        // must stay hidden across pause and resume.
        activity.findViewById(R.id.gridview).setVisibility(View.VISIBLE);
        activity.onBackPressed();
        controller.pause().resume();
        assertEquals(View.GONE, activity.findViewById(R.id.gridview).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void tabsDialogFromHomeOpensPickedTab() {
        MainActivity activity = start();
        WebTab second = new WebTab(context, activity, null, false, null);
        TabManager.addTab(second);
        FrontHome home = Robolectric.buildActivity(FrontHome.class).setup().get();
        // FrontHome's tab icon must reflect the two open tabs.
        assertEquals(R.drawable.ic_number_two_in_a_circle,
                shadowOf(((ImageView) home.findViewById(R.id.tabs)).getDrawable()).getCreatedFromResId());
        home.tabs(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        assertSame(second, TabManager.getCurrentTab());
        assertEquals(1, shadowOf(second).getReloadInvocations());
    }

    @Test
    public void secondBackPressClosesTab() {
        MainActivity activity = start();
        WebTab other = new WebTab(context, activity, null, false, null);
        TabManager.addTab(other);
        WebTab tab = TabManager.getCurrentTab();
        // With history to go back to, the first back press goes back a page and keeps the activity
        // open.
        shadowOf(tab).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(tab).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // The second press closes the current tab, makes the remaining tab current and finishes
        // the activity.
        activity.onBackPressed();
        assertEquals(Arrays.asList(other), TabManager.getTabs());
        assertTrue(other.isActive());
        assertTrue(activity.isFinishing());
    }

    /**
     * Sets the hit-test result the tab reports, then has the activity fill a fresh context menu
     * for that tab, as a long press would.
     */
    private ContextMenuBuilder contextMenu(MainActivity activity, int type, String extra) {
        WebTab tab = TabManager.getCurrentTab();
        shadowOf(tab).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        activity.onCreateContextMenu(menu, tab, null);
        return menu;
    }

    @Test
    public void imageMenuDownloadsAndViews() {
        MainActivity activity = start();
        String image = "https://example.com/cat.png";
        ContextMenuBuilder menu = contextMenu(activity, WebView.HitTestResult.IMAGE_TYPE, image);
        // An image gets two items: id 1 queues a download and id 2 loads the image in the current
        // tab.
        assertEquals(2, menu.size());
        menu.performIdentifierAction(1, 0);
        menu.performIdentifierAction(2, 0);
        assertEquals(1, shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        assertEquals(image, loaded(TabManager.getCurrentTab()));
        // A data: address is not a network address, so the download is refused with the toast and
        // the request count stays at 1.
        contextMenu(activity, WebView.HitTestResult.IMAGE_TYPE, "data:image/png;base64,AAAA").performIdentifierAction(1, 0);
        assertEquals(activity.getString(R.string.download_web_only), ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void fileUploadGetsPickedFile() {
        MainActivity activity = start();
        // The one-element array lets the lambda store the value the page's callback receives.
        final Uri[][] picked = {null};
        Intent picker = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*");
        shadowOf(TabManager.getCurrentTab()).getWebChromeClient().onShowFileChooser(TabManager.getCurrentTab(),
                value -> picked[0] = value, new WebChromeClient.FileChooserParams() {
                    public int getMode() { return MODE_OPEN; }
                    public String[] getAcceptTypes() { return new String[0]; }
                    public boolean isCaptureEnabled() { return false; }
                    public CharSequence getTitle() { return null; }
                    public String getFilenameHint() { return null; }
                    // createIntent returns this exact picker, so the result delivered below
                    // matches the request the activity started.
                    public Intent createIntent() { return picker; }
                });
        Uri file = Uri.parse("content://files/1");
        // A result for that intent must reach the page's callback as a one-item array holding the
        // chosen file.
        shadowOf(activity).receiveResult(picker, MainActivity.RESULT_OK, new Intent().setData(file));
        assertEquals(Arrays.asList(file), Arrays.asList(picked[0]));
    }

    @Test
    public void linkMenuOpensCopiesAndShares() {
        MainActivity activity = start();
        WebTab current = TabManager.getCurrentTab();
        String link = "https://example.com/next";
        ContextMenuBuilder menu = contextMenu(activity, WebView.HitTestResult.SRC_ANCHOR_TYPE, link);
        // Items 3, 4 and 5 open the link in a new tab, copy it and share it.
        menu.performIdentifierAction(3, 0);
        menu.performIdentifierAction(4, 0);
        menu.performIdentifierAction(5, 0);
        // The new tab is added after the current one and does not become current.
        assertEquals(2, TabManager.getTabs().size());
        assertSame(current, TabManager.getCurrentTab());
        assertEquals(link, loaded(TabManager.getTab(1)));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Sharing starts a chooser that wraps an intent whose text is the link.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(link, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        idle(1200);
        assertEquals(R.drawable.ic_number_two_in_a_circle,
                shadowOf(((ImageView) activity.findViewById(R.id.tabs)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pageDownloadAsksFirst() {
        start();
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        WebTab tab = TabManager.getCurrentTab();
        // Each page download goes through the confirm dialog. Cancel queues nothing, Download
        // queues one, and a data: address queues nothing even when confirmed.
        shadowOf(tab).getDownloadListener().onDownloadStart("https://example.com/file.zip", "", "", "", 0);
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, shadowOf(downloads).getRequestCount());
        shadowOf(tab).getDownloadListener().onDownloadStart("https://example.com/file.zip", "", "", "", 0);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        shadowOf(tab).getDownloadListener().onDownloadStart("data:text/plain,hi", "", "", "", 0);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void cookieSwitchOffRefusesCookies() {
        // commit writes synchronously, so the preference is in place before the activity reads it
        // on start.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("cookie", false).commit();
        start();
        assertFalse(CookieManager.getInstance().acceptCookie());
    }

    @Test
    public void speechResultFillsUrlBar() {
        MainActivity activity = start();
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("cats")));
        // Request code 1 with RESULT_OK delivers speech results, and the first recognized string
        // must land in the URL bar.
        activity.onActivityResult(1, MainActivity.RESULT_OK, result);
        assertEquals("cats", ((EditText) activity.findViewById(R.id.edit)).getText().toString());
    }

    @Test
    public void fullScreenVideoHidesBrowserUntilBack() {
        MainActivity activity = start();
        WebTab tab = TabManager.getCurrentTab();
        // The full-screen video is expected to attach to the view three levels above the tab.
        ViewGroup screen = (ViewGroup) tab.getParent().getParent().getParent();
        View video = new View(activity);
        final boolean[] hidden = {false};
        // Showing a custom view must hide the browser layout and attach the video in its place.
        shadowOf(tab).getWebChromeClient().onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0] = true;
            }
        });
        assertEquals(View.GONE, activity.findViewById(R.id.root).getVisibility());
        assertSame(screen, video.getParent());
        // Back must first leave full screen: the callback is told, the video is detached, the
        // layout comes back and the activity does not finish.
        activity.onBackPressed();
        assertTrue(hidden[0]);
        assertNull(video.getParent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.root).getVisibility());
        assertFalse(activity.isFinishing());
    }
}
