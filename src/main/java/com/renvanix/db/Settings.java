/*
 * Stores named settings as rows and inserts or updates one row per name and terminal. set looks
 * the name up, scoped by terminal_id except for the terminal_id setting itself. It inserts a new
 * row when none exists and otherwise updates the first match with this value. clearTable deletes
 * every row one at a time.
 */
package com.renvanix.db;

import android.util.Log;

import com.renvanix.helpers.Config;

import java.util.ArrayList;
import java.util.List;

public class Settings extends TableSettings{
	public void set() {
		DataSource<Settings> dataSource = new DataSource<Settings>(Config.appContext, Settings.class);
		List<Settings> settings = new ArrayList<Settings>();
		if (!this.name.equals("terminal_id"))
			settings = dataSource.query("name = ? AND terminal_id = ?", new String[] { this.name, this.terminal_id }, null, null, null, null);
		else
			settings = dataSource.query("name = ?", new String[] { this.name }, null, null, null, null);
		int index;
		if (settings.size() == 0) {
			index = dataSource.getMinIndex();
			// New rows take an id one below the current minimum; for example, a minimum of 5 gives
			// id 4.
			this.id = index - 1;
			index = dataSource.insert(this);
			Log.d("OUTPUT", "Settings.set: property (" + this.name + ") with value: " + this.value + " has been successfully saved to database at index: " + index);
		} else if (settings.get(0).value != this.value) {
			settings.get(0).value = this.value;
			dataSource.update(settings.get(0));
		}

	}
	
	public void clearTable(){
		DataSource<Settings> dataSource = new DataSource<Settings>(Config.appContext, Settings.class);
		List<Settings> settings = dataSource.getAll();
		for(Settings setting : settings){
			dataSource.delete(setting);
		}
	}
}
