/*
 * Copies the value field of each parameter row for one sending_action_id into an array, in
 * query-result order; an action without parameters yields an empty array.
 */
package com.renvanix.db;

import java.util.List;

public class Sending_action_params extends TableSending_action_params{

	//Pobieranie wartości parametrów do wysłania
	public static String[] getParamsValues(int sendingActionId) {
		DataSource<Sending_action_params> ds = new DataSource<Sending_action_params>(Sending_action_params.class);
		List<Sending_action_params> params = ds.query("sending_action_id = ?", new String[] {String.valueOf(sendingActionId)});
		String[] stringParams = new String[params.size()];
		for (int i = 0; i < params.size(); i++) {
			stringParams[i] = params.get(i).value;
		}
		
		return stringParams;
	}

}
