package com.renvanix.db;

import java.util.List;

public class Sending_action extends TableSending_action{
	
	//Usuwanie Sending_action i wszystkich z nim powiązanych powiązanych
	//Jeżeli True wszystko ok, jeżeli False błąd
	public static boolean DeleteFinishedAction(Sending_action action)
	{
		// Params and params_before rows are deleted first, then the action itself. A failed delete
		// sets the result to false, but the remaining deletes still run.
		boolean retVal = true;
		if(action != null)
		{
			DataSource<Sending_action_params> dsActionParams = new DataSource<Sending_action_params>(Sending_action_params.class);
			List<Sending_action_params> actionParams = dsActionParams.query("sending_action_id = ?", new String[] {String.valueOf(action.id)});
			for(Sending_action_params actionParam : actionParams)
			{
				try {
					dsActionParams.delete(actionParam);
				} catch (Exception e) { 
					retVal = false; //błąd
				}
			}
			DataSource<Sending_action_params_before> dsActionParamsBefore = new DataSource<Sending_action_params_before>(Sending_action_params_before.class);
			List<Sending_action_params_before> actionParamsBefore = dsActionParamsBefore.query("sending_action_id = ?", new String[] {String.valueOf(action.id)});
			for(Sending_action_params_before actionParamBefore : actionParamsBefore)
			{
				try {
					dsActionParamsBefore.delete(actionParamBefore);
				} catch (Exception e) { 
					retVal = false; //błąd
				}
			}
			//usuwanie Sending_action
			DataSource<Sending_action> ds = new DataSource<Sending_action>(Sending_action.class);
			try {
				ds.delete(action);
			} catch (Exception e) { 
				retVal = false; //błąd
			}
		}
		else
		{
			// A null action deletes nothing and returns false.
			retVal = false; //błąd
		}
		return retVal;
	}
	
	//Usuwanie wszystkich Sending_action i wszystkich z nimi powiązanych, które są zakończone
	//Jeżeli True wszystko ok, jeżeli False błąd
	public static boolean DeleteFinishedActions()
	{
		// Stays true only if every finished action and its params were deleted. One failure does
		// not stop the rest.
		boolean retVal = true;
		DataSource<Sending_action> ds = new DataSource<Sending_action>(Sending_action.class);
		List<Sending_action> actions = ds.query("finished = ?", new String[] {"1"});
				
		for(Sending_action action : actions)
		{
			if(!DeleteFinishedAction(action)) retVal = false;
		}
		
		return retVal;
	}
	
	//Pobieranie Sending_action, które mają być wykonane
	public static List<Sending_action> GetActionsToExecute()
	{
		DataSource<Sending_action> ds = new DataSource<Sending_action>(Sending_action.class);
		// Unfinished actions (finished = 0), in ascending date order.
		return ds.query("finished = ?", new String[] {"0"}, null, null, "date", null);
	}
}
