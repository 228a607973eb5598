package com.beldavan.tictactoe.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldavan.tictactoe.database.dto.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for tbl_user. Each call opens and closes its own database handle.
 */
public class UserDao {

    private DatabaseOpenHelper helper = null;

    public UserDao(Context context) {
        this.helper = new DatabaseOpenHelper(context);
    }

    /**
     * Saves a User entity.
     *
     * @param dto User entity
     * @return saved User entity
     */
    public User save(User dto) {

        SQLiteDatabase db = helper.getWritableDatabase();
        try {

            // Null fields are skipped. An update keeps the stored value for those columns, and an
            // insert omits them.
            ContentValues val = new ContentValues();
            if (dto.getDeviceId() != null) val.put("device_id", dto.getDeviceId());
            if (dto.getUserName() != null) val.put("user_name", dto.getUserName());
            if (dto.getCurrentCash() != null) val.put("current_cash", dto.getCurrentCash());
            if (dto.getCurrentCoin() != null) val.put("current_coin", dto.getCurrentCoin());
            if (dto.getTotalPlayTime() != null) val.put("total_play_time", dto.getTotalPlayTime());
            if (dto.getLastLoginTime() != null) val.put("last_login_time", dto.getLastLoginTime());

            // No rowid means insert. Otherwise the existing row with this _id is updated in place.
            Long id = dto.getRowid();
            if (id == null) { // insert new row
                // A failed insert returns -1, so the reload below returns null.
                id = db.insert("tbl_user", null, val);
            } else { // update a row with id.
                db.update("tbl_user", val, "_id=?", new String[] { String.valueOf(id) });
            }

            // Returns the row as read back from tbl_user, not the dto given.
            return loadById(id);
        } finally {
            db.close();
        }
    }

    /**
     * Deletes a User entity.
     *
     * @param dto User entity
     */
    public void delete(User dto) {

        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // A null rowid becomes the text "null" and matches no row.
            db.delete("tbl_user", "_id=?", new String[] {String.valueOf(dto.getRowid()) });
        } finally {
            db.close();
        }
    }

    /**
     * Loads a User entity by a query.
     *
     * @param query query statement to search
     * @return User matches with the query
     */
    public User loadByQuery(String query) {

        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            User dto = null;
            // The query text is executed unchanged. Only its first row is mapped, and null is
            // returned if it has none.
            Cursor c = db.rawQuery(query, null);
            if (c.moveToFirst()) {
                dto = getDto(c);
            }
            c.close();
            return dto;
        } finally {
            db.close();
        }
    }

    /**
     * Loads a User entity by a id.
     *
     * @param id primary key to search
     * @return User matches with the id
     */
    public User loadById(Long id) {

        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            User dto = null;
            Cursor c = db.query("tbl_user", null, "_id=?", new String[] { String.valueOf(id) }, null, null, null);
            if (c.moveToFirst()) {
                dto = getDto(c);
            }
            c.close();
            return dto;
        } finally {
            db.close();
        }
    }

    /**
     * Lists rows as a list.
     *
     * @param query query statement, or null for all rows
     * @return matching records as a list
     */
    public List<User> list(String query) {

        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            List<User> list = new ArrayList<User>();
            Cursor c;
            if (query == null) {
                // With no query, every user is returned ordered by _id.
                c = db.query("tbl_user", null, null, null, null, null, "_id");
            } else {
                c = db.rawQuery(query, null);
            }
            list = getList(c);
            c.close();
            return list;
        } finally {
            db.close();
        }
    }

    /**
     * Returns User list from cursor.
     *
     * @param c cursor with data
     */
    public List<User> getList(Cursor c) {
        // Returns an empty list when the cursor has no rows, and always closes the cursor.
        List<User> list = new ArrayList<User>();
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                list.add(getDto(c));
                c.moveToNext();
            }
        }
        c.close();
        return list;
    }
    /**
     * Returns User entity from cursor.
     */
    private User getDto(Cursor cursor) {
        // Mapping is positional: _id, device_id, user_name, current_cash, current_coin,
        // total_play_time, last_login_time. A raw query must select columns in that order.
        User dto = new User();
        dto.setRowid(cursor.getLong(0));
        dto.setDeviceId(cursor.getString(1));
        dto.setUserName(cursor.getString(2));
        dto.setCurrentCash(cursor.getInt(3));
        dto.setCurrentCoin(cursor.getInt(4));
        dto.setTotalPlayTime(cursor.getInt(5));
        dto.setLastLoginTime(cursor.getString(6));
        return dto;
    }
}
