/*
 * Reads and writes tbl_score rows as Score objects through a DatabaseOpenHelper. Each public
 * method gets a database from the helper and closes it in a finally block. save inserts or updates
 * a row and then calls loadById to return the row as the database now holds it. Every read path,
 * whether by id, by raw SQL or by listing, turns cursor rows into Score objects with getDto, which
 * reads columns by position. Any raw query passed in must therefore return tbl_score's columns in
 * table order, starting with _id.
 */
package com.beldavan.tictactoe.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldavan.tictactoe.database.dto.Score;

import java.util.ArrayList;
import java.util.List;

public class ScoreDao {

    /**
     * Created once per DAO. It is the source of every database handle used here.
     */
    private DatabaseOpenHelper helper = null;

    public ScoreDao(Context context) {
        this.helper = new DatabaseOpenHelper(context);
    }

    /**
     * Saves a Score entity.
     *
     * @param dto Score entity
     * @return saved Score entity
     */
    public Score save(Score dto) {

        SQLiteDatabase db = helper.getWritableDatabase();
        try {

            ContentValues val = new ContentValues();
            // Only non-null fields are written. On update, a field left null keeps its current
            // column value. On insert, the column gets whatever default the table defines.
            if (dto.getStageId() != null) val.put("stage_id", dto.getStageId());
            if (dto.getMaxScore() != null) val.put("max_score", dto.getMaxScore());
            if (dto.getMinScore() != null) val.put("min_score", dto.getMinScore());
            if (dto.getLastScore() != null) val.put("last_score", dto.getLastScore());
            if (dto.getWinTimes() != null) val.put("win_times", dto.getWinTimes());
            if (dto.getLoseTimes() != null) val.put("lose_times", dto.getLoseTimes());
            if (dto.getDrawTimes() != null) val.put("draw_times", dto.getDrawTimes());
            if (dto.getResignTimes() != null) val.put("resign_times", dto.getResignTimes());
            if (dto.getWinningStreak() != null) val.put("winning_streak", dto.getWinningStreak());
            if (dto.getMaxWinningStreak() != null) val.put("max_winning_streak", dto.getMaxWinningStreak());
            if (dto.getLosingStreak() != null) val.put("losing_streak", dto.getLosingStreak());
            if (dto.getMaxLosingStreak() != null) val.put("max_losing_streak", dto.getMaxLosingStreak());
            if (dto.getTotalPlayTime() != null) val.put("total_play_time", dto.getTotalPlayTime());
            if (dto.getUnlocked() != null) val.put("unlocked", dto.getUnlocked());

            // A null rowid means a new row. SQLiteDatabase.insert returns the new row id, or -1 on
            // failure, in which case loadById(-1) finds nothing and save returns null.
            Long id = dto.getRowid();
            if (id == null) { // insert new row
                id = db.insert("tbl_score", null, val);
            } else { // update a row with id.
                // If no row has this id, nothing changes and the reload below returns null.
                db.update("tbl_score", val, "_id=?", new String[] { String.valueOf(id) });
            }

            // Returns a freshly read Score, not dto, so the caller sees every column as stored,
            // including ones that dto left null.
            return loadById(id);
        } finally {
            db.close();
        }
    }

    /**
     * Deletes a Score entity.
     *
     * @param dto Score entity
     */
    public void delete(Score dto) {

        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // A null rowid becomes the string "null", which matches no integer _id, so nothing is
            // deleted.
            db.delete("tbl_score", "_id=?", new String[] {String.valueOf(dto.getRowid()) });
        } finally {
            db.close();
        }
    }

    /**
     * Loads a Score entity by a query.
     *
     * @param query query statement to search
     * @return Score matches with the query
     */
    public Score loadByQuery(String query) {

        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            Score dto = null;
            // The SQL runs exactly as given, with no bind arguments. Only the first result row is
            // mapped, and null is returned when there are no rows.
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
     * Loads a Score entity by a id.
     *
     * @param id primary key to search
     * @return Score matches with the id
     */
    public Score loadById(Long id) {

        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            Score dto = null;
            // String.valueOf on a null id gives "null", which matches no row, so the result is
            // null.
            Cursor c = db.query("tbl_score", null, "_id=?", new String[] { String.valueOf(id) }, null, null, null);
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
    public List<Score> list(String query) {

        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            List<Score> list = new ArrayList<Score>();
            Cursor c;
            // A null query lists every row of tbl_score ordered by _id. Otherwise the raw SQL
            // decides which rows come back and in what order.
            if (query == null) {
                c = db.query("tbl_score", null, null, null, null, null, "_id");
            } else {
                c = db.rawQuery(query, null);
            }
            // getList has already closed c, so the close on the next line acts on a closed cursor.
            list = getList(c);
            c.close();
            return list;
        } finally {
            db.close();
        }
    }

    /**
     * Returns Score list from cursor.
     *
     * @param c cursor with data
     */
    public List<Score> getList(Cursor c) {
        // Walks from the first row to past the last and maps each row with getDto. An empty cursor
        // gives an empty list. The cursor is closed before returning, so the caller cannot reuse
        // it.
        List<Score> list = new ArrayList<Score>();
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
     * Returns Score entity from cursor.
     */
    private Score getDto(Cursor cursor) {
        // The indexes follow tbl_score's column order: 0 is _id, 1 to 14 are stage_id through
        // unlocked, and 14 is unlocked.
        Score dto = new Score();
        dto.setRowid(cursor.getLong(0));
        dto.setStageId(cursor.getInt(1));
        dto.setMaxScore(cursor.getInt(2));
        dto.setMinScore(cursor.getInt(3));
        dto.setLastScore(cursor.getInt(4));
        dto.setWinTimes(cursor.getInt(5));
        dto.setLoseTimes(cursor.getInt(6));
        dto.setDrawTimes(cursor.getInt(7));
        dto.setResignTimes(cursor.getInt(8));
        dto.setWinningStreak(cursor.getInt(9));
        dto.setMaxWinningStreak(cursor.getInt(10));
        dto.setLosingStreak(cursor.getInt(11));
        dto.setMaxLosingStreak(cursor.getInt(12));
        dto.setTotalPlayTime(cursor.getInt(13));
        dto.setUnlocked(cursor.getInt(14));
        return dto;
    }
}
