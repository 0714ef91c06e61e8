/*
 * Shows a dialog whose field starts with the current tab's title. On Add, it reads the stored
 * bookmark list, appends the page under the typed name and writes the whole list back. Adding the
 * same address again stores a second entry.
 */
package garnevan.browser.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Toast;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import garnevan.browser.model.PageInfo;
import garnevan.browser.util.TabManager;

/**
 * Asks for a name and appends the page to Paper's "bookmarks" list.
 */
public class BookmarkAdder {

    public void addBookmark(final Activity activity, final String url) {
        final EditText name = new EditText(activity);
        // getCurrentTab is read when the dialog opens, so a tab must be current at that point.
        name.setText(TabManager.getCurrentTab().getTitle());
        new AlertDialog.Builder(activity)
                .setTitle("Add bookmark")
                .setView(name)
                .setPositiveButton("Add", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If no bookmark was saved yet, the read falls back to an empty list, so
                        // the first Add starts the list.
                        List<PageInfo> bookmarks = Paper.book().read("bookmarks", new ArrayList<PageInfo>());
                        bookmarks.add(new PageInfo(url, name.getText().toString()));
                        Paper.book().write("bookmarks", bookmarks);
                        Toast.makeText(activity, "Bookmark added", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
