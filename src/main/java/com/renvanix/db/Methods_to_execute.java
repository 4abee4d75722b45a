/*
 * Keeps pending method calls keyed by frame_nr. saveToExecute records a method name with its
 * params, getMethods_to_execute fetches the first entry stored for a frame, and deleteFromExecute
 * removes the frame's entries.
 */
package com.renvanix.db;

import com.renvanix.helpers.Config;

import java.util.List;

public class Methods_to_execute extends TableMethods_to_execute {

	public static void saveToExecute(int frame_nr, String method_name, String params) {
		DataSource<Methods_to_execute> mDataSource = new DataSource<Methods_to_execute>(Config.appContext, Methods_to_execute.class);
		Methods_to_execute toAdd = new Methods_to_execute();
		toAdd.frame_nr = frame_nr;
		toAdd.method_name = method_name;
		toAdd.params = params;
		
		mDataSource.insert(toAdd);
	}

	public static void deleteFromExecute(int frame_nr) {
		DataSource<Methods_to_execute> mDataSource = new DataSource<Methods_to_execute>(Config.appContext, Methods_to_execute.class);
		
		// Removes every row with this frame_nr, so duplicates saved for one frame are deleted
		// together.
		mDataSource.execute("DELETE FROM methods_to_execute WHERE frame_nr = '" + frame_nr + "';");
	}

	public static Methods_to_execute getMethods_to_execute(int frame_nr) {
		DataSource<Methods_to_execute> mDataSource = new DataSource<Methods_to_execute>(Config.appContext, Methods_to_execute.class);
		List<Methods_to_execute> list = mDataSource.query("frame_nr = ?", new String[] { String.valueOf(frame_nr) }, null, null, null, null);
		
		// When several rows share frame_nr only the first returned is given back, and null when
		// there are none.
		return list != null && list.size() > 0 ? list.get(0) : null;
	}

}
