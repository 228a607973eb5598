/*
 * Holds one tbl_user row as nullable fields, together with constants for the table and column
 * names and a fixed id constant, MAIN_USER_ID, set to 0. UserDao.save writes only the fields that
 * are non-null and inserts a row when rowid is null. UserDao.getDto fills the fields from cursor
 * columns 0 to 6 in the order they are declared here.
 */
package com.beldavan.tictactoe.database.dto;

import java.io.Serializable;

public class User implements Serializable {

    // 自分自身のID
    public static final long MAIN_USER_ID = 0;

    /** TABLE name tbl_user */
    public static final String TABLE_NAME = "tbl_user";

    /** COLUMN name _id */
    public static final String COLUMN_ID = "_id";
    /** COLUMN name device_id */
    public static final String COLUMN_DEVICE_ID = "device_id";
    /** COLUMN name user_name */
    public static final String COLUMN_USER_NAME = "user_name";
    /** COLUMN name current_cash */
    public static final String COLUMN_CURRENT_CASH = "current_cash";
    /** COLUMN name current_coin */
    public static final String COLUMN_CURRENT_COIN = "current_coin";
    /** COLUMN name total_play_time */
    public static final String COLUMN_TOTAL_PLAY_TIME = "total_play_time";
    /** COLUMN name last_login_time */
    public static final String COLUMN_LAST_LOGIN_TIME = "last_login_time";

    /** id */
    private Long rowid = null;
    /** device_id */
    private String deviceId = null;
    /** user_name */
    private String userName = null;
    /** current_cash */
    private Integer currentCash = null;
    /** current_coin */
    private Integer currentCoin = null;
    /** total_play_time */
    private Integer totalPlayTime = null;
    /** last_login_time */
    private String lastLoginTime = null;

    /**
     * When null, UserDao.save inserts a new row. Otherwise it updates the row with this _id.
     */
    public Long getRowid() {
        return rowid;
    }
    /**
     * UserDao.getDto fills this from column 0. Setting it on a new User makes save update that
     * existing row.
     */
    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }
    public String getDeviceId() {
        return deviceId;
    }
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    /**
     * A null value here leaves current_cash unchanged when UserDao.save updates the row.
     */
    public Integer getCurrentCash() {
        return currentCash;
    }
    public void setCurrentCash(Integer currentCash) {
        this.currentCash = currentCash;
    }
    public Integer getCurrentCoin() {
        return currentCoin;
    }
    public void setCurrentCoin(Integer currentCoin) {
        this.currentCoin = currentCoin;
    }
    public Integer getTotalPlayTime() {
        return totalPlayTime;
    }
    public void setTotalPlayTime(Integer totalPlayTime) {
        this.totalPlayTime = totalPlayTime;
    }
    /**
     * Stored and read as text (column 6), so its format is whatever the caller saved.
     */
    public String getLastLoginTime() {
        return lastLoginTime;
    }
    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

}
