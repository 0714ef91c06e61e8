/*
 * Shows browsing history from HistoryDatabase in a list and offers a clear-all action. onCreate
 * loads every entry once; an empty result only shows a snackbar and leaves the list without an
 * adapter. delete wipes the history table, all WebView web storage and all cookies, then empties
 * the on-screen list. Like the bookmarks screen, it finishes in onStop, so reopening it always
 * reloads from the database.
 */
package garnevan.browser.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.widget.TextView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

import garnevan.browser.R;
import garnevan.browser.adapter.HistoryAdapter;
import garnevan.browser.database.HistoryDatabase;
import garnevan.browser.util.AppUtils;

public class HistoryActivity extends AppCompatActivity {
/**
 * Kept as a field so delete can detach the adapter built in onCreate.
 */
RecyclerView historyList;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.historyactivity);
        Toolbar toolbbar=findViewById(R.id.settingsbar);
        setSupportActionBar(toolbbar);
        setTitle("History");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
         historyList=findViewById(R.id.rv);
        // Entries appear in the order getAllHistory returns them; nothing here sorts them.
        List list=new HistoryDatabase(this).getAllHistory();
        if (list.isEmpty()){
            Snackbar snackbar=Snackbar.make(findViewById(R.id.layout), "No history found", Snackbar.LENGTH_LONG);
            View snackBarview = snackbar.getView();
            TextView textView = snackBarview.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackBarview.setBackgroundColor(Color.DKGRAY);
            snackbar.show();
        }
        else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            historyList.setLayoutManager(linearLayoutManager);
            HistoryAdapter historyAdapter = new HistoryAdapter(this, list);
            historyList.setAdapter(historyAdapter);
        }
        AppUtils.applyNightMode(findViewById(R.id.night));
    }

    public void delete(View view)
    {

        try {


            // All steps share one try: if one throws, the later ones, including the snackbar and
            // the list reset, are skipped silently. For example, a failure in cookie removal
            // leaves history gone from the database but still listed.
            new HistoryDatabase( getApplicationContext()).deleteAll();
            // Clears WebView storage for every origin, not only data tied to history entries.
            WebStorage.getInstance().deleteAllData();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            Snackbar snackbar = Snackbar.make(findViewById(R.id.layout), getResources().getString(R.string.historytast), Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(HistoryActivity.this, R.color.gray_900));
            TextView snackTv = snackbar.getView().findViewById(R.id.snackbar_text);
            snackTv.setTextColor(getResources().getColor(R.color.white));

            snackbar.show();

            if (historyList!=null)
            {
                // Detaching the adapter blanks the list at once instead of reloading the now-empty
                // database.
                historyList.setAdapter(null);
            }
        }
        catch (Exception ignored)
        {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop makes the next visit read history fresh.
        finish();
    }
}
