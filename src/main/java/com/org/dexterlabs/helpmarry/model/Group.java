/*
 * Mutable record of a chat group with id, name, room number, creator id and creation time, all
 * strings. JsonObject returns a list of these from getChatRoom, and each field can be replaced in
 * place through its setter.
 */
package com.org.dexterlabs.helpmarry.model;

public class Group {
	private String groupId;
	private String groupName;
	private String roomNumber;
	private String creatUserId;
	private String created;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getRoomNumber() {
		return roomNumber;
	}

	public void setRoomNumber(String roomNumber) {
		this.roomNumber = roomNumber;
	}

	public String getCreatUserId() {
		return creatUserId;
	}

	public void setCreatUserId(String creatUserId) {
		this.creatUserId = creatUserId;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}
}
