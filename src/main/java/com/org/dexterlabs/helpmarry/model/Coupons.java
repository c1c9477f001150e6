/*
 * Holds one coupon as strings: phone, address, validity window, condition, amount, code and
 * status, with getters for each.
 */
package com.org.dexterlabs.helpmarry.model;

public class Coupons {
	private String id;
	private String phone;
	private String address;
	private String start_time;
	private String end_time;
	private String condition;
	private String money;
	private String code;
	private String status;

	public String getId() {
		return id;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getCondition() {
		return condition;
	}

	public String getMoney() {
		return money;
	}

	public String getCode() {
		return code;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * The only setter in the class, so status can change on an existing object while the other
	 * eight fields keep their values.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
}
