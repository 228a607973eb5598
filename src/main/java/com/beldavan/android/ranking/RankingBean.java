/*
 * Holds one ranking row as six display strings with plain getters and setters and no checks, so a
 * field never set stays null.
 */
package com.beldavan.android.ranking;

/**
 * One row of a ranking list as RankingActivity.setRanking fills it.
 */
public class RankingBean {

	/**
	 * RankingLayout.ListAdapter shows these fields in declaration order as one row, and
	 * RankingActivityTest reads the first three: number, points and name.
	 */
	private String number;
	private String time;
	private String name;
	private String date;
	private String level;
	private String country;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/** The points text. */
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
