/*
 * Shows a static permissions information layout, wraps its context with ViewPump for inflation,
 * and uses the layout's toolbar as the action bar titled "Permissions".
 */
package garnevan.browser.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import garnevan.browser.R;

public class PermissionsInfo extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permissionsinfo);
        Toolbar toolbar = findViewById(R.id.settingsbar);

        // The toolbar becomes the action bar first, so the title set next appears on it.
        setSupportActionBar(toolbar);
        setTitle("Permissions");
    }
}
