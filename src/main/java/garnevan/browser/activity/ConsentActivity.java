/*
 * Gates the app on a stored consent flag. When the "accepted" preference is "yes", it forwards
 * straight to NoUIPermission and finishes without showing anything; otherwise it shows the consent
 * screen. The continuee path saves consent directly, while accept first shows the terms in a
 * dialog and saves only on Accept. On both paths the flag is written before NoUIPermission starts,
 * so later launches skip this screen.
 */
package garnevan.browser.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import garnevan.browser.R;
import garnevan.browser.util.AppUtils;

public class ConsentActivity extends AppCompatActivity {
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


        // The null test must come first, or a missing preference would throw on equals; any value
        // but "yes", including the "no" written on withdrawal, shows the screen.
        if (AppUtils.getPreference(ConsentActivity.this, "accepted") != null && AppUtils.getPreference(ConsentActivity.this, "accepted").equals("yes")) {
            startActivity(new Intent(ConsentActivity.this, NoUIPermission.class));
            // Finishing drops this screen from the back stack, so Back from NoUIPermission does
            // not return here.
            finish();
        }
        else {


            // The layout is inflated only on this branch; the forwarding branch never shows it.
            setContentView(R.layout.consentactivity);
        }

    }
    public void continuee(View view){

        AppUtils.savePreference(this,"accepted","yes");
        startActivity(new Intent(this, NoUIPermission.class));
        finish();
    }
    public void accept(View view)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Terms and Conditions");
        builder.setMessage(getString(R.string.terms));
        builder.setPositiveButton("Accept",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AppUtils.savePreference(ConsentActivity.this,"accepted","yes");
                startActivity(new Intent(ConsentActivity.this, NoUIPermission.class));

                finish();
            }
        });
        builder.setNegativeButton("Decline",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Decline records nothing and keeps this screen open, so the user can still accept
                // later.
                Toast.makeText(ConsentActivity.this, "You can close and uninstall the app", Toast.LENGTH_LONG).show();



            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();



    }

}
