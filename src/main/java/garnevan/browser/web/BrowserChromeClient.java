/*
 * Manages one browser tab's page events: it animates a progress bar while the page loads,
 * refreshes the tab list when a title arrives, swaps the browser UI for a full-screen custom view
 * and back, and opens the system file picker. Showing a custom view hides each child of the
 * container above the tab and adds the view there, and hiding reverses this. So onShowCustomView
 * must run before onHideCustomView, which uses the callback stored there. The file callback is
 * static so the activity's result handler can reach it.
 */
package garnevan.browser.web;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import garnevan.browser.util.TabManager;

public class BrowserChromeClient extends WebChromeClient {

  private ProgressBar progressBar;
  private WebTab tabView;
  private AppCompatActivity activity;
  private WebChromeClient.CustomViewCallback customViewCallback;
  private View customView;
  /**
   * Set true in onShowCustomView and false in onHideCustomView; hideCustomViewIfShown checks it
   * before hiding.
   */
  boolean customViewShown;
  /** Request code of the file picker; MainActivity hands its result to pendingFileCallback. */
  public static final int FILE_CHOOSER_REQUEST = 2;
  /**
   * Holds the WebView's callback from onShowFileChooser until a result arrives; a newer chooser
   * request replaces it.
   */
  public static ValueCallback<Uri[]> pendingFileCallback;

  public BrowserChromeClient(ProgressBar progressBar, WebTab tabView,
      AppCompatActivity activity) {
    this.tabView = tabView;
    this.progressBar = progressBar;
    this.activity = activity;
    customViewShown = false;
  }

  /**
   * Moves smoothly from the bar's current value to the target over 600 ms, slowing near the end.
   */
  private void animateProgress(ProgressBar progress, int progressValue) {
    ObjectAnimator animation = ObjectAnimator.ofInt(progress, "progress", progress.getProgress(),
        progressValue);
    animation.setDuration(600);
    animation.setInterpolator(new DecelerateInterpolator());
    animation.start();
  }

  /**
   * True means a custom view was open and has now been closed; false means nothing changed.
   */
  public boolean hideCustomViewIfShown() {
    if (customViewShown) {
      onHideCustomView();
      return true;
    }
    return false;
  }

  @Override public void onHideCustomView() {
    // Tells the WebView its custom view is gone before the layout is restored.
    customViewCallback.onCustomViewHidden();

    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
          WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    // Container three levels above the tab that holds the browser UI
    ViewGroup viewGroup = (ViewGroup) tabView.getParent().getParent().getParent();

    viewGroup.setBackgroundColor(Color.WHITE);

    // Makes visible again each sibling that onShowCustomView set to GONE.
    for (int i = 0; i < viewGroup.getChildCount(); i++) {
      viewGroup.getChildAt(i).setVisibility(View.VISIBLE);
    }
    viewGroup.removeView(customView);
    customViewShown = false;
    progressBar.setVisibility(View.INVISIBLE);
  }

  @Override public void onProgressChanged(WebView view, int newProgress) {
    // Only an active tab updates the bar.
    if (tabView.isActive()) {
      // Below 80 the bar animates toward the value; at 80 or more it resets and hides, so 45
      // animates while 85 hides it.
      if (newProgress < 80) {
        progressBar.setVisibility(View.VISIBLE);
        animateProgress(progressBar, newProgress);
      } else {
        progressBar.setProgress(0);
        progressBar.setVisibility(View.INVISIBLE);
      }
    }
  }

  @Override public void onReceivedTitle(WebView view, String title) {
    super.onReceivedTitle(view, title);
    // Redraws the tabs so the new title shows.
    TabManager.refreshTabs();
  }

  @Override public void onShowCustomView(View view, int requestedOrientation,
      WebChromeClient.CustomViewCallback callback) {
    // The requested orientation is ignored, and both overloads take the same path.
    onShowCustomView(view, callback);
  }

  @Override public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
    customView = view;
    customView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    // Container three levels above the tab that holds the browser UI
    ViewGroup viewGroup = (ViewGroup) tabView.getParent().getParent().getParent();

    activity.getWindow()
        .getDecorView()
        .setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    customView.setFitsSystemWindows(true);

    viewGroup.setBackgroundColor(Color.BLACK);

    for (int i = 0; i < viewGroup.getChildCount(); i++) {
      viewGroup.getChildAt(i).setVisibility(View.GONE);
    }
    // Kept so that onHideCustomView can call it.
    customViewCallback = callback;
    customViewShown = true;
    // Added after the loop, so the custom view is not among the children hidden.
    viewGroup.addView(customView);
  }

  @Override public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
      FileChooserParams fileChooserParams) {
    // Below Lollipop it returns false, so the request counts as not handled.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Intent intent = fileChooserParams.createIntent();
      pendingFileCallback = filePathCallback;
      activity.startActivityForResult(intent, FILE_CHOOSER_REQUEST);
      // True means the stored callback will be given the picked files later.
      return true;
    }
    return false;
  }
}
