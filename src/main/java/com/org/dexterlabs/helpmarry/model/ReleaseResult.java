/*
 * Read-only holder for a bonus total and a bonus count, both kept as strings.
 */
package com.org.dexterlabs.helpmarry.model;

public class ReleaseResult {
	private String bonusTotal;
	private String bonusCount;

	public String getBonusTotal() {
		return bonusTotal;
	}

	public String getBonusCount() {
		return bonusCount;
	}
}
