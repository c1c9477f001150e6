/*
 * Mutable record that links a bonus id to a room id, a nickname and a room number, all strings
 * with getters and setters.
 */
package com.org.dexterlabs.helpmarry.model;

public class InvitationRedPackageGroup {
	private String bonusId;
	private String roomId;
	private String nick;
	private String roomNumber;

	public String getBonusId() {
		return bonusId;
	}

	public void setBonusId(String bonusId) {
		this.bonusId = bonusId;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getRoomNumber() {
		return roomNumber;
	}

	public void setRoomNumber(String roomNumber) {
		this.roomNumber = roomNumber;
	}
}
