/*
 * Creates the user and score tables the first time the database file is opened, then seeds them.
 * It adds one main user row at _id 0 holding this device's id and zeroed totals, and ten score
 * rows, one per stage, with every counter at zero. The DAOs read columns by position, so the
 * CREATE TABLE order is part of the contract. Nothing happens on upgrade, so a raised version
 * leaves existing tables as they are.
 */
package com.beldavan.tictactoe.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.telephony.TelephonyManager;

import com.beldavan.tictactoe.database.dto.Score;
import com.beldavan.tictactoe.database.dto.User;

/**
 * Opens the game database. Its columns come in the order UserDao and ScoreDao read them by
 * position.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "tictactoe.db";
    /**
     * SQLiteOpenHelper stores this number in the file; onCreate runs only for a new file, and
     * onUpgrade only when this value is higher than the stored one.
     */
    private static final int DATABASE_VERSION = 1;

    /** One score row per AI level 1 to 10, _id 0 to 9. */
    private static final int SCORE_ROWS = 10;

    /**
     * Kept only for the phone service lookup in onCreate.
     */
    private final Context context;

    public DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + User.TABLE_NAME + " ("
                + User.COLUMN_ID + " INTEGER PRIMARY KEY, "
                + User.COLUMN_DEVICE_ID + " TEXT, "
                + User.COLUMN_USER_NAME + " TEXT, "
                + User.COLUMN_CURRENT_CASH + " INTEGER, "
                + User.COLUMN_CURRENT_COIN + " INTEGER, "
                + User.COLUMN_TOTAL_PLAY_TIME + " INTEGER, "
                + User.COLUMN_LAST_LOGIN_TIME + " TEXT)");
        db.execSQL("CREATE TABLE " + Score.TABLE_NAME + " ("
                + Score.COLUMN_ID + " INTEGER PRIMARY KEY, "
                + Score.COLUMN_STAGE_ID + " INTEGER, "
                + Score.COLUMN_MAX_SCORE + " INTEGER, "
                + Score.COLUMN_MIN_SCORE + " INTEGER, "
                + Score.COLUMN_LAST_SCORE + " INTEGER, "
                + Score.COLUMN_WIN_TIMES + " INTEGER, "
                + Score.COLUMN_LOSE_TIMES + " INTEGER, "
                + Score.COLUMN_DRAW_TIMES + " INTEGER, "
                + Score.COLUMN_RESIGN_TIMES + " INTEGER, "
                + Score.COLUMN_WINNING_STREAK + " INTEGER, "
                + Score.COLUMN_MAX_WINNING_STREAK + " INTEGER, "
                + Score.COLUMN_LOSING_STREAK + " INTEGER, "
                + Score.COLUMN_MAX_LOSING_STREAK + " INTEGER, "
                + Score.COLUMN_TOTAL_PLAY_TIME + " INTEGER, "
                + Score.COLUMN_UNLOCKED + " INTEGER)");

        // Every screen reads the main user by _id 0, which an insert without an _id never gets.
        ContentValues user = new ContentValues();
        user.put(User.COLUMN_ID, User.MAIN_USER_ID);
        // The device id is read once at creation and stored; RankingActivityTest sends it to the
        // ranking server as device_id.
        user.put(User.COLUMN_DEVICE_ID,
                ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
        user.put(User.COLUMN_USER_NAME, "Player");
        user.put(User.COLUMN_CURRENT_CASH, 0);
        user.put(User.COLUMN_CURRENT_COIN, 0);
        user.put(User.COLUMN_TOTAL_PLAY_TIME, 0);
        // The last login column is left null here; TitleActivityTest expects it filled once the
        // title screen pauses.
        db.insert(User.TABLE_NAME, null, user);

        // Every score column but _id and stage_id, so each seeded row starts with all counts at
        // zero.
        String[] counts = { Score.COLUMN_MAX_SCORE, Score.COLUMN_MIN_SCORE, Score.COLUMN_LAST_SCORE,
                Score.COLUMN_WIN_TIMES, Score.COLUMN_LOSE_TIMES, Score.COLUMN_DRAW_TIMES,
                Score.COLUMN_RESIGN_TIMES, Score.COLUMN_WINNING_STREAK, Score.COLUMN_MAX_WINNING_STREAK,
                Score.COLUMN_LOSING_STREAK, Score.COLUMN_MAX_LOSING_STREAK, Score.COLUMN_TOTAL_PLAY_TIME,
                Score.COLUMN_UNLOCKED };
        // Row i gets _id i and stage_id i + 1: i = 0 gives _id 0 and stage 1, and i = 9 gives _id
        // 9 and stage 10.
        for (int i = 0; i < SCORE_ROWS; i++) {
            ContentValues score = new ContentValues();
            score.put(Score.COLUMN_ID, i);
            score.put(Score.COLUMN_STAGE_ID, i + 1);
            for (String column : counts) {
                score.put(column, 0);
            }
            db.insert(Score.TABLE_NAME, null, score);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
