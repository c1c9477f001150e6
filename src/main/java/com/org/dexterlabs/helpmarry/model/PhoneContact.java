/*
 * Read-only phone contact with name, number, letters, a status string and the matching friend id
 * and nickname; JsonObject lists these under getPhoneContacts.
 */
package com.org.dexterlabs.helpmarry.model;

public class PhoneContact {
	private String name;
	private String phone;
	private String letters;
	private String sta;
	private String friend_id;
	private String friend_nick;

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getLetters() {
		return letters;
	}

	public String getSta() {
		return sta;
	}

	public String getFriend_id() {
		return friend_id;
	}

	public String getFriend_nick() {
		return friend_nick;
	}
}
