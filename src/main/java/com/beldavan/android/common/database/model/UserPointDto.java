package com.beldavan.android.common.database.model;

/**
 * One entry of the ranking server's list_rank, filled by Gson from the JSON names below.
 */
public class UserPointDto {

    private String userName;
    private long userPoint;
    private String countryCode;
    /** 0 and -1 mean no level. */
    private int userLevel;
    /** yyyy-MM-dd HH:mm:ss */
    private String insertTime;

    public String getUserName() {
        return userName;
    }

    public long getUserPoint() {
        return userPoint;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public String getInsertTime() {
        return insertTime;
    }
}
