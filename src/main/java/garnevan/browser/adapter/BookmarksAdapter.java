/*
 * Shows each PageInfo as a two-line row built from the platform's simple_list_item_2 layout.
 * onCreateViewHolder inflates a row, and PageHolder looks up its title and address views once.
 * onBindViewHolder fills those views from the page at that position and sets a tap to pass the
 * address to SearchHistoryAdapter.open, which starts MainActivity with it.
 */
package garnevan.browser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import garnevan.browser.model.PageInfo;

/**
 * A row per page, its title over its address; a tap opens the page in MainActivity.
 */
public class BookmarksAdapter extends RecyclerView.Adapter<BookmarksAdapter.PageHolder> {

    private final Context context;
    private final List<PageInfo> pages;

    public BookmarksAdapter(Context context, List<PageInfo> pages) {
        this.context = context;
        // The list is kept as passed in, not copied, so later changes by the caller show only
        // after the caller notifies the adapter.
        this.pages = pages;
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PageHolder(LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        final PageInfo page = pages.get(position);
        holder.title.setText(page.getTitle());
        holder.url.setText(page.getUrl());
        // The listener is set again on every bind because recycled holders move between positions;
        // the final page captured here is the one this row now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchHistoryAdapter.open(context, page.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView url;

        PageHolder(View view) {
            super(view);
            title = view.findViewById(android.R.id.text1);
            url = view.findViewById(android.R.id.text2);
        }
    }
}
