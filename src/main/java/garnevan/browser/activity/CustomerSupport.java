/*
 * Lets the user write a message and hand it to a mail app as a new mail to the support address
 * with a fixed subject. An empty text box gets a toast instead.
 */
package garnevan.browser.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import garnevan.browser.R;
import garnevan.browser.util.AppUtils;

public class CustomerSupport extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customersupport);

        Toolbar toolbbar=findViewById(R.id.settingsbar);
        setSupportActionBar(toolbbar);
        setTitle("Contact Support");



        // The night overlay view is passed to applyNightMode after the layout is set, as the other
        // screens do.
        AppUtils.applyNightMode( findViewById(R.id.night));
    }
    public void send(View view)
    {
        EditText editText=findViewById(R.id.msg);
        // Only a zero-length message is refused; whitespace alone still goes out.
        if (editText.getText().toString().length()>0)
        {
            // ACTION_SENDTO with a mailto URI limits the targets to apps that handle mail
            // addresses.
            Intent send = new Intent(Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", "support@mail.example", null));
            send.putExtra(Intent.EXTRA_SUBJECT, "Hey, i am a user of 5g Browser");
            send.putExtra(Intent.EXTRA_TEXT, editText.getText().toString());
            // The chooser asks each time instead of using a default app.
            startActivity(Intent.createChooser(send, "Send email..."));
        }
        else {
            Toast.makeText(this, "Write something to send", Toast.LENGTH_SHORT).show();
        }

    }
}
