/*
 * Withdraws consent: it wipes the app's private data folder except lib, stores "accepted" as "no",
 * clears user data, and restarts at the consent screen in a fresh task. deleteRecursive walks
 * depth-first, removing children before their folder, and reports whether every delete succeeded.
 * Cancel only closes the screen.
 */
package garnevan.browser.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;

import garnevan.browser.R;
import garnevan.browser.util.AppUtils;

public class ConsentWithdraw  extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.withdrwaconsent);
    }


    /**
     * Returns true for null input; children go first because delete() fails on a folder that is
     * not empty.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        boolean status = true;
        if (fileOrDirectory != null) {
            if (fileOrDirectory.isDirectory()) {
                String[] children = fileOrDirectory.list();
                for (int i = 0; i < children.length; i++) {
                    // The recursive call sits left of && so it still runs after an earlier
                    // failure, while one false keeps the result false.
                    status = deleteRecursive(new File(fileOrDirectory, children[i])) && status;
                }
            }
            status = fileOrDirectory.delete() && status;
        }
        return status;

    }

    public void clearAppData() {
        // clearing app data, keeping the native libraries
        File dir = new File(getCacheDir().getParent());
        if (dir.exists()) {
            String[] children = dir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteRecursive(new File(dir, s));
                }
            }
        }
    }
    public void withdraw(View view)
    {
        // Errors while wiping are swallowed so the consent flag and the restart still happen.
        try {
            clearAppData();

        }
        catch (Exception ignored){

        }
        // Saved after clearAppData, so the wipe cannot erase this value.
        AppUtils.savePreference(this,"accepted","no");

        AppUtils.clearUserData(this);
        Intent intent = new Intent(ConsentWithdraw.this,ConsentActivity.class);
        // start in a fresh task, clearing the existing activities
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);


        finish();

    }
    public void cancel(View view)
    {
        finish();
    }
}
