/*
 * Keeps two tables in one SQLite file, one for spoken keywords and one for route searches, with
 * add, list and delete calls for each. Every call opens the database through SQLiteOpenHelper,
 * which creates the tables on first use. Both list calls sort by the autoincrement id, descending.
 */
package com.ixdetix.voice.navigation.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixdetix.voice.navigation.classes.RouteFinderHistory;
import com.ixdetix.voice.navigation.classes.VoiceHistoryData;

import java.util.ArrayList;

/**
 * The search history: spoken keywords and route searches, newest first.
 */
public class SqliteSearchHistory extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "SearchHistory.db";
    /**
     * Raising this runs onUpgrade, which drops both tables and all saved history.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_VOICE = "voice_history";
    private static final String TABLE_ROUTE = "route_history";

    public SqliteSearchHistory(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids never reuse values, so a higher id is always a later insert.
        db.execSQL("CREATE TABLE " + TABLE_VOICE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT NOT NULL)");
        // alternatives holds the boolean as 1 or 0.
        db.execSQL("CREATE TABLE " + TABLE_ROUTE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, source TEXT NOT NULL, destination TEXT NOT NULL, alternatives INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VOICE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ROUTE);
        onCreate(db);
    }

    /**
     * No duplicate check: saving the same keyword twice makes two rows.
     */
    public void addVoiceHistory(String keyword) {
        ContentValues values = new ContentValues();
        values.put("keyword", keyword);
        getWritableDatabase().insert(TABLE_VOICE, null, values);
    }

    public void addRouteHistory(String source, String destination, boolean alternatives) {
        ContentValues values = new ContentValues();
        values.put("source", source);
        values.put("destination", destination);
        values.put("alternatives", alternatives ? 1 : 0);
        getWritableDatabase().insert(TABLE_ROUTE, null, values);
    }

    public ArrayList<VoiceHistoryData> getVoiceHistoryDataList() {
        ArrayList<VoiceHistoryData> list = new ArrayList<>();
        // try-with-resources closes the cursor even if reading throws; an empty table gives an
        // empty list.
        try (Cursor cursor = getReadableDatabase().query(TABLE_VOICE, new String[]{"keyword"}, null, null, null, null, "id DESC")) {
            while (cursor.moveToNext()) {
                VoiceHistoryData data = new VoiceHistoryData();
                data.voice_keyword = cursor.getString(0);
                list.add(data);
            }
        }
        return list;
    }

    public ArrayList<RouteFinderHistory> getRouteHistory() {
        ArrayList<RouteFinderHistory> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE_ROUTE, new String[]{"id", "source", "destination", "alternatives"}, null, null, null, null, "id DESC")) {
            while (cursor.moveToNext()) {
                // The id comes back as text for deleteRouteHistoryByID; alternatives maps 1 to
                // true and anything else to false.
                list.add(new RouteFinderHistory(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3) == 1));
            }
        }
        return list;
    }

    /**
     * Voice rows are keyed by their keyword (compared trimmed), so every row with it goes.
     */
    public void deleteVoiceHistoryByID(String keyword) {
        // The stored value is trimmed in SQL but the argument is bound as given, so a stored "
        // Lyon" matches "Lyon".
        getWritableDatabase().delete(TABLE_VOICE, "TRIM(keyword) = ?", new String[]{keyword});
    }

    public void deleteRouteHistoryByID(String id) {
        // Removes at most one row, since id is the primary key.
        getWritableDatabase().delete(TABLE_ROUTE, "id = ?", new String[]{id});
    }

    public void deleteAllVoiceHistory() {
        // A null where clause deletes every row but keeps the table.
        getWritableDatabase().delete(TABLE_VOICE, null, null);
    }

    public void deleteAllRouteHistory() {
        getWritableDatabase().delete(TABLE_ROUTE, null, null);
    }
}
