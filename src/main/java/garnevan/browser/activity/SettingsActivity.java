/*
 * Hosts the settings screens: it shows SettingsFragment in R.id.layout and, through the shared
 * flags in SettingsState, knows when a nested list is showing so Back and the toolbar Up button
 * return to the root list before leaving. It also listens for local "night" broadcasts and shows
 * or hides the R.id.night view to match, registering the receiver in onCreate and removing it in
 * onDestroy.
 */
package garnevan.browser.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import garnevan.browser.R;
import garnevan.browser.util.AppUtils;
import garnevan.browser.util.SettingsState;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Acts on an "enabled" extra of "true" or "false"; a missing extra or any other value leaves
     * the view unchanged.
     */
    private BroadcastReceiver nightReceiver = new BroadcastReceiver() {
        @Override
        @SuppressLint("SetTextI18n")
        public void onReceive(Context context, final Intent intent) {

            if ((intent != null) && (intent.getStringExtra("enabled") != null)) {
                // The change is applied one second after the broadcast, and on the UI thread,
                // since views may only be touched there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (intent.getStringExtra("enabled").equals("true"))
                                    findViewById(R.id.night).setVisibility(View.VISIBLE);

                                else if (intent.getStringExtra("enabled").equals("false")) {
                                    findViewById(R.id.night).setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }, 1000);
            }

        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

    }

    @Override
    public void onBackPressed() {
        // Either flag means the fragment shows a nested list; a fresh SettingsFragment restores
        // the root list, and clearing both flags makes the next Back finish.
        if (SettingsState.isSecondScreenOpen() || SettingsState.isSubScreenOpen()) {
            setTitle(getResources().getString(R.string.action_settings));
            getFragmentManager().beginTransaction().replace(R.id.layout, new SettingsFragment()).commit();
            SettingsState.setSecondScreenOpen(false);
            SettingsState.setSubScreenOpen(false);
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preference);
        // Reset each time this screen is created, before any setting can be changed.
        AppUtils.refreshNeeded = false;
        setSupportActionBar(findViewById(R.id.settingsbar));
        setTitle(getResources().getString(R.string.action_settings));
        // The Up arrow is routed through onOptionsItemSelected into the same logic as Back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getFragmentManager().beginTransaction().replace(R.id.layout, new SettingsFragment()).commit();
        LocalBroadcastManager.getInstance(this).
                registerReceiver(nightReceiver, new IntentFilter("night"));
        AppUtils.applyNightMode(
                findViewById(R.id.night)
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            // Returning false lets other menu items fall through to default handling.
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).
                unregisterReceiver(nightReceiver);
    }
}
