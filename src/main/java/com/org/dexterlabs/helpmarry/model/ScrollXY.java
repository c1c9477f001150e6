/*
 * Immutable x/y integer pair, set once by the constructor.
 */
package com.org.dexterlabs.helpmarry.model;

public class ScrollXY {
	private int x;
	private int y;

	public ScrollXY(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
