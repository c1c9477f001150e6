/*
 * Wraps a server response: status and message are common to all responses, and the other fields
 * form a union of payloads, such as a Body, area lists, friend and contact lists, chat rooms and
 * members, bonus details and withdrawal records. The class has no setters and assigns no field
 * itself, so any field a response leaves unset stays at its Java default: null for objects and
 * lists, 0 for ints. Callers must therefore check lists for null before iterating.
 */
package com.org.dexterlabs.helpmarry.model;

import com.org.dexterlabs.helpmarry.tools.rong.model.Friend;
import java.util.ArrayList;

public class JsonObject {
	private int status;
	private String message;
	private Body body;
	private ArrayList<Area> areas;
	private String time;
	private String starttime;
	private int newwife;
	private int totalwife;
	private String type;
	private String price;
	private String condition;
	private String merchant_name;
	/**
	 * addContacts and contactsFriend both hold Friend objects from the rong tools package but come
	 * from separate fields, each with its own getter.
	 */
	private ArrayList<Friend> addContacts;
	private ArrayList<Friend> contactsFriend;
	/**
	 * chatRoom holds Group records and chatUser holds Member records.
	 */
	private ArrayList<Group> chatRoom;
	private ArrayList<Member> chatUser;
	private String roomId;
	private String groupName;
	private String bonusId;
	/**
	 * bonus_count and bonus_total are strings, while newwife, totalwife and releaseStatus are
	 * ints, so parse the string fields before doing arithmetic.
	 */
	private String bonus_count;
	private String bonus_total;
	private String sendUserName;
	private String sendUserId;
	private String created;
	private ArrayList<GetRedPackageUser> bonusGoInfo;
	private ArrayList<WithdrawDepositRecord> records;
	private String user_id;
	private String nick;
	/**
	 * The field is spelled bonuStatus, and its getter follows that spelling as getBonuStatus.
	 */
	private String bonuStatus;
	private int releaseStatus;
	private ArrayList<PhoneContact> phoneContacts;

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public Body getBody() {
		return body;
	}

	public ArrayList<Area> getAreas() {
		return areas;
	}

	public String getTime() {
		return time;
	}

	public String getStarttime() {
		return starttime;
	}

	public int getNewwife() {
		return newwife;
	}

	public int getTotalwife() {
		return totalwife;
	}

	public String getType() {
		return type;
	}

	public String getPrice() {
		return price;
	}

	public String getCondition() {
		return condition;
	}

	public String getMerchant_name() {
		return merchant_name;
	}

	public ArrayList<Friend> getAddContacts() {
		return addContacts;
	}

	public ArrayList<Friend> getContactsFriend() {
		return contactsFriend;
	}

	public ArrayList<Group> getChatRoom() {
		return chatRoom;
	}

	public ArrayList<Member> getChatUser() {
		return chatUser;
	}

	public String getRoomId() {
		return roomId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getBonusId() {
		return bonusId;
	}

	public String getBonus_count() {
		return bonus_count;
	}

	public String getBonus_total() {
		return bonus_total;
	}

	public String getSendUserName() {
		return sendUserName;
	}

	public String getSendUserId() {
		return sendUserId;
	}

	public String getCreated() {
		return created;
	}

	public ArrayList<GetRedPackageUser> getBonusGoInfo() {
		return bonusGoInfo;
	}

	public ArrayList<WithdrawDepositRecord> getRecords() {
		return records;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getNick() {
		return nick;
	}

	public String getBonuStatus() {
		return bonuStatus;
	}

	public int getReleaseStatus() {
		return releaseStatus;
	}

	public ArrayList<PhoneContact> getPhoneContacts() {
		return phoneContacts;
	}
}
