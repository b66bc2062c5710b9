package com.velsato.frame.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velsato.cat26.F;

/**
 * The app's local database (F.DB_NAME): the users known on this device.
 */
public class BaseDao extends SQLiteOpenHelper {

    public BaseDao(Context context) {
        super(context.getApplicationContext(), F.DB_NAME, null, 1);
    }

    /** Opens (and on first use creates) the database. */
    public void init() {
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user (userId INTEGER PRIMARY KEY, isMe INTEGER NOT NULL, json TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
