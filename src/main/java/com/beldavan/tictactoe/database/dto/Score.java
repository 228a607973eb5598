/*
 * Holds one tbl_score row as boxed, nullable fields, alongside constants that name the table and
 * its columns. A null field means "not set". ScoreDao.save leaves null fields out of the insert or
 * update, and ScoreDao.getDto fills every field from a cursor by column position.
 */
package com.beldavan.tictactoe.database.dto;

import java.io.Serializable;

public class Score implements Serializable {

    /** TABLE name tbl_score */
    public static final String TABLE_NAME = "tbl_score";

    /** COLUMN name _id */
    public static final String COLUMN_ID = "_id";
    /** COLUMN name stage_id */
    public static final String COLUMN_STAGE_ID = "stage_id";
    /** COLUMN name max_score */
    public static final String COLUMN_MAX_SCORE = "max_score";
    /** COLUMN name min_score */
    public static final String COLUMN_MIN_SCORE = "min_score";
    /** COLUMN name last_score */
    public static final String COLUMN_LAST_SCORE = "last_score";
    /** COLUMN name win_times */
    public static final String COLUMN_WIN_TIMES = "win_times";
    /** COLUMN name lose_times */
    public static final String COLUMN_LOSE_TIMES = "lose_times";
    /** COLUMN name draw_times */
    public static final String COLUMN_DRAW_TIMES = "draw_times";
    /** COLUMN name resign_times */
    public static final String COLUMN_RESIGN_TIMES = "resign_times";
    /** COLUMN name winning_streak */
    public static final String COLUMN_WINNING_STREAK = "winning_streak";
    /** COLUMN name max_winning_streak */
    public static final String COLUMN_MAX_WINNING_STREAK = "max_winning_streak";
    /** COLUMN name losing_streak */
    public static final String COLUMN_LOSING_STREAK = "losing_streak";
    /** COLUMN name max_losing_streak */
    public static final String COLUMN_MAX_LOSING_STREAK = "max_losing_streak";
    /** COLUMN name total_play_time */
    public static final String COLUMN_TOTAL_PLAY_TIME = "total_play_time";
    /** COLUMN name unlocked */
    public static final String COLUMN_UNLOCKED = "unlocked";

    /** id */
    private Long rowid = null;
    /** stage_id */
    private Integer stageId = null;
    /** max_score */
    private Integer maxScore = null;
    /** min_score */
    private Integer minScore = null;
    /** last_score */
    private Integer lastScore = null;
    /** win_times */
    private Integer winTimes = null;
    /** lose_times */
    private Integer loseTimes = null;
    /** draw_times */
    private Integer drawTimes = null;
    /** resign_times */
    private Integer resignTimes = null;
    /** winning_streak */
    private Integer winningStreak = null;
    /** max_winning_streak */
    private Integer maxWinningStreak = null;
    /** losing_streak */
    private Integer losingStreak = null;
    /** max_losing_streak */
    private Integer maxLosingStreak = null;
    /** total_play_time */
    private Integer totalPlayTime = null;
    /** unlocked */
    private Integer unlocked = null;

    /**
     * When null, ScoreDao.save inserts a new row. Otherwise save updates the row whose _id equals
     * this value.
     */
    public Long getRowid() {
        return rowid;
    }
    /**
     * ScoreDao.getDto sets this from column 0. Setting it on a new object makes save update that
     * existing row instead of inserting one.
     */
    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }
    public Integer getStageId() {
        return stageId;
    }
    /**
     * Written to stage_id by save only when non-null. getDto reads it back from column 1.
     */
    public void setStageId(Integer stageId) {
        this.stageId = stageId;
    }
    public Integer getMaxScore() {
        return maxScore;
    }
    /**
     * The value is stored as given. This class does not compare it with minScore.
     */
    public void setMaxScore(Integer maxScore) {
        this.maxScore = maxScore;
    }
    public Integer getMinScore() {
        return minScore;
    }
    public void setMinScore(Integer minScore) {
        this.minScore = minScore;
    }
    public Integer getLastScore() {
        return lastScore;
    }
    /**
     * Setting null here and saving leaves last_score unchanged in the database rather than
     * clearing it.
     */
    public void setLastScore(Integer lastScore) {
        this.lastScore = lastScore;
    }
    public Integer getWinTimes() {
        return winTimes;
    }
    /**
     * save writes the value rather than adding to it. To record a win, load the row, set the count
     * to one more (for example 3 becomes 4), and save.
     */
    public void setWinTimes(Integer winTimes) {
        this.winTimes = winTimes;
    }
    public Integer getLoseTimes() {
        return loseTimes;
    }
    public void setLoseTimes(Integer loseTimes) {
        this.loseTimes = loseTimes;
    }
    public Integer getDrawTimes() {
        return drawTimes;
    }
    public void setDrawTimes(Integer drawTimes) {
        this.drawTimes = drawTimes;
    }
    public Integer getResignTimes() {
        return resignTimes;
    }
    public void setResignTimes(Integer resignTimes) {
        this.resignTimes = resignTimes;
    }
    public Integer getWinningStreak() {
        return winningStreak;
    }
    /**
     * Stored exactly as set. Updating it and maxWinningStreak is left to the caller.
     */
    public void setWinningStreak(Integer winningStreak) {
        this.winningStreak = winningStreak;
    }
    public Integer getMaxWinningStreak() {
        return maxWinningStreak;
    }
    public void setMaxWinningStreak(Integer maxWinningStreak) {
        this.maxWinningStreak = maxWinningStreak;
    }
    public Integer getLosingStreak() {
        return losingStreak;
    }
    /**
     * As with the winning streak, save writes whatever value is set here.
     */
    public void setLosingStreak(Integer losingStreak) {
        this.losingStreak = losingStreak;
    }
    public Integer getMaxLosingStreak() {
        return maxLosingStreak;
    }
    public void setMaxLosingStreak(Integer maxLosingStreak) {
        this.maxLosingStreak = maxLosingStreak;
    }
    public Integer getTotalPlayTime() {
        return totalPlayTime;
    }
    /**
     * Put into ContentValues as an Integer. getDto reads it back from column 13.
     */
    public void setTotalPlayTime(Integer totalPlayTime) {
        this.totalPlayTime = totalPlayTime;
    }
    public Integer getUnlocked() {
        return unlocked;
    }
    /**
     * unlocked is the last column (index 14) that getDto reads. It is an Integer like the others.
     */
    public void setUnlocked(Integer unlocked) {
        this.unlocked = unlocked;
    }

}
