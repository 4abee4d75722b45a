/*
 * Contract pairing a received-date setter that returns boolean with its getter.
 */
package com.renvanix.db;

import java.util.Date;

public interface ISetReceivedDate
{
	public boolean setReceivedDate();
	public Date getReceivedDate();
}
