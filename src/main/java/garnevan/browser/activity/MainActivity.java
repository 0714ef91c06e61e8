package garnevan.browser.activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import garnevan.browser.R;
import garnevan.browser.dialog.BookmarkAdder;
import garnevan.browser.dialog.TabsDialog;
import garnevan.browser.util.AppUtils;
import garnevan.browser.util.BrowserSettings;
import garnevan.browser.util.TabManager;
import garnevan.browser.web.BrowserChromeClient;
import garnevan.browser.web.WebTab;

/**
 * Also listens to its own URL bar: a focus change swaps the menu items, and an editor action loads
 * or searches the typed text.
 */
public class MainActivity extends AppCompatActivity implements View.OnFocusChangeListener, TextView.OnEditorActionListener {

    EditText urlInput;

    /**
     * Local reference to TabManager's current tab. setupCurrentTab sets it in initViews, and the
     * tab-switching paths reassign it; most handlers read it directly.
     */
    WebTab currentTab;
    AppCompatActivity activity;

    /**
     * Created in code by initViews and showCurrentTab to wrap the current tab; it is not part of
     * the inflated layout.
     */
    RelativeLayout webContainer;
    /**
     * The layout root. It holds the tab grid and the current webContainer, and both hideTabGrid
     * and showCurrentTab rebuild its children.
     */
    RelativeLayout tabContainer;

    GridView tabGrid;

    BrowserSettings browserSettings;

    ProgressBar progressBar;
    MenuItem clearMenuItem;
    MenuItem actionMenuItem;

    /**
     * Set by the first back press and cleared 1200 ms later by a posted runnable; a second press
     * inside that window closes the current tab and leaves the screen.
     */
    private boolean exitPending = false;
    private FloatingActionButton downloadFab;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump take part in view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // The layout must be set before initViews looks up its views. loadTabFromIntent runs last,
        // so an "openTab" extra replaces the tab that openSearchFromIntent made current.
        setContentView(R.layout.activity_main_new);

        initViews();
        openSearchFromIntent();
        loadTabFromIntent();
    }


    /**
     * Redraws the tab-count icon 1200 ms after a "tabschanged" broadcast, for example after a link
     * is opened in a new tab from the context menu.
     */
    private BroadcastReceiver tabsChangedReceiver = new BroadcastReceiver() {

        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(Context context, Intent intent) {

            // With no looper given, the Handler uses the current thread's looper;
            // LocalBroadcastManager delivers on the main thread, so the runnable runs there too.
            android.os.Handler hn = new android.os.Handler();
            hn.postDelayed(new Runnable() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            updateTabCountIcon();
                        }
                    });
                }
            }, 1200);

        }
    };


    /**
     * Shows or hides the night overlay view after 1000 ms. The string extra "enabled" equal to
     * "true" shows it and "false" hides it; any other value, or no extra at all, changes nothing.
     */
    private BroadcastReceiver nightModeReceiver = new BroadcastReceiver() {

        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent != null && intent.getStringExtra("enabled") != null) {

                android.os.Handler hn = new android.os.Handler();
                hn.postDelayed(new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (intent.getStringExtra("enabled").equals("true")) {
                                    findViewById(R.id.night).setVisibility(View.VISIBLE);
                                } else if (intent.getStringExtra("enabled").equals("false")) {
                                    findViewById(R.id.night).setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }, 1000);


            }

        }
    };

    /**
     * Switches to the tab at index "pos". The default 600 marks a missing extra, so such a
     * broadcast is ignored; for example, pos=2 makes TabManager.getTab(2) current and shows it.
     */
    private BroadcastReceiver openTabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getIntExtra("pos", 600) != 600) {

                currentTab = TabManager.getTab(intent.getIntExtra("pos", 600));
                TabManager.setCurrentTab(currentTab);
                showCurrentTab();

            }
        }
    };


    /**
     * Leaves the tab grid view. It marks TabManager's current tab as current, puts the current
     * tab's URL back in the bar, hides the grid and puts the web container back under the root. It
     * does nothing when the grid view was not found.
     */
    public void hideTabGrid() {

        if (tabGrid != null) {

            WebTab tab = TabManager.getCurrentTab();

            tab.setIsCurrentTab(true);
            urlInput.setText(currentTab.getUrl());
            tabGrid.setVisibility(View.GONE);


            // This removes every child of tabContainer and puts the grid back, so only the grid and
            // webContainer remain.
            tabContainer.removeAllViews();
            tabContainer.addView(tabGrid);
            webContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tabContainer.addView(webContainer);


            // Any URL containing "file", such as a local home page, shows the green home label in
            // the bar instead of the raw address.
            if (currentTab.getUrl() != null && currentTab.getUrl().contains("file")) {
                urlInput.setText(Html.fromHtml("<font color='#228B22'>" + getResources()
                        .getString(R.string.home) + "</font>"), TextView.BufferType.SPANNABLE);
            }

            webContainer.setVisibility(View.VISIBLE);
        }
    }

    Uri launchUri;


    /**
     * Runs on every onCreate and onResume. Each run re-reads the views, creates a new
     * webContainer, applies the cookie preference and calls setupCurrentTab, which adds that
     * container to the root again.
     */
    public void initViews() {
        activity = MainActivity.this;

        urlInput = findViewById(R.id.edit);
        downloadFab = findViewById(R.id.downloadfab);
        webContainer = new RelativeLayout(this);


        progressBar = findViewById(R.id.progressBar);
        voiceButton = findViewById(R.id.voice);
        placeholderView = new TextView(this);
        tabContainer = findViewById(R.id.root);
        tabGrid = findViewById(R.id.gridview);
        browserSettings = new BrowserSettings(MainActivity.this);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // When the "cookie" preference was never saved, it defaults to true, so cookies start
        // enabled.
        if (prefs.getBoolean("cookie", true)) {
            TabManager.setCookiesEnabled(true);
        } else {
            TabManager.setCookiesEnabled(false);
        }

        setupCurrentTab();
        // Data URI of the launching intent. onResume loads it into the current tab once, then
        // clears it from the intent.
        launchUri = getIntent().getData();
        urlInput.setOnFocusChangeListener(MainActivity.this);
        urlInput.setOnEditorActionListener(MainActivity.this);

        // On Lollipop and later the status bar is made translucent, so content can draw behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }


    }

    /**
     * Click handler from the layout; it does nothing when there is no tab or no back history.
     * forward below follows the same rule.
     */
    public void previous(View view) {
        if (currentTab != null) {
            if (currentTab.canGoBack()) {
                currentTab.goBack();
            }
        }
    }

    public void forward(View view) {
        if (currentTab != null) {
            if (currentTab.canGoForward()) {
                currentTab.goForward();
            }
        }
    }

    /**
     * Picks the tab to show: a new WebTab when TabManager's list is empty, otherwise TabManager's
     * current tab. A null list counts as not empty and goes to getCurrentTab. It then moves the
     * tab into webContainer and adds the container to the root.
     */
    public void setupCurrentTab() {
        boolean tabEmpty = false;
        final List<WebTab> currentTabs = TabManager.getTabs();
        if (currentTabs != null && currentTabs.isEmpty()) {
            tabEmpty = true;
        }

        currentTab = tabEmpty ? new WebTab(getApplicationContext(), MainActivity.this, progressBar, false, urlInput) : TabManager.getCurrentTab();

        // A view can have only one parent, and addView throws if the tab is still attached
        // elsewhere. Clearing the old parent detaches the tab, along with any of its siblings.
        ViewGroup currentView = (ViewGroup) currentTab.getParent();
        if (currentView != null) {
            currentView.removeAllViews();
        }
        currentTab.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        currentTab.setIsCurrentTab(true);
        TabManager.setCurrentTab(currentTab);
        // Reads the tab back from TabManager, so the field holds whatever TabManager now treats as
        // current.
        currentTab = TabManager.getCurrentTab();
        webContainer.addView(currentTab);
        webContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tabContainer.addView(webContainer);


    }

    /**
     * Shows TabManager's current tab in a new container. It removes every root child that is not a
     * GridView, so the grid stays and the old container goes. Walking from the last index down
     * keeps removals from shifting children not yet checked: with children [grid, oldContainer],
     * index 1 is removed and index 0 is kept.
     */
    public void showCurrentTab() {
        currentTab = TabManager.getCurrentTab();
        currentTab.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webContainer = new RelativeLayout(this);

        ViewGroup currentView = (ViewGroup) currentTab.getParent();

        if (currentView != null) {
            currentView.removeAllViews();
        }

        webContainer.addView(currentTab);
        for (int i = tabContainer.getChildCount() - 1; i >= 0; i--) {
            if (!(tabContainer.getChildAt(i) instanceof GridView)) {
                tabContainer.removeView(tabContainer.getChildAt(i));
            }
        }

        tabContainer.addView(webContainer);
        if (currentTab.getUrl() != null) {
            urlInput.setText(currentTab.getUrl());
        }
    }

    Button voiceButton;

    /**
     * Click handler for the voice button; it reloads the current tab.
     */
    public void voice(View view) {
        TabManager.getCurrentTab().reload();
    }

    /**
     * Picks the icon by tab count: 0 or 1 use the "one" icon, 2 to 8 each have their own icon, and
     * 9 or more all show the "nine" icon, so 12 tabs show nine.
     */
    private void updateTabCountIcon() {
        ImageView tabsIcon = findViewById(R.id.tabs);
        int count = TabManager.getTabs().size();
        Drawable drawable = null;
        switch (count) {
            case 0:
            case 1:
                drawable = getResources().getDrawable(R.drawable.ic_number_one_in_a_circle);
                break;
            case 2:
                drawable = getResources().getDrawable(R.drawable.ic_number_two_in_a_circle);
                break;
            case 3:
                drawable = getResources().getDrawable(R.drawable.ic_number_three_in_a_circle);
                break;
            case 4:
                drawable = getResources().getDrawable(R.drawable.ic_number_four_in_circular_button);
                break;
            case 5:
                drawable = getResources().getDrawable(R.drawable.ic_number_five_in_circular_button);
                break;
            case 6:
                drawable = getResources().getDrawable(R.drawable.ic_number_six_in_a_circle);
                break;
            case 7:
                drawable = getResources().getDrawable(R.drawable.ic_number_seven_in_a_circle);
                break;
            case 8:
                drawable = getResources().getDrawable(R.drawable.ic_number_eight_in_a_circle);
                break;
            default:
                drawable = getResources().getDrawable(R.drawable.ic_number_nine_in_a_circle);
                break;
        }
        tabsIcon.setImageDrawable(drawable);
    }

    public void bookmarks(View view) {
        // Hands the current tab's URL to BookmarkAdder, which shows its own flow on this activity.
        new BookmarkAdder().addBookmark(MainActivity.this, currentTab.getUrl());

    }

    TextView placeholderView;

    /**
     * Opens TabsDialog on top of this activity. Picking a tab there reaches openTabReceiver or the
     * tab list through TabManager.
     */
    public void tabs(View view) {
        TabsDialog tabsDialog = new TabsDialog();
        tabsDialog.show(MainActivity.this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 carries speech recognizer results. The first entry of the list goes into
        // the URL bar but is not loaded until the user submits it.
        if (requestCode == 1) {
            if (resultCode == AppCompatActivity.RESULT_OK && data != null) {
                ArrayList<String> results = data.getStringArrayListExtra(
                        RecognizerIntent.EXTRA_RESULTS);

                String spokenText = results.get(0);
                urlInput.setText(spokenText);

            }
        } else if (requestCode == BrowserChromeClient.FILE_CHOOSER_REQUEST && BrowserChromeClient.pendingFileCallback != null) {
            // The picked file, or null when the picker was cancelled, so that the page can ask again.
            Uri picked = resultCode == RESULT_OK && data != null ? data.getData() : null;
            BrowserChromeClient.pendingFileCallback.onReceiveValue(picked == null ? null : new Uri[]{picked});
            // Cleared after use, so the stored callback is answered only once and a later result
            // with this code is ignored.
            BrowserChromeClient.pendingFileCallback = null;
        }
    }

    /**
     * Click handler that opens SettingsActivity.
     */
    public void settingss(View view) {
        startActivity(new Intent(MainActivity.this, SettingsActivity.class));
    }

    /**
     * On the first press, the tab's own back handling runs first, for example to leave a
     * full-screen view. Otherwise an open grid closes, or the page goes back with a hint toast,
     * or, with no history, the tab closes and the activity finishes. A second press within 1200 ms
     * closes the tab and finishes at once. Every press restarts the reset timer.
     */
    @Override
    public void onBackPressed() {

        if (exitPending) {
            TabManager.closeTab(currentTab);
            super.onBackPressed();
        } else {
            exitPending = true;
            if (!currentTab.handleBackPressed()) {
                if (tabGrid.getVisibility() == View.VISIBLE) {
                    hideTabGrid();
                } else {
                    if (TabManager.getCurrentTab().canGoBack()) {
                        TabManager.getCurrentTab().goBack();
                        Toast.makeText(MainActivity.this, "Double tap to close tab",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        TabManager.closeTab(currentTab);
                        super.onBackPressed();
                    }
                }
            }

        }
        android.os.Handler hn = new android.os.Handler();
        hn.postDelayed(new Runnable() {
            public void run() {
                exitPending = false;
            }
        }, 1200);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses every tab and then removes all three receivers, so no broadcast reaches this
        // screen while it is in the background.
        TabManager.pauseTabs();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(openTabReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tabsChangedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(nightModeReceiver);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only when AppUtils.loadHomeOnRestart is set does a return from the stopped state send
        // the current tab back to the home page.
        if (AppUtils.loadHomeOnRestart) {
            TabManager.getCurrentTab().loadHome();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs initViews again, so the screen is rebuilt around TabManager's current tab after
        // another screen or a tab switch.
        initViews();

        AppUtils.applyNightMode(findViewById(R.id.night));

        // Attaches the shared tabs to this activity's progress bar and URL bar; the last argument,
        // false, matches the one used for each new WebTab here.
        TabManager.bindTabs(this, progressBar, false, urlInput);
        if (launchUri != null) {
            currentTab.loadUrl(launchUri.toString());
            // initViews re-reads launchUri from the intent on every resume. Clearing the data here
            // means the launch URI loads only once and later resumes fall through to the tab's own
            // URL.
            getIntent().setData(null);
        } else {
            if (currentTab != null) {
                urlInput.setText(currentTab.getUrl());
            }
        }
        // A tab that has never loaded anything starts at the home page.
        if (launchUri == null && currentTab.getUrl() == null) {
            currentTab.loadHome();
        }
        TabManager.refreshTabs();
        TabManager.resumeTabs();
        // A null URL throws here and the exception is swallowed; in that case the progress bar is
        // left as it is.
        try {
            if (currentTab.getUrl().contains("file")) {
                urlInput.setText(Html.fromHtml("<font color='#228B22'>" + getResources().getString(R.string.home) + "</font>"), TextView.BufferType.SPANNABLE);
            }
            progressBar.setVisibility(View.GONE);
        } catch (Exception ea) {
        }
        updateTabCountIcon();

        // Registered in onResume and removed in onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(openTabReceiver, new IntentFilter("opentabatpos"));
        LocalBroadcastManager.getInstance(this).registerReceiver(nightModeReceiver, new IntentFilter("night"));
        LocalBroadcastManager.getInstance(this).registerReceiver(tabsChangedReceiver, new IntentFilter("tabschanged"));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.isFocused()) {
            if (urlInput != null) {
                urlInput.setCursorVisible(true);

            }
            if (clearMenuItem != null) {
                clearMenuItem.setIcon(R.drawable.ic_cancel_black_24dp);
                clearMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        if (urlInput != null) {
                            urlInput.setText("");
                        }
                        return false;
                    }
                });
            }
            if (actionMenuItem != null) {
                actionMenuItem.setVisible(false);
            }
        } else {
            if (urlInput != null) {
                urlInput.setCursorVisible(true);
                urlInput.setSelection(0);
            }
            if (clearMenuItem != null) {
                clearMenuItem.setIcon(R.drawable.ic_home_black_24dp);
                clearMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        TabManager.getCurrentTab().loadHome();
                        return false;
                    }
                });
            }
            if (actionMenuItem != null) {
                actionMenuItem.setVisible(true);
            }
            if (urlInput != null) {
                // This one hard-coded referral address is shown in the bar without its query
                // string; every other URL is shown as loaded.
                if ("https://freebitco.in/?r=REFERRAL_ID".equals(currentTab.getUrl())) {
                    urlInput.setText("https://freebitco.in/");
                } else {
                    urlInput.setText(currentTab.getUrl());
                }
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView urlInput, int actionId, KeyEvent keyEvent) {
        this.urlInput.setCursorVisible(true);
        if (actionId != EditorInfo.IME_ACTION_GO) {
            this.urlInput.setCursorVisible(false);
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            return true;
        }

        String input = this.urlInput.getText().toString();

        if (!input.contains("http://") && !input.contains("https://")) {

            if (input.contains("www")) {
                input = "https://" + input;
                currentTab.loadUrl(input);
            } else if (!input.contains(".")) {
                currentTab.search(input);
            } else {
                input = "https://" + input;
                currentTab.loadUrl(input);
            }
        } else {
            currentTab.loadUrl(input);
        }

        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        this.urlInput.setCursorVisible(false);
        return true;
    }

    /**
     * For a "tosearchfrontpage" extra, it creates a new tab, adds it and makes it current, then
     * loads or searches the text with the URL bar's rules. Nothing here attaches the tab to the
     * view; the next initViews does that by reading TabManager's current tab. Any exception is
     * swallowed.
     */
    private void openSearchFromIntent() {
        try {
            if (getIntent().getStringExtra("tosearchfrontpage") != null) {
                String searchtab = getIntent().getStringExtra("tosearchfrontpage");

                currentTab = new WebTab(getApplicationContext(), this, progressBar, false, urlInput);
                TabManager.addTab(currentTab);
                TabManager.setCurrentTab(currentTab);


                if (!searchtab.contains("http://") && !searchtab.contains("https://")) {
                    if (searchtab.contains("www")) {
                        searchtab = "https://" + searchtab;
                        currentTab.loadUrl(searchtab);
                    } else if (!searchtab.contains(".")) {
                        currentTab.search(searchtab);
                    } else {
                        searchtab = "https://" + searchtab;
                        currentTab.loadUrl(searchtab);
                    }
                } else {
                    currentTab.loadUrl(searchtab);
                }


                // Shows the hard-coded referral address in the bar without its query, the same as
                // onFocusChange does.
                if (getIntent().getStringExtra("tosearchfrontpage").equals("https://freebitco.in/?r=REFERRAL_ID")) {
                    urlInput.setText("https://freebitco.in/");
                }


            }
        } catch (Exception e) {
        }
    }

    /**
     * An "openTab" extra selects the tab at that index, refreshes the tabs and reloads it. The
     * default 500 marks a missing extra. An exception, for example from an index TabManager cannot
     * serve, is swallowed.
     */
    private void loadTabFromIntent() {
        try {

            if (getIntent().getIntExtra("openTab", 500) != 500) {
                currentTab = TabManager.getTab(getIntent().getIntExtra("openTab", 500));
                TabManager.setCurrentTab(currentTab);
                TabManager.refreshTabs();

                currentTab.reload();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a long-press menu from the page's hit test. Images get download and view items (ids 1
     * and 2), links get new-tab, copy and share items (ids 3 to 5), and anything else gets no
     * items. One listener serves all items and switches on the id.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        final WebView.HitTestResult hitTestResult = currentTab.getHitTestResult();

        MenuItem.OnMenuItemClickListener listener = new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // For an image hit this is the image address; for a link hit it is the link
                // target.
                String url = hitTestResult.getExtra();
                switch (item.getItemId()) {
                    case 1:
                        // guess a filename for the file
                        String filename = URLUtil.guessFileName(url, "", "");
                        // DownloadManager takes only http and https addresses, so data: images stop here.
                        if (!URLUtil.isNetworkUrl(url)) {
                            Toast.makeText(MainActivity.this, R.string.download_web_only, Toast.LENGTH_SHORT).show();
                            break;
                        }

                        DownloadManager.Request request = new DownloadManager.Request(
                                Uri.parse(url));
                        // allow media scanner to read the file
                        request.allowScanningByMediaScanner();

                        // make it visible in notifications and download manager
                        request.setNotificationVisibility(
                                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        // The file is saved in the shared public Downloads folder under the
                        // guessed name, and the system download manager shows its own notification
                        // when it finishes.
                        request.setDestinationInExternalPublicDir(
                                Environment.DIRECTORY_DOWNLOADS, filename);

                        // start the download
                        DownloadManager manager = ((DownloadManager) getSystemService(
                                DOWNLOAD_SERVICE));
                        manager.enqueue(request);

                        break;
                    case 2:
                        // Opens the image address in the current tab in place of the page.
                        currentTab.loadUrl(url);
                        break;
                    case 3:
                        // The new tab is added but not passed to setCurrentTab, so the visible page
                        // stays the same.
                        WebTab newTab = new WebTab(getApplicationContext(), MainActivity.this, progressBar, false, urlInput);
                        TabManager.addTab(newTab);
                        // Uses the same scheme, "www", dot and search rule as the URL bar; link
                        // targets that already carry a scheme load as given.
                        String searchtab = url;
                        if (!searchtab.contains("http://") && !searchtab.contains("https://")) {
                            if (searchtab.contains("www")) {
                                searchtab = "https://" + searchtab;
                                newTab.loadUrl(searchtab);
                            } else if (!searchtab.contains(".")) {
                                newTab.search(searchtab);
                            } else {
                                searchtab = "https://" + searchtab;
                                newTab.loadUrl(searchtab);
                            }
                        } else {
                            newTab.loadUrl(searchtab);
                        }

                        // "tabschanged" reaches tabsChangedReceiver in this activity, which
                        // redraws the count icon after its delay.
                        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(new Intent("refreshtabscount"));
                        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(new Intent("tabschanged"));

                        break;
                    case 4:


                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        // The clip gets an empty label and holds only the URL as plain text.
                        ClipData clip = ClipData.newPlainText("", url);
                        clipboard.setPrimaryClip(clip);
                        Toast toast = Toast.makeText(MainActivity.this, R.string.link_copied, Toast.LENGTH_SHORT);
                        toast.show();


                        break;
                    case 5:
                        // Shares the URL as plain text through the system chooser, titled with the
                        // "send link" string.
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                        sendIntent.setType("text/plain");
                        startActivity(
                                Intent.createChooser(sendIntent, getResources().getString(R.string.sendlink)));
                        break;

                }
                // Returns true for every id, so the menu treats each click as handled.
                return true;
            }
        };


        // SRC_IMAGE_ANCHOR_TYPE is an image inside a link; it gets the image items, not the link
        // items.
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            menu.setHeaderTitle(hitTestResult.getExtra());
            menu.add(0, 1, 0, getString(R.string.download_picture)).setOnMenuItemClickListener(listener);
            menu.add(0, 2, 0, getString(R.string.see_picture)).setOnMenuItemClickListener(listener);
        } else if (hitTestResult.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE || hitTestResult.getType() == WebView.HitTestResult.ANCHOR_TYPE) {
            menu.setHeaderTitle(R.string.proceedwith);
            menu.add(0, 3, 0, getString(R.string.opennewtab)).setOnMenuItemClickListener(listener);
            menu.add(0, 4, 0, getString(R.string.save_link)).setOnMenuItemClickListener(listener);
            menu.add(0, 5, 0, getString(R.string.sendlink)).setOnMenuItemClickListener(listener);
            return;
        } else {
            return;
        }

    }

}
