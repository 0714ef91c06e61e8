/*
 * A WebView tab with JavaScript on. It loads every link itself, records each finished page in
 * HistoryDatabase, and copies the starting address into the URL bar only while it is the current
 * tab. The constructor installs that fixed WebViewClient and then calls bind. bind installs
 * everything tied to an activity: the chrome client, the download listener, the context-menu
 * registration and the image and pop-up settings. TabManager.bindTabs must therefore call bind
 * again whenever MainActivity's views change. TabManager keeps currentTab up to date through
 * setIsCurrentTab.
 */
package garnevan.browser.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import garnevan.browser.database.HistoryDatabase;
import garnevan.browser.ui.NoImagesToggle;
import garnevan.browser.util.BrowserSettings;

/**
 * One browser tab. It is bound to MainActivity's progress bar and URL bar, and bound again to the
 * new ones each time MainActivity rebuilds its views.
 */
public class WebTab extends WebView {

    private static final String HOME = "file:///android_asset/home.html";
    private static final String SEARCH = "https://duckduckgo.com/?q=";

    private EditText urlInput;
    private BrowserChromeClient chromeClient;
    private boolean currentTab = false;

    public WebTab(Context context, AppCompatActivity activity, ProgressBar progressBar, boolean reserved, EditText urlInput) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false makes this WebView load the address itself instead of handing it
                // to another app.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Only the current tab writes to the shared URL bar, so background tabs loading
                // pages do not change what it shows.
                if (currentTab) {
                    WebTab.this.urlInput.setText(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Each finished load adds a row, so reloads and revisits are all recorded.
                new HistoryDatabase(getContext()).addHistory(url, view.getTitle());
            }
        });
        bind(activity, progressBar, urlInput);
    }

    /**
     * Joins the tab to the activity's views and applies the image and blocking settings.
     */
    public void bind(AppCompatActivity activity, ProgressBar progressBar, EditText urlInput) {
        this.urlInput = urlInput;
        // A new chrome client on each bind ties progress and full-screen video to the views of the
        // activity being bound.
        chromeClient = new BrowserChromeClient(progressBar, this, activity);
        setWebChromeClient(chromeClient);
        setDownloadListener(new WebDownloadListener(activity, this));
        activity.registerForContextMenu(this);
        getSettings().setLoadsImagesAutomatically(!NoImagesToggle.isEnabled(activity));
        // Scripts may open windows on their own only when blocking is off, and blocking defaults
        // to on.
        getSettings().setJavaScriptCanOpenWindowsAutomatically(!new BrowserSettings(activity).isBlockingEnabled());
    }

    public void setIsCurrentTab(boolean currentTab) {
        this.currentTab = currentTab;
    }

    public boolean isActive() {
        return currentTab;
    }

    public void loadHome() {
        loadUrl(HOME);
    }

    public void search(String text) {
        try {
            // Encodes the text as a query value; for example, "red cats" becomes q=red+cats.
            loadUrl(SEARCH + URLEncoder.encode(text, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Java platforms are required to support UTF-8, so in practice this fallback with the
            // raw text is not reached.
            loadUrl(SEARCH + text);
        }
    }

    /**
     * True when back closed a full-screen video.
     */
    public boolean handleBackPressed() {
        // chromeClient is set by bind, which the constructor always calls, so it is present here.
        return chromeClient.hideCustomViewIfShown();
    }
}
