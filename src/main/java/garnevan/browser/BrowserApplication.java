package garnevan.browser;

import android.app.Application;

import io.paperdb.Paper;

public class BrowserApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Bookmarks and searches are kept in Paper's book, which needs a context first.
        Paper.init(this);
    }
}
