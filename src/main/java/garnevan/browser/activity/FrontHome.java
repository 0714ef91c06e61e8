/*
 * Acts as the browser's start page: site shortcuts, a tab-count button, and links to history,
 * bookmarks, settings, search, night mode and image toggling. Each shortcut opens MainActivity
 * with its URL in the "tosearchfrontpage" extra. Between onResume and onStop it listens for local
 * "tabschanged" and "night" broadcasts, which redraw the tab-count icon or show or hide the night
 * overlay after a short delay. Back must be pressed twice within two seconds to leave, and the
 * second press ends the whole process.
 */
package garnevan.browser.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.facebook.ads.Ad;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import garnevan.browser.R;
import garnevan.browser.dialog.TabsDialog;
import garnevan.browser.ui.NightMode;
import garnevan.browser.ui.NoImagesToggle;
import garnevan.browser.util.AppUtils;
import garnevan.browser.util.BrowserSettings;
import garnevan.browser.util.TabManager;

public class FrontHome extends AppCompatActivity {



    @Override
    protected void attachBaseContext(final Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Set in onCreate; updateTabCountIcon writes to it, so that method must not run earlier.
     */
    private ImageView tabsIcon;
    /**
     * Stays true for two seconds after a first Back press; a second press in that window quits.
     */
    private boolean backPressedOnce = false;


    //FB Ad Net
    private Ad interstitialAd = null;
    private Ad bannerAd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fronthome);
        tabsIcon = findViewById(R.id.tabs);
        // Built and shown on each create; whether the prompt actually appears depends on the
        // rating library's session(3) threshold.
        new RatingDialog.Builder(FrontHome.this).session(3).build().show();
    }



    /**
     * Picks a numbered drawable from the current tab count: zero and one share the first icon, two
     * through eight get their own, and nine or more show nine, so 12 tabs still shows the nine
     * icon.
     */
    private void updateTabCountIcon() {
        int tabNumber = TabManager.getTabs().size();
        Drawable icon;
        switch (tabNumber) {
            case 0:
            case 1:
                icon = getResources().getDrawable(R.drawable.ic_number_one_in_a_circle);
                break;
            case 2:
                icon = getResources().getDrawable(R.drawable.ic_number_two_in_a_circle);
                break;
            case 3:
                icon = getResources().getDrawable(R.drawable.ic_number_three_in_a_circle);
                break;
            case 4:
                icon = getResources().getDrawable(R.drawable.ic_number_four_in_circular_button);
                break;
            case 5:
                icon = getResources().getDrawable(R.drawable.ic_number_five_in_circular_button);
                break;
            case 6:
                icon = getResources().getDrawable(R.drawable.ic_number_six_in_a_circle);
                break;
            case 7:
                icon = getResources().getDrawable(R.drawable.ic_number_seven_in_a_circle);
                break;
            case 8:
                icon = getResources().getDrawable(R.drawable.ic_number_eight_in_a_circle);
                break;

            default:
                icon = getResources().getDrawable(R.drawable.ic_number_nine_in_a_circle);
                break;

        }
        tabsIcon.setImageDrawable(icon);


    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 s sets the flag and shows a toast; a press at 1.5 s finds it set
        // and quits; a press at 2.5 s instead finds it cleared by the 2 s reset and only shows the
        // toast again.
        if (backPressedOnce) {
            super.onBackPressed();
            try {
                finish();
                // killProcess ends the whole app process, not just this activity; if it throws,
                // finish still runs.
                android.os.Process.killProcess(android.os.Process.myPid());
            } catch (Exception ignored) {
                finish();
            }

        } else {

            backPressedOnce = true;
            Toast.makeText(this, getResources().getString(R.string.press_to_quit), Toast.LENGTH_SHORT).show();
        }
        // Posted on every press, the quitting one included; each post clears the flag two seconds
        // after its own press.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;

            }
        }, 2000);

    }



    /**
     * Redraws the tab icon 1200 ms after any "tabschanged" broadcast; the broadcast's content is
     * ignored.
     */
    private BroadcastReceiver tabsChangedReceiver = new BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(Context context, Intent intent) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {



                            updateTabCountIcon();

                        }
                    });
                }
            }, 1200);
        }
    };
    private BroadcastReceiver nightReceiver = new BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(Context context, final Intent intent) {


            // Returns early when the extra is missing, so the later equals calls never see null.
            if (intent == null || intent.getStringExtra("enabled") == null)
                return;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only "true" and "false" change the overlay; any other value leaves
                            // it as it is.
                            if (intent.getStringExtra("enabled").equals("true"))
                            {
                                findViewById(R.id.night).setVisibility(View.VISIBLE);
                            }
                            else if (intent.getStringExtra("enabled").equals("false"))
                            {
                                findViewById(R.id.night).setVisibility(View.GONE);
                            }

                        }
                    });
                }
            }, 1000);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Asked on each resume, so a change in what getThemeBackground returns shows on
            // return; if any call fails, the remaining backgrounds keep their old value.
            findViewById(R.id.framell).setBackgroundResource(AppUtils.getThemeBackground(this));
            findViewById(R.id.bottomll).setBackgroundResource(AppUtils.getThemeBackground(this));
            findViewById(R.id.upperbottomll).setBackgroundResource(AppUtils.getThemeBackground(this));
        }
        catch (Exception ignored)
        {

        }

        AppUtils.applyNightMode(findViewById(R.id.night));



        // Registered here and unregistered in onStop, so broadcasts sent while this screen is
        // hidden are missed; the direct applyNightMode and updateTabCountIcon calls catch the
        // state up on return.
        LocalBroadcastManager.getInstance(this).registerReceiver(tabsChangedReceiver,
                new IntentFilter("tabschanged"));
        LocalBroadcastManager.getInstance(this).registerReceiver(nightReceiver,
                new IntentFilter("night"));
        updateTabCountIcon();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tabsChangedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(nightReceiver);
    }

    public void history(View view) {
        startActivity(new Intent(getApplicationContext(), HistoryActivity.class));

    }

    public void yt(View view) {
        startActivity(new Intent(FrontHome.this, MainActivity.class)
                .putExtra("tosearchfrontpage","https://www.youtube.com/"));


    }
    public void instagram(View view) {
        startActivity(new Intent(FrontHome.this, MainActivity.class)
                .putExtra("tosearchfrontpage","https://www.instagram.com/"));


    }
    public void fb(View view) {
        startActivity(new Intent(FrontHome.this, MainActivity.class)
                .putExtra("tosearchfrontpage","https://m.facebook.com/home.php"));


    }
    public void cnn(View view) {
        startActivity(new Intent(FrontHome.this, MainActivity.class)
                .putExtra("tosearchfrontpage","https://edition.cnn.com/"));


    }
    public void moreoprtions(View view)
    {
        // While the options panel is open, the tabs and settings icons turn INVISIBLE rather than
        // GONE, so they keep their space in the bar.
        if (findViewById(R.id.upperbottomll).getVisibility()==View.VISIBLE)
        {
            findViewById(R.id.upperbottomll).setVisibility(View.GONE);
            findViewById(R.id.tabs).setVisibility(View.VISIBLE);
            findViewById(R.id.settingsicon).setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.upperbottomll).setVisibility(View.VISIBLE);
            findViewById(R.id.tabs).setVisibility(View.INVISIBLE);
            findViewById(R.id.settingsicon).setVisibility(View.INVISIBLE);
        }

    }
    public void freebitco(View view)
    {
        BrowserSettings browserSettings=new BrowserSettings(this);
        // Blocking is switched off through BrowserSettings before this page opens; this screen
        // does not switch it back on.
        browserSettings.setBlockingEnabled(false);
        startActivity(new Intent(FrontHome.this, MainActivity.class)
                .putExtra("tosearchfrontpage","https://freebitco.in/?op=signup_page&r=REFERRAL_ID"));


    }
    public void ddg(View view)
    {


        startActivity(new Intent(FrontHome.this, MainActivity.class)
                .putExtra("tosearchfrontpage","https://www.duckduckgo.com/"));

    }
    public void nine_gag(View view)
    {


        startActivity(new Intent(FrontHome.this, MainActivity.class)
                .putExtra("tosearchfrontpage","https://9gag.com/"));

    }
    public void dailymotion(View view)
    {


        startActivity(new Intent(FrontHome.this, MainActivity.class)
                .putExtra("tosearchfrontpage","https://www.dailymotion.com/us"));

    }
    public void settingss(View view) {
        startActivity(new Intent(getApplicationContext(), SettingsActivity.class));

    }

    public void bookmarks(View view) {
        startActivity(new Intent(getApplicationContext(), BookmarksActviity.class));

    }

    public void tabs(View view) {
        // Tabs are synced first so the icon and the dialog both see the same count.
        AppUtils.syncTabs(this);
        updateTabCountIcon();
        new TabsDialog().show(FrontHome.this);

    }

    public void searchtransition(View view) {
        // On devices without transition support this tap does nothing.
        if(AppUtils.supportsTransitions()) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, "search");

            startActivity(new Intent(FrontHome.this, SearchAnimated.class),options.toBundle());
        }
    }
    public void night(View view){
        // The constructors do the work here and in noimages; neither object is kept.
        new NightMode(this);
    }
    public void noimages(View view){
       new NoImagesToggle(this);
    }

}
