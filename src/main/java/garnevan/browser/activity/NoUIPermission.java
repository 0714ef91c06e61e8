/*
 * Requests external storage write and read permissions behind a bare layout. When the first
 * requested permission is granted, it starts FrontHome; otherwise it shows a toast. It finishes in
 * both cases.
 */
package garnevan.browser.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import garnevan.browser.R;

public class NoUIPermission extends AppCompatActivity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            setContentView(R.layout.noui);

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            switch (requestCode) {
                case 1: {
                    // Only the first result, the write permission, decides the outcome. An empty
                    // array, which comes back when the request is interrupted, counts as denied.
                    if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(this, FrontHome.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                    }
                    // Finishing here keeps this activity out of the back stack whether or not
                    // permission was given.
                    finish();
                }
            }
        }
    }
