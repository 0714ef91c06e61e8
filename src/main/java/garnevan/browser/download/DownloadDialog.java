/*
 * All the work happens in the constructor. It guesses a file name from the address and shows it in
 * a confirm dialog. Only when Download is pressed does it hand a request to the system
 * DownloadManager; Cancel does nothing. Only http and https addresses are queued; anything else,
 * such as a data: address, gets a toast instead.
 */
package garnevan.browser.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.webkit.URLUtil;
import android.widget.Toast;

import garnevan.browser.R;

/**
 * Asks before a page's download; Download saves the file into the public Downloads folder.
 */
public class DownloadDialog {

    public DownloadDialog(final AppCompatActivity activity, final String url) {
        final String filename = URLUtil.guessFileName(url, null, null);
        new AlertDialog.Builder(activity)
                .setTitle("Download")
                .setMessage(filename)
                .setPositiveButton("Download", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The check runs at click time, so a non-network address still shows the
                        // dialog before the toast appears.
                        if (!URLUtil.isNetworkUrl(url)) {
                            Toast.makeText(activity, R.string.download_web_only, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
                        // This lets the media scanner index the saved file once it is complete.
                        request.allowScanningByMediaScanner();
                        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
