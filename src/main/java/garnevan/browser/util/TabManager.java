package garnevan.browser.util;

import android.support.v7.app.AppCompatActivity;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import garnevan.browser.web.WebTab;

/**
 * The open tabs and which one is current. MainActivity rebinds them to its new views on every
 * resume.
 */
public class TabManager {

    private static final List<WebTab> tabs = new ArrayList<>();
    private static WebTab currentTab;

    public static List<WebTab> getTabs() {
        return tabs;
    }

    public static WebTab getTab(int position) {
        return tabs.get(position);
    }

    public static void addTab(WebTab tab) {
        tabs.add(tab);
    }

    public static WebTab getCurrentTab() {
        return currentTab;
    }

    /**
     * Makes the tab the one current tab, adding it first when it is not open yet.
     */
    public static void setCurrentTab(WebTab tab) {
        if (!tabs.contains(tab)) {
            tabs.add(tab);
        }
        currentTab = tab;
        refreshTabs();
    }

    /**
     * Removes and destroys the tab. When it was current, the last open tab becomes current.
     */
    public static void closeTab(WebTab tab) {
        tabs.remove(tab);
        tab.destroy();
        if (tab == currentTab) {
            currentTab = tabs.isEmpty() ? null : tabs.get(tabs.size() - 1);
        }
        refreshTabs();
    }

    public static void refreshTabs() {
        for (WebTab tab : tabs) {
            tab.setIsCurrentTab(tab == currentTab);
        }
    }

    public static void pauseTabs() {
        for (WebTab tab : tabs) {
            tab.onPause();
        }
    }

    public static void resumeTabs() {
        for (WebTab tab : tabs) {
            tab.onResume();
        }
    }

    public static void bindTabs(AppCompatActivity activity, ProgressBar progressBar, boolean reserved, EditText urlInput) {
        for (WebTab tab : tabs) {
            tab.bind(activity, progressBar, urlInput);
        }
    }

    public static void setCookiesEnabled(boolean enabled) {
        CookieManager.getInstance().setAcceptCookie(enabled);
    }
}
