/*
 * Result of one API call: a parsed JSON object, an exception or a bare flag, plus the name of the
 * array field that getArray() reads. success is true only when the response is built from a
 * non-null object or set to true directly; a response built from an exception stays unsuccessful.
 */
package com.fm.jsonconnector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONResponse {
	public JSONObject object=null;
	public Exception jsonExc=null;
	public boolean success=false;
	private String defArrayName=null;
	
	public JSONResponse(Exception exception) {
		this.jsonExc=exception;
	}
	
	public JSONResponse(JSONObject object) {
		if (object==null)
			success=false;
		else
			success=true;
		this.object=object;
	}
	
	public JSONResponse(boolean success) {
		this.success=success;
	}
	
	public void setDefaultArrayName(String name) {
		defArrayName=name;
	}
	
	public JSONArray getArray() {
		return defArrayName!=null?getArray(defArrayName):null;
	}
	
	/**
	 * Returns null when there is no object, the field is missing, or the field is not an array.
	 */
	public JSONArray getArray(String name) {
		JSONArray res=null;
		if (object!=null) {
			try {
				res=(JSONArray) object.get(name);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return res;
	}

}
