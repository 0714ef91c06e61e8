/*
 * Builds the main settings list from R.xml.settings and turns each preference, found by key, into
 * a click action: opening other activities, the store listing or privacy page, a terms dialog, or
 * the night-mode control. The "second" entry swaps the list in place for R.xml.settings3 and sets
 * the SettingsState flag that SettingsActivity reads to return to this list on Back. Separately, a
 * result for request code 1 carrying a bitmap in its "data" extra is saved as a PNG in the app's
 * files directory.
 */
package garnevan.browser.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import garnevan.browser.R;
import garnevan.browser.ui.NightMode;
import garnevan.browser.util.SettingsState;

public class SettingsFragment extends PreferenceFragment {
    private void openThemeChooser() {
        startActivity(new Intent(getActivity(), ChooseTheme.class));
    }

    private void showTerms() {
        // Neither button records a choice: Accept only dismisses, and Decline dismisses and shows
        // a long toast.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Terms and Conditions");
        builder.setMessage(getString(R.string.terms));
        builder.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }

        });
        builder.setNegativeButton("Decline", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                Toast.makeText(getActivity(), "You can close and uninstall the app", Toast.LENGTH_LONG).show();
            }
        });
        builder.create().show();
    }

    private void openConsent() {
        startActivity(new Intent(getActivity(), ConsentWithdraw.class));
    }

    private void openStoreListing() {
        try {
            // The market scheme opens the store app; when no app handles it,
            // ActivityNotFoundException switches to the same listing on the web. Both the rating
            // and update entries use this.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + "garnevan.browser")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + "garnevan.browser")));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 1 with a returned intent is handled; every other result is ignored.
        if (requestCode == 1 && intent != null) {
            try {
                // A null extras bundle throws here and is swallowed by the outer catch; a missing
                // "data" entry leaves bitmap null, which then fails inside the thread instead.
                final Bitmap bitmap = intent.getExtras().getParcelable("data");
                // Compression and file writing run off the UI thread; the outcome is never
                // reported back.
                Thread write_img = new Thread(new Runnable() {
                    public void run() {
                        File file = new File(getActivity().getFilesDir(), "drawer_image.png");
                        // Append set to false overwrites any earlier image; quality 100 is the
                        // maximum, though PNG output is lossless and ignores it.
                        try (FileOutputStream fileOutputStream = new FileOutputStream(file, false)) {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                            fileOutputStream.flush();
                        } catch (Exception ignored) {
                        }
                    }
                });
                write_img.start();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every key looked up below must exist in R.xml.settings, since findPreference returns
        // null otherwise and setting the listener would throw.
        addPreferencesFromResource(R.xml.settings);

        findPreference("consent").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                openConsent();
                // Returning true marks the click as handled, as in each listener here.
                return true;
            }
        });


        findPreference("night").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Constructing NightMode with the activity is the whole action; the instance is
                // not kept.
                new NightMode(getActivity());
                return true;
            }
        });

        findPreference("support").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(getActivity(), CustomerSupport.class));
                return true;
            }
        });


        findPreference("rating").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                openStoreListing();
                return true;
            }
        });

        findPreference("checkupdates").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                openStoreListing();
                return true;
            }
        });

        findPreference("theme").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                openThemeChooser();
                return true;
            }
        });

        findPreference("terms").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showTerms();
                return true;
            }
        });

        findPreference("privacy").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse("https://docs.example/terms/privacy.html"));
                // ACTION_VIEW lets whichever app handles https links show the page.
                getActivity().startActivity(browserIntent);
                return true;
            }
        });

        findPreference("information").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(getActivity(), PermissionsInfo.class));
                return true;
            }
        });

        // Final so the listener can read its title after the list is replaced.
        final Preference second = findPreference("second");
        second.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Removing all entries first replaces the list rather than appending to it; the
                // listeners set above belong to the removed preferences and do not carry over.
                getPreferenceScreen().removeAll();
                addPreferencesFromResource(R.xml.settings3);
                // SettingsActivity puts back the settings title when Back restores the root list.
                getActivity().setTitle(second.getTitle());
                SettingsState.setSecondScreenOpen(true);
                return true;
            }
        });

    }


}
