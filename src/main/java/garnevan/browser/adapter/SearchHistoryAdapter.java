/*
 * Lists the search strings stored under Paper's "searches" key, one simple_list_item_1 row each.
 * The list is read once in the constructor, so searches saved later appear only in a new adapter.
 * A tap calls open, which starts MainActivity with the text in the "tosearchfrontpage" extra.
 * BookmarksAdapter reuses open for page addresses, so both kinds of row reach MainActivity the
 * same way.
 */
package garnevan.browser.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import garnevan.browser.activity.MainActivity;

/**
 * The searches that SearchAnimated saved; a tap searches again in MainActivity.
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.SearchHolder> {

    private final Context context;
    private final List<String> searches;

    public SearchHistoryAdapter(Context context) {
        this.context = context;
        // read returns the given empty list when the key was never written, so a first run shows
        // no rows instead of failing.
        this.searches = Paper.book().read("searches", new ArrayList<String>());
    }

    /**
     * This is static and package-private so that BookmarksAdapter can call it with only a context.
     */
    static void open(Context context, String search) {
        context.startActivity(new Intent(context, MainActivity.class).putExtra("tosearchfrontpage", search));
    }

    @Override
    public SearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast holds because simple_list_item_1 has a TextView as its root view.
        return new SearchHolder((TextView) LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchHolder holder, int position) {
        final String search = searches.get(position);
        holder.text.setText(search);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open(context, search);
            }
        });
    }

    @Override
    public int getItemCount() {
        return searches.size();
    }

    static class SearchHolder extends RecyclerView.ViewHolder {
        final TextView text;

        SearchHolder(TextView view) {
            super(view);
            text = view;
        }
    }
}
