/*
 * Full-screen search entry that hands a submitted query to MainActivity and keeps past queries in
 * the Paper store under the "searches" key, the list shown here through SearchHistoryAdapter.
 * onCreate wires the keyboard action and the list, clear wipes the stored history and hides the
 * list, and onStop finishes the activity so it is not kept once it leaves view.
 */
package garnevan.browser.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import garnevan.browser.R;
import garnevan.browser.adapter.SearchHistoryAdapter;
import garnevan.browser.util.AppUtils;

public class SearchAnimated extends AppCompatActivity {

    EditText searchInput;
    RecyclerView resultList;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump take part in inflating every view of this
        // activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Public with a View parameter, the signature a layout onClick attribute needs; deleting the
     * key makes later reads fall back to an empty list.
     */
    public void clear(View view) {
        Paper.book().delete("searches");
        resultList.setVisibility(View.GONE);
        findViewById(R.id.clear).setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Finishes with the reverse shared-element transition, if one opened this screen, instead
        // of an abrupt finish.
        supportFinishAfterTransition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.front_seearch);
        try {
            // The theme background is optional; any failure leaves the layout's own background in
            // place.
            findViewById(R.id.framell).setBackgroundResource(AppUtils.getThemeBackground(this));
        } catch (Exception e) {
        }
        searchInput = findViewById(R.id.search);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the Done action submits; other actions return false so their default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Empty input still consumes the action but starts nothing and records
                    // nothing.
                    if (!searchInput.getText().toString().isEmpty()) {
                        String search = searchInput.getText().toString();
                        // A query with spaces and dots is searched as text, not opened as an address
                        if (search.contains(" ") && search.contains(".")) {
                            // For example "a.b c" becomes "ab c", while "example.com" has no space
                            // and is passed on unchanged.
                            search = search.replace(".", "");
                        }
                        startActivity(new Intent(SearchAnimated.this, MainActivity.class).putExtra("tosearchfrontpage", search));
                        List<String> searched = Paper.book().read("searches", new ArrayList<String>());
                        // History stores the text as typed, not the dot-stripped query sent to
                        // MainActivity.
                        searched.add(searchInput.getText().toString());
                        // The whole list is read, appended to and rewritten; duplicates are kept,
                        // so repeating a query adds another entry.
                        Paper.book().delete("searches");
                        Paper.book().write("searches", searched);
                        searchInput.setText("");
                    }
                    return true;
                }
                return false;
            }
        });
        resultList = findViewById(R.id.rv);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setAdapter(new SearchHistoryAdapter(this));
        // The clear button stays visible only when at least one past search is stored.
        if (Paper.book().read("searches", new ArrayList<String>()).isEmpty()) {
            findViewById(R.id.clear).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume so a night-mode change made elsewhere shows on return.
        AppUtils.applyNightMode(
                findViewById(R.id.night)
        );
    }

    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }
}
