package garnevan.browser.adapter;

import android.content.Context;

import java.util.List;

import garnevan.browser.model.PageInfo;

/**
 * The history rows look and act like the bookmark rows.
 */
public class HistoryAdapter extends BookmarksAdapter {

    public HistoryAdapter(Context context, List<PageInfo> pages) {
        super(context, pages);
    }
}
