/*
 * Mutable display record with time, name, countdown and image strings, each with a getter and
 * setter. countdown is stored as text, so any numeric use must parse it first.
 */
package com.org.dexterlabs.helpmarry.model;

public class MerrayCircle {
	private String time;
	private String name;
	private String countdown;
	private String img;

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

	public String getCountdown() {
		return countdown;
	}

	public void setCountdown(String countdown) {
		this.countdown = countdown;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
