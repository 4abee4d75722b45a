/*
 * Callback told when one server ID is replaced by another, receiving both.
 */
package com.renvanix.listeners;

public interface OnRipokListener {
	public void OnChangeRipok(String oldServerID, String newServerID);
}
