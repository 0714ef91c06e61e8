/*
 * Shows a title and body passed as the "title" and "text" extras in a scrolling reader with a
 * toolbar. An invert menu item swaps between black-on-white and white-on-black, and the up arrow
 * closes the screen.
 */
package garnevan.browser.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ScrollView;
import android.widget.TextView;

import garnevan.browser.R;

public class ReadingActivity extends AppCompatActivity {


        /**
         * True means white background with black text; each invert tap flips it, and the screen
         * starts light.
         */
        boolean lightBackground = true;

        TextView titleView;
        TextView bodyView;


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.reading);

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);


            titleView = findViewById(R.id.textViewTitle);
            // Both extras are read as strings from the launching intent's extras bundle.
            titleView.setText(getIntent().getExtras().getString("title"));

            bodyView = findViewById(R.id.textViewBody);
            bodyView.setText(getIntent().getExtras().getString("text"));

            //Otherwise the action bar will not display the back arrow
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            // Clears the activity title so the toolbar shows only the menu and up arrow.
            setTitle("");
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.reading, menu);
            return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();

            if (id == android.R.id.home) {
                finish();
                return true;
            } else if(id == R.id.action_invert)
            {
                // Flips the flag first, then paints the scroll view and both text views to match
                // the new state.
                lightBackground = !lightBackground;
                ScrollView scrollView = findViewById(R.id.scroll);
                if (!lightBackground)
                {
                    scrollView.setBackgroundColor(Color.BLACK);
                    titleView.setTextColor(Color.WHITE);
                    bodyView.setTextColor(Color.WHITE);
                } else {
                    scrollView.setBackgroundColor(Color.WHITE);
                    titleView.setTextColor(Color.BLACK);
                    bodyView.setTextColor(Color.BLACK);
                }

            }

            return false;
        }

    }
