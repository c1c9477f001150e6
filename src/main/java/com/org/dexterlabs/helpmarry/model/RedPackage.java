/*
 * Mutable record of one bonus: its id, count and total as strings, plus a room id and a user id
 * and name, each with a getter and setter.
 */
package com.org.dexterlabs.helpmarry.model;

public class RedPackage {
	private String bonusId;
	/**
	 * bonus_count and bonus_total are stored as text and must be parsed before any arithmetic.
	 */
	private String bonus_count;
	private String bonus_total;
	private String roomid;
	private String userid;
	private String username;

	public String getBonusId() {
		return bonusId;
	}

	public void setBonusId(String bonusId) {
		this.bonusId = bonusId;
	}

	public String getBonus_count() {
		return bonus_count;
	}

	public void setBonus_count(String bonus_count) {
		this.bonus_count = bonus_count;
	}

	public String getBonus_total() {
		return bonus_total;
	}

	public void setBonus_total(String bonus_total) {
		this.bonus_total = bonus_total;
	}

	public String getRoomid() {
		return roomid;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
