package com.velsato.frame.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velsato.frame.model.UserModel;
import com.velsato.frame.util.JsonUtil;

/**
 * Users stored on the device: the logged-in one (isMe) and the chat partners seen.
 */
public class UserDao {
    private static UserDao instance;
    private final BaseDao dao;

    private UserDao(Context context) {
        dao = new BaseDao(context);
    }

    public static synchronized UserDao getInstance(Context context) {
        if (instance == null) instance = new UserDao(context);
        return instance;
    }

    /** The logged-in user, or null. */
    public UserModel getUser() {
        return query("isMe = 1", null);
    }

    public UserModel getUser(long userId) {
        return query("userId = ?", new String[]{String.valueOf(userId)});
    }

    private UserModel query(String where, String[] args) {
        Cursor c = dao.getReadableDatabase().query("user", new String[]{"json"}, where, args, null, null, null);
        try {
            return c.moveToFirst() ? JsonUtil.Json2T(c.getString(0), UserModel.class) : null;
        } finally {
            c.close();
        }
    }

    /** Inserts or replaces the row of user.getUserId(); a logged-in user is the only isMe row. */
    public UserModel saveOrUpdateUser(UserModel user) {
        SQLiteDatabase db = dao.getWritableDatabase();
        if (user.isMe()) {
            ContentValues notMe = new ContentValues();
            notMe.put("isMe", 0);
            db.update("user", notMe, "isMe = 1", null);
        }
        ContentValues values = new ContentValues();
        values.put("userId", user.getUserId());
        values.put("isMe", user.isMe() ? 1 : 0);
        values.put("json", JsonUtil.Object2Json(user));
        db.replace("user", null, values);
        return getUser(user.getUserId());
    }

    /** Logout: the stored login is forgotten. */
    public void deleteMe() {
        dao.getWritableDatabase().delete("user", "isMe = 1", null);
    }
}
