/*
 * Holder for one withdrawal record whose card_number, price, now_balance, created and status are
 * all strings. Nothing here parses or checks them, so amounts and times keep whatever text was
 * set, and callers must convert them.
 */
package com.org.dexterlabs.helpmarry.model;

public class WithdrawDepositRecord {
	private String card_number;
	private String price;
	private String now_balance;
	private String created;
	private String status;


	public String getCard_number() {
		return card_number;
	}

	public void setCard_number(String card_number) {
		this.card_number = card_number;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNow_balance() {
		return now_balance;
	}

	public void setNow_balance(String now_balance) {
		this.now_balance = now_balance;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
