/*
 * Stores visited pages in an SQLite table with an autoincrementing id, a url and a title. WebTab
 * calls addHistory when a page finishes loading. getAllHistory returns the rows as PageInfo
 * ordered by id descending, so the latest visit comes first. deleteAll empties the table for
 * AppUtils.clearUserData. Each method opens the database, does its work and closes it again.
 */
package garnevan.browser.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import garnevan.browser.model.PageInfo;

/**
 * The pages that finished loading in a tab, newest first.
 */
public class HistoryDatabase extends SQLiteOpenHelper {

    private static final String TABLE = "history";

    public HistoryDatabase(Context context) {
        super(context, "history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, title TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and creates it anew, so stored history is lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void addHistory(String url, String title) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("title", title);
        SQLiteDatabase db = getWritableDatabase();
        // Revisits insert new rows; an address can appear many times.
        db.insert(TABLE, null, values);
        db.close();
    }

    public List<PageInfo> getAllHistory() {
        List<PageInfo> pages = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // The projection order fixes the indexes read below: 0 is url and 1 is title.
        Cursor cursor = db.query(TABLE, new String[]{"url", "title"}, null, null, null, null, "id DESC");
        while (cursor.moveToNext()) {
            pages.add(new PageInfo(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        db.close();
        return pages;
    }

    public void deleteAll() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE, null, null);
        db.close();
    }
}
