/*
 * Contract for rows that expose an order id, a progress bar and a title.
 */
package com.renvanix.db;

import android.widget.ProgressBar;

public interface IRow
{
	public int GetOrderId();
	public ProgressBar GetProgressBar();
	public String GetTitle();
}
