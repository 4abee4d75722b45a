package com.fm.jsonconnector;

import com.fs.communal.activities.R;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.Helper;
import com.renvanix.mobileLocation.MobileLocationVehicles;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONConnector {

	private static String currLogin=null;
	private static String currPass=null;
	/**
	 * Session code from the last successful authorization. It is null before the first sign-in and
	 * after new credentials are set, and createUrl appends it as the last query parameter.
	 */
	private static String code=null;
	private static String prefixUrl=null;

	
	public JSONConnector() {
	}
	
	public JSONConnector(String prefix) {
		setPrefixUrl(prefix);
	}
	
	public JSONConnector(String login, String pass) {
		setLoginAndPass(login, pass);
	}
	
	public JSONConnector(String login, String pass, String prefix) {
		setLoginAndPass(login, pass);
		setPrefixUrl(prefix);
	}

	public void setPrefixUrl(String prefix) {
		prefixUrl=prefix;
	}
	
	public void setLoginAndPass(String login, String pass) {
		currLogin=login;
		currPass=pass;
		code=null;
	}
	
	/**
	 * A code is set only by a successful authorization and is dropped when new credentials are set
	 * (it belongs to the user who signed in before).
	 */
	private boolean hasCode() {
		return code!=null;
	}

	public JSONResponse authorization() {
		JSONResponse resp=null;
		// All three values are needed to build and send the login request; without them a plain
		// unsuccessful response with no exception is returned.
		if (currLogin!=null && currPass!=null && prefixUrl!=null) {
			PostSender sender=new PostSender();
			String url=createUrl("login");
			String[] paramNames={"login", "password"};
			String[] paramValues={currLogin, currPass};
			// If setUrl or SendData fails there is no usable reply. The sender's own error is kept
			// (for example invalid login when the reply could not be opened), and otherwise a
			// connection error is reported.
			if (!sender.setUrl(url) || !sender.SendData(paramNames, paramValues)) {
				if (sender.response!=null && sender.response.jsonExc!=null)
					resp=sender.response;
				else {
					resp=new JSONResponse(new JSONConnectionException());
				}
			}
			else {
				resp=sender.response;
				if (resp!=null && resp.success) {
					// A parsed reply is not enough. success is cleared and set again only after
					// data.code is read and stored, so a reply without a code counts as a failed
					// sign-in.
					resp.success=false;
					JSONObject data=null;
					try {
						data=resp.object.getJSONObject("data");
					} catch (JSONException e) {
					}
					if (data!=null) {
						try {
							code=data.getString("code");
							resp.success=true;
						}
						catch (Exception e) {
							resp.jsonExc=new JSONInvalidLoginOrPasswordException();
							System.out.println(e.getMessage());
						}
					}
					else {
						resp.jsonExc=new JSONInvalidLoginOrPasswordException();
					}
				}
			}
		}
		else 
			resp=new JSONResponse(false);
		return resp;
	}
	
	/**
	 * Turns each element of the vehicle array into a MobileLocationVehicles keyed by its array
	 * index. An element missing a field is skipped and leaves a gap in the keys: if index 2 fails,
	 * the keys are 0, 1 and 3. A null response or a connection error shows the connection-error
	 * toast; any other failure returns the empty map.
	 */
	public HashMap<Integer, MobileLocationVehicles> getFilteredVehicles(int firm_id, int group_id)  {
	HashMap<Integer,MobileLocationVehicles> carsList = new HashMap<Integer,MobileLocationVehicles>();
		HashMap<String, String> sideNumber=new HashMap<String, String>();
		JSONResponse res=getVehicles(firm_id, group_id);
		if (res!=null && res.success) {
			JSONArray jArray=res.getArray();
			for(int i=0;i<jArray.length();i++){
				try { 
					JSONObject vehicleJson=jArray.getJSONObject(i);
					sideNumber.put(vehicleJson.getString("vehicleId"), vehicleJson.getString("vehicleName"));
					JSONObject cordinate=vehicleJson.getJSONObject("coordinate");
					String lati=cordinate.getString("latitude");
					String longi=cordinate.getString("longitude");
					carsList.put(i, new MobileLocationVehicles(vehicleJson.getString("status_id"), vehicleJson.getString("vehicleName"), vehicleJson.getString("place"), vehicleJson.getString("dateGps"), lati, longi, vehicleJson.getString("vehicleId"),vehicleJson.getString("driverPhone"), vehicleJson.getString("driverName")));
			   }
			   catch(JSONException e){
				  e.printStackTrace();
			   }
			}
		}
		else if (res==null || (res.jsonExc!=null && res.jsonExc instanceof JSONConnectionException)) {
			Helper.showToastAsync(Config.appContext.getString(R.string.connectionError));
		}
		return carsList;
	}
	
	public JSONResponse getVehicles(int firmId, int groupId) {
		// With user id 7, firm 3, group 5 and code abc the URL ends in
		// /api/ms/vehicles/7/3/5?code=abc. Before the first sign-in the code part is missing, and
		// sendWithAuthorization adds it.
		String url=createUrl("vehicles", new String[] {String.valueOf(Config.currentUser.flota_user_id),String.valueOf(firmId),String.valueOf(groupId)}, true);
		JSONResponse response=sendWithAuthorization(url);
		if (response!=null && response.success)
			response.setDefaultArrayName("vehicleList");
		return response;
	}
	
	public JSONResponse getRoute(String startDate, String endDate, String vehicleId) throws MalformedURLException, IOException, JSONException{
		// The dates become the query parameters ms_from and ms_to, placed before the code, giving
		// for example /points/7/V1?ms_from=A&ms_to=B&code=abc. The values are not URL-encoded.
		String url=createUrl("points", new String[] {String.valueOf(Config.currentUser.flota_user_id),String.valueOf(vehicleId)}, new String[] {"ms_from","ms_to"}, new String[] {startDate,endDate}, true) ;
		JSONResponse response=sendWithAuthorization(url);
		if (response!=null && response.success)
			response.setDefaultArrayName("pointsList");
		return response;
	}
	
	public JSONResponse getGroup(int firmId){
		String url=createUrl("groups", new String[] {String.valueOf(Config.currentUser.flota_user_id), String.valueOf(firmId)}, true) ;
		JSONResponse response=sendWithAuthorization(url);
		if (response!=null && response.success)
			response.setDefaultArrayName("groupList");
		return response;
	}
	
	public JSONResponse getFirms() {
		String url=createUrl("firms", new String[] {String.valueOf(Config.currentUser.flota_user_id)}, true);
		JSONResponse response=sendWithAuthorization(url);
		if (response!=null && response.success)
			response.setDefaultArrayName("firmList");
		return response;
	}
	
	/**
	 * url must carry the code as its last parameter, or no code at all, because reloadCode
	 * rewrites everything after the last code=.
	 */
	private JSONResponse sendWithAuthorization(String url) {
		JSONResponse response=null;
		// With no code, sign in first and return a failed sign-in response unchanged. The url was
		// built without a code, so the new one is added to it here.
		if (!hasCode()) {
			response=authorization();
			if (response==null || !response.success) {
				return response;
			}
			url=reloadCode(url);
		}
		try {
			JSONObject json = ReadJSONFromURL(url);
			response=new JSONResponse(json);
		}
		catch (Exception e) {
			// Only a stale or rejected code is cured by a new sign-in, so one sign-in and one
			// retry with the fresh code are made. A second failure is returned rather than
			// retried, which keeps this from looping.
			if (e instanceof JSONCodeExpiredException || e instanceof JSONInvalidCodeException) {
				JSONResponse resp=authorization();
				if (resp!=null && resp.success) {
					try {
						JSONObject json = ReadJSONFromURL(reloadCode(url));
						response=new JSONResponse(json);
					}
					catch (Exception e1) {
						e1.printStackTrace();
						response=new JSONResponse(e1);
					}
				}
				else {
					response=resp;
				}
			}
			else {
				// A connection error or a wrong user id is not fixed by signing in again, so it is
				// returned wrapped in the response.
				e.printStackTrace();
				response=new JSONResponse(e);
			}
		}
		return response;
	}

	private String createUrl(String serviceName) {
		return createUrl(serviceName, null, null, null, false);
	}
	
	private String createUrl(String serviceName, boolean addCode) {
		return createUrl(serviceName, null, null, null, addCode);
	}
	
	private String createUrl(String serviceName, String[] arguments) {
		return createUrl(serviceName, arguments, null, null, false);
	}
	
	private String createUrl(String serviceName, String[] arguments, boolean addCode) {
		return createUrl(serviceName, arguments, null, null, addCode);
	}

	private String createUrl(String serviceName, String[] arguments, String[] paramNames, String[] paramValues) {
		return createUrl(serviceName, arguments, paramNames, paramValues, false);
	}
	
	/**
	 * Builds the base address, then adds each argument as a path segment, then name=value pairs up
	 * to the length of the shorter array, then the code when it is requested and held. Nothing is
	 * encoded. For example, service groups with arguments {7, 3}, no parameters and code abc gives
	 * /api/ms/groups/7/3?code=abc.
	 */
	private String createUrl(String serviceName, String[] arguments, String[] paramNames, String[] paramValues, boolean addCode) {
		String url="https://"+prefixUrl+"/api/ms/"+serviceName;
		if (arguments!=null) {
			for (String arg: arguments) {
				url+="/"+arg;
			}
		}
		// sign starts as ? and becomes & after the first pair, so the code always gets whichever
		// separator is still due.
		String sign="?";
		if (paramNames!=null && paramValues!=null) {
			int len=Math.min(paramNames.length, paramValues.length);
			for (int i=0;i<len;i++) {
				url+=sign+paramNames[i]+"="+paramValues[i];
				sign="&";
			}
		}
		if (addCode && code!=null) {
			url+=sign+"code="+code;
		}
		return url;
	}
	
	// Replaces everything after the last "code=" with the current code; a url built before the
	// first authorization has no code yet and gets it appended
	private String reloadCode(String url) {
		if (url.contains("code=")) {
			int index=url.lastIndexOf("code=");
			// index+5 keeps the five characters of code= itself, so ?code=old becomes ?code=new.
			url=url.substring(0, index+5)+code;
		}
		else
			url+=(url.contains("?")?"&":"?")+"code="+code;
		return url;
	}
		
	/**
	 * GETs url and parses the body as JSON, mapping failures to checked exceptions. A header value
	 * containing 403 Forbidden means a rejected code, and a body containing error is matched
	 * against the server's messages. Any other failure during the request or parsing becomes a
	 * connection error.
	 */
	private JSONObject ReadJSONFromURL(String url) throws JSONConnectionException, JSONCodeExpiredException, JSONInvalidUserIdException, JSONInvalidCodeException{
		BufferedReader rd = null;
		InputStream is=null;
		JSONObject json = null;
		Exception exc=null;
		try {
			URL urlObj=new URL(url);
			URLConnection conn = urlObj.openConnection();
			// Headers are checked before the body is read. Otherwise a 403 would make openStream
			// fail, and the generic catch would report it as a connection error instead of a
			// rejected code.
			Map<String, List<String>> map = conn.getHeaderFields();
			for (Map.Entry<String, List<String>> entry : map.entrySet()) {
				if (entry.getValue().get(0).contains("403 Forbidden")) {
					exc=new JSONInvalidCodeException();
					break;
				}
			}
			if (exc==null) {
				is=urlObj.openStream();
				rd = new BufferedReader(new InputStreamReader(is));
				String jsonText = readAll(rd);
				// Any body containing the word error is treated as a server error. The checks
				// below run in order and a later match replaces an earlier one. A body that
				// matches none of them returns null without an exception, which the caller turns
				// into an unsuccessful response.
				if (!jsonText.contains("error")) {
					json = new JSONObject(jsonText);
				}
				else {
					if (jsonText.contains("Wrong time code"))
						exc=new JSONCodeExpiredException();
					if (jsonText.contains("Wrong user id"))
						exc=new JSONInvalidUserIdException();
					if (jsonText.contains("Wrong code"))
						exc=new JSONInvalidCodeException();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			exc=new JSONConnectionException();
		} finally {
			// The streams are closed even after an error. A failure while closing only becomes a
			// connection error when no other error was recorded.
			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
				if (exc==null)
					exc= new JSONConnectionException();
			}
			try {
				rd.close();
			} catch (Exception e) {
				e.printStackTrace();
				if (exc==null)
					exc= new JSONConnectionException();
			}
		}
		// The stored exception is rethrown as its own type, so sendWithAuthorization can tell the
		// expired-code and invalid-code cases apart.
		if (exc!=null) {
			if (exc instanceof JSONConnectionException)
				throw (JSONConnectionException)exc;
			else if (exc instanceof JSONCodeExpiredException)
				throw (JSONCodeExpiredException)exc;
			else if (exc instanceof JSONInvalidUserIdException)
				throw (JSONInvalidUserIdException)exc;
			else if (exc instanceof JSONInvalidCodeException)
				throw (JSONInvalidCodeException)exc;
			else
				throw new JSONConnectionException();
		}
		return json;
	}
	
	/**
	 * Joins lines without separators. This does not change JSON, because raw line breaks there can
	 * only be whitespace between tokens.
	 */
	private String readAll(BufferedReader rd) throws IOException{
		StringBuilder sb = new StringBuilder();
		String line;
		while((line = rd.readLine()) != null){
			sb.append(line);
		}
		return sb.toString();
	}
	
}
