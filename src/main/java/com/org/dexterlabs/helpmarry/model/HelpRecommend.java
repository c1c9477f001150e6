/*
 * Read-only recommended item with id, type, name, address, image url and price as strings, plus
 * max_table as an int; only getters are declared.
 */
package com.org.dexterlabs.helpmarry.model;

public class HelpRecommend {
	private String id;
	private String type;
	private String name;
	private String address;
	private String url;
	private String price;
	private int max_table;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getUrl() {
		return url;
	}

	public String getPrice() {
		return price;
	}

	public int getMax_table() {
		return max_table;
	}
}
