/*
 * Builds one label per open tab, in TabManager's order, so the position of the picked row is also
 * that tab's index. The pick is handed on in one of two ways. Inside MainActivity it goes as a
 * local "opentabatpos" broadcast carrying "pos". From any other activity it goes as a start of
 * MainActivity carrying "openTab".
 */
package garnevan.browser.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

import garnevan.browser.activity.MainActivity;
import garnevan.browser.util.TabManager;
import garnevan.browser.web.WebTab;

/**
 * Lists the open tabs. MainActivity switches to the picked one through the "opentabatpos"
 * broadcast; any other screen opens MainActivity on it.
 */
public class TabsDialog {

    public void show(final AppCompatActivity activity) {
        List<WebTab> tabs = TabManager.getTabs();
        String[] titles = new String[tabs.size()];
        for (int i = 0; i < titles.length; i++) {
            WebTab tab = tabs.get(i);
            String title = tab.getTitle();
            // A null or empty title falls back to the address. String.valueOf turns an address
            // that is also null into the text "null" rather than failing.
            titles[i] = String.valueOf(title == null || title.isEmpty() ? tab.getUrl() : title);
        }
        new AlertDialog.Builder(activity)
                .setTitle("Tabs")
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        // The check is on the runtime type of the calling activity, so only a
                        // MainActivity instance receives the broadcast path.
                        if (activity instanceof MainActivity) {
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(
                                    new Intent("opentabatpos").putExtra("pos", position));
                        } else {
                            activity.startActivity(new Intent(activity, MainActivity.class).putExtra("openTab", position));
                        }
                    }
                })
                .show();
    }
}
