/*
 * Shows a full-screen set of gradient choices with the action bar hidden. Each click handler
 * constructs a GradientTheme with this activity and a fixed number. Whatever applying or saving
 * happens lives in that constructor, so the handlers differ only by the number they pass.
 */
package garnevan.browser.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import garnevan.browser.R;
import garnevan.browser.ui.GradientTheme;

public class ChooseTheme extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The support action bar can be absent under some themes, hence the null check before
        // hiding it.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.choosetheme);





    }
    /**
     * A public method taking only a View is the form an XML onClick handler needs; renaming any of
     * these breaks a layout that refers to it, and the View argument is unused.
     */
    public void gradient2(View view)
    {

        new GradientTheme(this,2);

    }
    public void gradient5(View view)
    {

        new GradientTheme(this,5);

    }
    public void gradient6(View view)
    {

        new GradientTheme(this,6);

    }
    public void gradient7(View view)
    {

        new GradientTheme(this,7);

    }
    public void gradient8(View view)
    {

        new GradientTheme(this,8);

    }
    public void gradient9(View view)
    {

        new GradientTheme(this,9);

    }
    public void gradient10(View view)
    {

        new GradientTheme(this,10);

    }
    public void gradient11(View view)
    {

        new GradientTheme(this,11);

    }
    public void gradient12(View view)
    {

        new GradientTheme(this,12);

    }
    /**
     * Spelled grdient13; any layout reference must use exactly this spelling.
     */
    public void grdient13(View view)
    {

        new GradientTheme(this,13);

    }
    public void gradient14(View view)
    {

        new GradientTheme(this,14);

    }
    public void gradient15(View view)
    {

        new GradientTheme(this,15);

    }
    public void gradient17(View view)
    {

        new GradientTheme(this,17);

    }
    public void gradient18(View view)
    {

        new GradientTheme(this,18);

    }
    public void gradient19(View view)
    {

        new GradientTheme(this,19);

    }
}
