/*
 * Does the same lookup for the "before" parameter rows: values for one sending_action_id are
 * copied into an array in the order the query returns them, and the array is empty when none
 * match.
 */
package com.renvanix.db;

import java.util.List;

public class Sending_action_params_before extends TableSending_action_params_before{

	//Pobieranie wartości parametrów do wysłania
	public static String[] getParamsValues(int sendingActionId) {
		DataSource<Sending_action_params_before> ds = new DataSource<Sending_action_params_before>(Sending_action_params_before.class);
		List<Sending_action_params_before> params = ds.query("sending_action_id = ?", new String[] {String.valueOf(sendingActionId)});
		String[] stringParams = new String[params.size()];
		for (int i = 0; i < params.size(); i++) {
			stringParams[i] = params.get(i).value;
		}
		
		return stringParams;
	}
		
}
