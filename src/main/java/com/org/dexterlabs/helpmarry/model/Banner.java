/*
 * Serializable banner record with id, image url, type and merchant id, using plain getters and
 * setters; the snake_case field name is what Gson matches to the JSON key.
 */
package com.org.dexterlabs.helpmarry.model;

import java.io.Serializable;

public class Banner implements Serializable {
	private String id;
	private String url;
	private String type;
	private String merchant_id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}
}
