/*
 * Sends each download the WebView starts to a new DownloadDialog for its URL, ignoring user agent,
 * disposition, MIME type and length.
 */
package garnevan.browser.web;

import android.support.v7.app.AppCompatActivity;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import garnevan.browser.download.DownloadDialog;

public class WebDownloadListener implements DownloadListener {
    private AppCompatActivity activity;
    private WebView webView;

    public WebDownloadListener(AppCompatActivity activity, WebView webView){
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The dialog object is not kept; only the URL is passed to it.
        new DownloadDialog(activity, url);
    }
}
