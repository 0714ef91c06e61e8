/*
 * Lists saved bookmarks newest-first in a scrolling list, reusing the history screen's layout with
 * its delete control hidden. The list is read once from Paper storage in onCreate. When it is
 * empty, only a snackbar appears and no adapter is attached. The activity finishes itself in
 * onStop, so every visit rebuilds it and rereads the stored bookmarks.
 */
package garnevan.browser.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import garnevan.browser.R;
import garnevan.browser.adapter.BookmarksAdapter;
import garnevan.browser.util.AppUtils;

public class BookmarksActviity extends AppCompatActivity {



    @Override
    protected void attachBaseContext(Context newBase) {
        // Routing the base context through ViewPump lets its interceptors act on every view this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.historyactivity);
        // The shared layout carries a clear-all control that this screen does not use.
        findViewById(R.id.delete).setVisibility(View.GONE);
        Toolbar toolbbar=findViewById(R.id.settingsbar);
        setSupportActionBar(toolbbar);
        setTitle("Bookmarks");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RecyclerView recyclerView=findViewById(R.id.rv);
        // Falls back to an empty list when no "bookmarks" key is stored, so a first run takes the
        // empty branch instead of failing.
        List list=Paper.book().read("bookmarks", new ArrayList());
        // Reverses in place so the last stored entry shows at the top; this activity never writes
        // the reversed order back.
        Collections.reverse(list);

        if (list.isEmpty()){
            Snackbar snackbar=Snackbar.make(findViewById(R.id.layout), "No bookmarks found", Snackbar.LENGTH_LONG);
            View snackBarview = snackbar.getView();
            TextView textView = snackBarview.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackBarview.setBackgroundColor(Color.DKGRAY);
            snackbar.show();
        }
        else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            BookmarksAdapter bookmarksAdapter = new BookmarksAdapter(this, list);
            recyclerView.setAdapter(bookmarksAdapter);
        }
        AppUtils.applyNightMode(findViewById(R.id.night));
    }




    @Override
    protected void onStop() {
        super.onStop();
        // Finishing whenever the screen leaves view means a return always recreates it with a
        // fresh read.
        finish();
    }
}
