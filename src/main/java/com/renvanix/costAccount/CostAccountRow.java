/*
 * Pairs two strings for one list row, kept in public fields and also readable through getters.
 */
package com.renvanix.costAccount;

/**
 * One row of the cost-account list: the account (item) and "(jo) name" (sub-item).
 */
public class CostAccountRow {
	public String item;
	public String subItem;

	public CostAccountRow(String item, String subItem) {
		this.item = item;
		this.subItem = subItem;
	}

	public String getItem() {
		return item;
	}

	public String getSubItem() {
		return subItem;
	}

}
