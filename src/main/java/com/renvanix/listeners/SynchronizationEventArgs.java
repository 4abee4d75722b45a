/*
 * Mutable progress data for synchronization listeners; rowCount and synchCount default to 1, so an
 * index-to-count ratio never divides by zero before they are set.
 */
package com.renvanix.listeners;

public class SynchronizationEventArgs {
	public int SynchCount = 0;
	public int insertCount = 0;
	public int updateCount = 0;
	public int deleteCount = 0;

	public String TableName = "Unknown";
	public String progressMsg = "";
	public int rowIndex = 0;
	public int rowCount = 1;
	public int synchIndex = 0;
	public int synchCount = 1;
}
