/*
 * Talks to a server over a line-based request/reply protocol, and queues actions in a local
 * database so they can be sent later. Each request is built as "token;action;command" and handed
 * to a Sender opened on server and port. SendToSerwer keeps retrying until a reply arrives, and
 * Send wraps it to log in again whenever the reply mentions an unknown token. GetActionId and
 * GetActionStruct resolve server action ids and structures and cache them in static maps that
 * every instance shares. SaveActionToSend stores Sending_action rows, and ExecuteActionsToSend
 * later replays them on a separate client in EXECUTING_OLD_ACTIONS mode, where FrameNr and the
 * stored credentials decide the token sent with each replayed action.
 */
package com.renvanix.baseclienttest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.renvanix.db.DBRow;
import com.renvanix.db.DataSource;
import com.renvanix.db.Sending_action;
import com.renvanix.db.Sending_action_params;
import com.renvanix.db.Sending_action_params_before;
import com.renvanix.db.Users;
import com.renvanix.helpers.ActionsToSendHelper;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.Helper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BaseClientServerAndroid {

	public static boolean first = true;
	/**
	 * When true, SendToSerwer stops after one failed connect attempt and returns
	 * "FIRST_LAUNCH_ERROR" instead of waiting, and GetActionStruct then returns null without
	 * logging.
	 */
	public static boolean FirstLaunch = false;
	
	public static boolean StopUpdateDateTime = false;	
	
	public String login = "synchronization";
	public String password = "synchronization";
	
	protected String hashPassword = "";		
	public int flota = 0;
	public int firma = 0;
	protected int userId = -1;
	/**
	 * Stays at this value until Authorization stores the server's reply here; every SetUserData
	 * overload and SetUserDataHash reset it to this value, discarding the stored session token.
	 */
	protected String token = "tokenAndroid";
	
	protected Context context;
	protected String port;
	protected String server;		
	
	public enum WorkingMode { NORMAL, EXECUTING_OLD_ACTIONS };
	/**
	 * Decides how SendToSerwer appends the frame number to the token, and whether Authorization
	 * retries with the fixed synchronization account after a rejected login.
	 */
	protected WorkingMode ServerWorkingMode = WorkingMode.NORMAL;
	
	protected Sender sender = null;
	
	/**
	 * -1 means no frame number. In NORMAL mode SendToSerwer uses it once for the next action
	 * Config counts in the frame and then clears it. In EXECUTING_OLD_ACTIONS mode it is appended
	 * to every request until a caller changes it.
	 */
	public int FrameNr = -1;
	
	public enum ConnectionStatusType { Connected, Disconnected };
	/**
	 * Set only by refreshNetworkConnection; SendToSerwer sends only while this is Connected and
	 * re-checks the network every 500 ms otherwise.
	 */
	public ConnectionStatusType ConnectionStatus;
	
	public enum ModeEnum { Normal, Async };
	public ModeEnum Mode;
	
	/**
	 * Structures fetched with server action 8 and keyed by action id: NORMAL ones here, SYNCH ones
	 * in the next map. Both are static, so the temporary client in ExecuteActionsToSend reuses
	 * them, and nothing shown ever clears them.
	 */
	protected static HashMap<String, DBRow> actionStructDict = new HashMap<String, DBRow>();
	protected static HashMap<String, DBRow> actionSynchStructDict = new HashMap<String, DBRow>();
	/**
	 * Server table name, then query type, then action id, filled by GetActionId.
	 */
	protected static HashMap<String, HashMap<String, String>> actionIdDict = new HashMap<String, HashMap<String,String>>();
	
	public BaseClientServerAndroid(Context context, String server, String port)
	{
		Initialize(context, server, port, ModeEnum.Normal);
	}
	
	public BaseClientServerAndroid(Context context, String server, String port, ModeEnum mode)
	{	
		Initialize(context, server, port, mode);
	}
	
	private void Initialize(Context context, String server, String port, ModeEnum mode)
	{
		// The special string tables are built here, before MyConvertResponse first needs them, and
		// the connection status is read once at construction.
		this.context = context;
		this.server = server;
		this.port = port;
		Mode = mode;
		InitializeSpecialStrings();
		
		refreshNetworkConnection();
	}
	
	protected boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		// The context field is replaced by Config.appContext on every check, so the context passed
		// to the constructor is overwritten. Only networks whose type name is WIFI or MOBILE
		// count; any other connected type leaves the result false.
		context = Config.appContext;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}

	protected void refreshNetworkConnection()
	{
		if(haveNetworkConnection())
		{
			ConnectionStatus = ConnectionStatusType.Connected;
		}
		else
		{
			ConnectionStatus = ConnectionStatusType.Disconnected;
		}
	}
	/**
	 * AUTORYZACJA!
	 */
	public boolean Authorization(String terminalID, String userID)
	{
		// Logs in with server action "1". Any reply that does not contain "User not found" counts
		// as success, and that reply, with line breaks and "OK:" removed, becomes the new token.
		boolean returnVal = false;
		
		AddToLog("UNKNOWN TOKEN! AUTHORIZATION...");
		
		String pass = Config.GetPassword(password);
		
		// userID+flota joins two strings rather than adding numbers: userID "12" with flota 3
		// gives the field "123". When flota is 0, the next branch sends only the login, the
		// password and the terminal id.
		String cmd = login+";"+pass+";"+terminalID+";"+(userID+flota)+";"+firma+";";

		// if no fleet id
		if(flota == 0)
		{
			cmd = login+";"+pass+";"+terminalID;
		}
		
		String response = SendToSerwer("1", cmd);

		if(response.contains("User not found"))
		{
			AddToLog("YOUR PASSWORD HAS BEEN CHANGED!"); 
			// Only a replay of stored actions tries the fixed synchronization account. In NORMAL
			// mode a rejected login returns false and leaves token unchanged.
			if(ServerWorkingMode == WorkingMode.EXECUTING_OLD_ACTIONS)
			{				
				// try one more time with default login and password
				cmd = "synchronization;SYNC_PASSWORD_HASH_PLACEHOLDER;0;0";
				response = SendToSerwer("1", cmd);
				// default user accepted
				if(response.contains("User not found") == false)
				{
					response = response.replace("\n", "").replace("\r", "").replace("OK:", "");
					token = response;
					returnVal = true;
				}
			}			
		}
		else
		{
			response = response.replace("\n", "").replace("\r", "").replace("OK:", "");
			token = response;
			returnVal = true;
		}
		return returnVal;
	}
	
	public boolean Authorization()
	{
		// Uses terminal_id from Config, plus the current user's id, or "0" when nobody is logged
		// in.
		boolean returnVal = false;
		
		if(Config.currentUser != null )
			returnVal = Authorization(Config.GetValue("terminal_id"), String.valueOf(Config.currentUser.id));
		else
			returnVal = Authorization(Config.GetValue("terminal_id"), "0");
			
		return returnVal;
	}
	
	public String Send(String actionId, String command)
	{
		String response = SendToSerwer(actionId , command);

			
		// Each pass logs in again and resends the same command. A login that succeeds but still
		// draws an Unknown Token reply starts another pass, so the loop ends only on a different
		// reply or on a failed login.
		while(response.contains("Unknown Token"))
		{
			// a refused login stays refused in either mode: FAIL, instead of asking again forever
			if(Authorization() == false){
				response = "FAIL";
				break;
			}
			
			response = SendToSerwer(actionId , command);
		}  				
		
		return response;
	}	
	
	protected String SendToSerwer(String action, String command)
	{		
		// A local copy, so the frame suffix applies to this one request and never reaches the
		// stored token.
		String token = this.token;
		
		// dodanie liczonego po stronie klienta licznika
		if(ServerWorkingMode == WorkingMode.EXECUTING_OLD_ACTIONS && FrameNr != -1)
		{
			// Token "abc", terminal_id "T1" and FrameNr 5 give "abc_T1_5". FrameNr is not cleared
			// in this mode, so every replayed request keeps the same suffix.
			token = token+"_"+Config.GetValue("terminal_id")+"_"+FrameNr;
		}
		else if (ServerWorkingMode == WorkingMode.NORMAL)
		{
			int frameNrLocal;
			
			// Config supplies a per-action counter whenever FrameNr is not used; a counter of -1
			// means the token is sent without a suffix.
			if(FrameNr != -1 && Config.ActionIsCounteredInFrame(action))
			{
				frameNrLocal = FrameNr;
				FrameNr = -1;
			}
			else 
			{
				frameNrLocal = Config.GetActionFrameCounter(action);
			}
				
			if(frameNrLocal != -1)
			{
				token = token+"_"+Config.GetValue("terminal_id")+"_"+frameNrLocal;
			}
		}
		
		// set command query
		String cmd = token+";"+action+";"+command;
			
		String response = "ER:Empty";
		
		boolean frameSentSucces = false;
		
		// The loop has no retry limit; its only exits are a reply that does not begin with "ER:"
		// and the FIRST_LAUNCH_ERROR return.
		while(frameSentSucces == false)
		{
			if(ConnectionStatus == ConnectionStatusType.Connected)
			{
				// A null sender means creating it threw an exception. Because this block runs only
				// while ConnectionStatus is Connected, and nothing in the wait refreshes it, the
				// do-while sleeps once for 200 ms and then tries CreateSender again.
				while (sender == null || sender.IsConnected == false) // this means that client is not connected
				{				
					CreateSender(); 	    		
					if (sender == null) // error during connection
					{
						// wait until is connected again
						do
						{
			        		try 
			        		{  
			        			Thread.sleep(200);  
			        		} 
			        		catch (InterruptedException e) 
			        		{  
			        			  
			        		}
						}while (ConnectionStatus != ConnectionStatusType.Connected);
					}
					else if (sender.IsConnected == false)
					{
						// The sender was created but is not connected, so the loop waits 1.5 s
						// before the next CreateSender unless this is the first launch.
						try 
		        		{  
		        			Thread.sleep(1500);   
		        		} 
		        		catch (InterruptedException e) 
		        		{  
		        			  
		        		}
						
						if(FirstLaunch)
						{
							response = "FIRST_LAUNCH_ERROR";
							return response;
						}
					}
				}	
							
				// The result is read straight after Start returns. A reply is accepted only if
				// Sender has already cleared InProgress and the reply does not begin with "ER:";
				// otherwise the same cmd is sent again on the next pass.
				sender.SetCmd(cmd);
				sender.InProgress = true;
				sender.Start();
	    		
		    	if (sender.InProgress == false && sender.Response.substring(0, 3).equals("ER:") == false)
		    	{		    		
		    		response = sender.Response;
					frameSentSucces = true;
		    	}
		    	
				if(frameSentSucces == true)
				{	
					// remove "OK:" or "ER:" 
		    		response = response.substring(3).trim();
					
					// return response
					return response;
				}
			}
			else
			{
				// While offline, the network state is re-checked every 500 ms; an interrupt skips
				// the refresh for that pass.
				try 
        		{  
        			Thread.sleep(500);	
					refreshNetworkConnection();					
        		} 
        		catch (InterruptedException e) 
        		{  
        			  
        		}
			}
		}
		
		return response;
	}

	public boolean CreateSender()
	{
		// Any previous sender is closed first, so at most one is held. A port that does not parse
		// as an int, or a failing Sender constructor, leaves sender null and returns false. The
		// result is true only when the new sender reports it is connected.
		boolean returnVal = false;
		try
		{
			CloseSender();
			sender = new Sender("", server, Integer.parseInt(port));
		} 
    	catch (Exception e)
    	{
    		sender = null;
    		return returnVal;
    	}
    	
    	if(sender.IsConnected)
    	{
    		returnVal = true;
    	}
    	
    	return returnVal;
	}
	
	public boolean CloseSender()
	{
		// Returns true when there is no sender to close.
		boolean returnVal = true;
		if(sender != null)
		{
			returnVal = sender.CloseSender();
			sender = null;
		}
		return returnVal;
	}
	
	public Date GetDateTimeFromServer()
	{
		// Server action 300 with "1" returns the server time. The result is null whenever the
		// reply cannot be parsed, which includes "FAIL".
		String date = Send("300", "1");
		Config.GetCurrentTime();
		Date execDate = null;
    	try
    	{      		
    		execDate = Config.parseDate(date);
    	} catch (Exception e) {			      		
    		
		}
    	return execDate;
	}

	public DBRow GetActionStruct(String action)
	{
		return GetActionStruct(action, ActionStructMode.NORMAL);
	}
	
	public DBRow GetActionStruct(String tableName, String queryType)
	{
		// The name is mapped to its server form first: "Points" becomes "orders.points", whose
		// action id for queryType is then resolved and its structure fetched.
		String action = GetActionId(GetServerTableName(tableName), queryType);		
		return GetActionStruct(action);
	}
	
	public DBRow GetActionStruct(String action, ActionStructMode mode)
	{
		DBRow returnRow = null;
		// A cached structure is returned without contacting the server. Otherwise action 8 fetches
		// it, with ";SF" appended in SYNCH mode. FILTERS matches neither cache check, so it always
		// fetches with the plain action id and its result is never stored.
		if(action == null || action.equals("") ) return null;
		
		if(mode == ActionStructMode.NORMAL && actionStructDict.containsKey(action))
		{
			returnRow = actionStructDict.get(action);
		}
		else if(mode == ActionStructMode.SYNCH && actionSynchStructDict.containsKey(action))
		{
			returnRow = actionSynchStructDict.get(action);			
		}
		else
		{
			String actionId = "8";
			String command = action;
			
			if(mode == ActionStructMode.SYNCH)
				command+= ";SF";
			
			String response = Send(actionId, command);
			if(FirstLaunch && response.equals("FIRST_LAUNCH_ERROR")) return returnRow;
			if(response.equals("0") || response.contains("FAIL"))
			{
				AddToLog("ERROR: Cannot find action struct for actionId: "+action);
			}
			else
			{
				// Only the first parsed row is used as the structure; a reply with no rows logs an
				// error and returns null.
				DataParser parser = new DataParser(response, true);
				if(parser.HasNext())
				{
					returnRow = parser.Next();
				    try
					{
				    	if(mode == ActionStructMode.NORMAL && !actionStructDict.containsKey(action))
						{
							actionStructDict.put(action, returnRow);
						}
				    	else if(mode == ActionStructMode.SYNCH && !actionSynchStructDict.containsKey(action))
						{
				    		actionSynchStructDict.put(action, returnRow);
						}
					}catch(Exception e) {}
				}
				else
				{
					AddToLog("ERROR: Cannot find action struct for actionId: "+action);
				}
			}
		}
		
		return returnRow;
	}	
	
	public String GetActionId(String tableName, String queryType)
	{
		// The cache is checked first; otherwise action 7 is sent with "table;queryType". The
		// action id is the first column of the first row, with line breaks removed, and it is
		// cached. A reply of FAIL, no rows or an empty row returns null and caches nothing, so the
		// next call asks the server again.
		String action = null;		

		if(actionIdDict.containsKey(tableName))
		{
			HashMap<String, String> tableActions = actionIdDict.get(tableName);
			if(tableActions.containsKey(queryType))
			{
				action = tableActions.get(queryType); 
				return action;
			}
		}
		
		
		String actionId = "7";
		String command = tableName+";"+queryType;
		String response = Send(actionId, command);

		if(response.contains("FAIL"))
		{
			AddToLog("ERROR: Cannot find actionId for "+tableName+" and qType: "+queryType);
		}
		else
		{
    		DataParser parser = new DataParser(response);
			if(parser.HasNext())
			{
				DBRow row = parser.Next();
				if(row.length() > 0)
				{
					action = row.get(0).replace("\n", "").replace("\r", "");
					if(actionIdDict.containsKey(tableName))
					{
						try{ actionIdDict.get(tableName).put(queryType, action); }catch(Exception e) { }
					}
					else
					{
						try{
							HashMap<String, String> tableActions = new HashMap<String, String>();					
							tableActions.put(queryType, action);
							actionIdDict.put(tableName, tableActions);
						}
						catch(Exception e)
						{
							
						}
					}
					return action;
				}
			}
			AddToLog("ERROR: Cannot find actionId for "+tableName+" and qType: "+queryType);
		}		
		
		return action;
	}
	
	public void AddToLog(String text)
	{
		Log.d("Log", text);
	}
	
	public static String GetLocalTableName(String tableName)
	{
		// Takes the last piece Helper.split yields, or an empty string when it yields none.
		String[] array = Helper.split(tableName, ".");
		if(array.length == 0) return "";
		return array[array.length-1];
	}
	
	public static String GetServerTableName(String tableName)
	{
		// Names that already contain a dot come back unchanged, case included. Other names are
		// lowercased and take the first matching prefix: "ReOrder" becomes "orders.reorder",
		// "Departments_list" becomes "messages.departments_list", and "vehicles" becomes
		// "settings.vehicles".
		if(!tableName.contains("."))
		{
			tableName = tableName.toLowerCase();
			
			if((tableName.startsWith("order") || tableName.contains("order") || tableName.startsWith("points")) )
				tableName = "orders."+tableName;
			else if(tableName.equals("users") || tableName.equals("synchronization") || tableName.equals("affected_rows") ||
					tableName.contains("users") || tableName.contains("departments") || tableName.contains("messages") )
				tableName = "messages."+tableName;
			else
				tableName = "settings."+tableName;
		}
		return tableName;
	}
	
	public static String GetSynchronizationTable(String tableName)
	{
		// "users" pairs with "synchronization"; any other name gets a suffix, so "orders" becomes
		// "orders_synchronization".
		if(tableName.equals("users"))
			return "synchronization";
		else
			return tableName+"_synchronization";
	}
	
	public static String GetAffectedRowsTable(String tableName)
	{
		// Same pairing rule: "users" gives "affected_rows", and "orders" gives
		// "orders_affected_rows".
		if(tableName.equals("users"))
			return "affected_rows";
		else
			return tableName+"_affected_rows";
	}
	
	public Integer suma(Integer x)
    {
    	try {
    		  Thread.sleep(2000);
    		} catch(InterruptedException ex) {
    		  ex.printStackTrace();
    		}
    	return x*2;
    }

    public Integer suma(Integer x, Integer y)
    {
    	try {
  		  	Thread.sleep(2000);
		} catch(InterruptedException ex) {
  		  	ex.printStackTrace();
		}
    	return x+y;
    }
    
    /**
     * The two lists are paired by index: MyConvertResponse turns specialStringsReplacement[i] back
     * into specialStrings[i], so the order of both lists must stay matched.
     */
    private static List<String> specialStrings;
    private static List<String> specialStringsReplacement;
    
    private static void InitializeSpecialStrings()
    {
    	if(specialStrings == null )
    	{
    		specialStrings = new ArrayList<String>();
	    	specialStrings.add(",");
	    	specialStrings.add(";");
	    	specialStrings.add("'");
	    	specialStrings.add("&");
	    	specialStrings.add("\\");
	    	specialStrings.add("|");
    	}
    	if(specialStringsReplacement == null )
    	{
    		specialStringsReplacement = new ArrayList<String>();
    		specialStringsReplacement.add("\u01A9");
    		specialStringsReplacement.add("\u00A5");
    		specialStringsReplacement.add("&quot");
    		specialStringsReplacement.add("&amp");
    		specialStringsReplacement.add("%5C");
        	specialStringsReplacement.add("%7C");
    	}
    }
 
    public static String MyConvert(String text)
    {
    	return text.replace(',', '\u01A9')
    	.replace(';', '\u00A5')
    	.replace("\\", "%5C")
    	.replace("|", "%7C")
    	.replace("\n", " ")
    	.replace("\r", "");
    }
    
    public static String MyConvertResponse(String text)
    {
    	// Replies longer than 40 characters are logged under OUTPUT before decoding. The pairs are
    	// replaced in list order, and "&quot" with no semicolon also turns back into an
    	// apostrophe.
    	if(text.length() > 40)
    	{
    		Log.i("OUTPUT", text);
    	}
    	
    	if(specialStrings == null || specialStringsReplacement == null )
    	{
    		InitializeSpecialStrings();
    	}

    	for(int i=0; i < specialStrings.size(); i++)
    	{
    		text = text.replace( specialStringsReplacement.get(i), specialStrings.get(i));
    	}
    	return text;
    }
    
	public void SetUserData()
	{
		// Copies the current user's login, fleet and company together with Config.currentPass;
		// with no current user nothing changes.
		if(Config.currentUser != null)
		{
			Users user = Config.currentUser;
			SetUserData(user.login, Config.currentPass, user.flota_id, user.firma_id);			
		}
	}
	
	public void SetUserData(String login , String password)
	{
		// Fleet 0 makes Authorization send the short three-field login.
		SetUserData(login, password, 0, 0);
	}
	
	public void SetUserData(String login, String password, int flota, int firma, int userId)
	{
		// The only overload that sets userId; the replay loop uses it to pass the stored user_id.
		this.login = login;
		this.password = password;
		this.flota = flota;
		this.firma = firma;
		token = "tokenAndroid";
		this.userId = userId;
	}
	
	public void SetUserData(String login, String password, int flota, int firma)
	{
		this.login = login;
		this.password = password;
		this.flota = flota;
		this.firma = firma;
		token = "tokenAndroid";
	}

	public void SetUserDataHash(String login, String hashPassword)
	{
		// Stores the hash without touching password, which Authorization still sends.
		this.login = login;
		this.hashPassword = hashPassword;
		token = "tokenAndroid";
	}

	private int GetUserId()
	{
		return 0;
	}
	
	public static int ExecuteActionsToSend()
	{
		// Each stored action brings its own login and password. Fleet and company come from the
		// local Users row for user_id, and fall back to 0 and 0 when that row is missing or the
		// lookup throws. The counter returned here counts only actions that got a usable reply.
		int count = 0;

		ClientServer tmpClient =  ClientServer.Create();
		tmpClient.ServerWorkingMode = WorkingMode.EXECUTING_OLD_ACTIONS;
		List<Sending_action> actionsToSend = Sending_action.GetActionsToExecute();
		for(Sending_action sendingAction : actionsToSend)
		{	
			// ustawienie automatycznego logowania do aktualnie uruchominego schematu
			DataSource<Users> dsUsers = new DataSource<Users>(Users.class);
			
			try
			{
				Users user = dsUsers.getById(sendingAction.user_id);
				
				if(user == null)
				{
					tmpClient.SetUserData(sendingAction.user, sendingAction.pass, 0, 0, sendingAction.user_id);
				}
				else
				{
					tmpClient.SetUserData(sendingAction.user, sendingAction.pass, user.flota_id, user.firma_id, user.id);
				}			
			}
			catch(Exception e)
			{
				tmpClient.SetUserData(sendingAction.user, sendingAction.pass, 0, 0, sendingAction.user_id);
			}
					
			// klient wysyla zapamietane uzytkowanie
			boolean success = true;
			String response;
			ActionsToSendHelper helper = new ActionsToSendHelper();
			
			boolean allowToContinue = true;
			
			// pre send action (pierwszy parametr id, drugi tresc parametru)
			// jeżeli metoda zwraca false to nie idziemy dalej
			if(sendingAction.method_before.length() > 0)
			{
				// If the before-method throws, allowToContinue stays true, so the action is still
				// sent; success becomes false, so the row is not deleted afterwards. If the
				// before-method returns false, nothing is sent and the row is deleted.
				String[] paramArr = ActionsToSendHelper.GetParamsValuesBefore(sendingAction.id);
				try{ allowToContinue = helper.executeMethod(sendingAction.method_before, paramArr); }catch(Exception e) { success = false; }
			}
			
			if(allowToContinue)
			{
				//Send
				tmpClient.FrameNr = sendingAction.frame_nr;
				// A positive action number sends the stored command. Otherwise the stored SQL has
				// its quotes restored and is run through ExecuteUpdateInsert, and the result is
				// turned into a string; an exception gives a null response.
				if(sendingAction.action > 0)
				{
					response = tmpClient.Send(String.valueOf(sendingAction.action), sendingAction.cmd);
				}
				else
				{
					try { response = String.valueOf(tmpClient.ExecuteUpdateInsert(ReconvertQueryQuotes(sendingAction.query))); }
					catch(Exception e) { Log.d("EXC", "ExecuteActionsToSend: "+e.getMessage()); response = null; }
				}
				
				// FAIL: the login was refused and nothing was sent
				if(response != null && !response.equals("FAIL"))
				{				
					// The after-method gets the reply through helper.ServerResponse; any exception
					// it throws is ignored, and the action is still deleted.
					count++;
					
					if(sendingAction.method.length() > 0)
					{
						String[] paramArr = ActionsToSendHelper.GetParamsValues(sendingAction.id);
						helper.ServerResponse = response;
						
						try{ helper.executeMethod(sendingAction.method, paramArr); }catch(Exception e) { }
					}
				}
				else
				{
					// akcja zostaje do ponownej wysylki
					continue;
				}
			}
						
			if(success)
			{
				// jezeli sie udalo to usuwamy
				Sending_action.DeleteFinishedAction(sendingAction);
			}
		}
		// usuwamy wszystkie wykonane akcje
		Sending_action.DeleteFinishedActions();
	    	    			    	
		return count;
	}
	
	public static String ConvertQueryQuotes(String query)
	{		
    	// Every apostrophe becomes this fixed marker, so the stored query contains none;
    	// ReconvertQueryQuotes reverses the change before replay.
    	return query.replace("'", "\u00c4\u201a\u00e2\u20ac\u0161\u0102\u201e\u00e2\u20ac\u017e");
	}
	
	public static String ReconvertQueryQuotes(String query)
	{		
    	return query.replace("\u00c4\u201a\u00e2\u20ac\u0161\u0102\u201e\u00e2\u20ac\u017e", "'");
	}
	
	public int SaveActionToSend(String query)
	{
		// The query-only overloads store action "0", so the replay takes the query path; this one
		// uses the current time as the date.
		return SaveActionToSend("0", "", Config.GetCurrentTimeString(), query, "", null);
	}
	
	public int SaveActionToSend(String action, String cmd, String date)
	{
		return SaveActionToSend(action, cmd, date, "", "", null);
	}
	
	public int SaveActionToSend(String action, String cmd, String date, String method, String[] paramArr)
	{
		return SaveActionToSend(action, cmd, date, "", method, paramArr);
	}
	
	public int SaveActionToSend(String query, String date)
	{
		return SaveActionToSend("0", "", date, query, "", null);
	}
	
	public int SaveActionToSend(String query, String date, String method, String[] paramArr)
	{
		return SaveActionToSend("0", "", date, query, method, paramArr);
	}
	
	public int SaveActionToSendBefore(String action, String cmd, String date)
	{
		// The plain "Before" overloads differ only in routing through SaveActionToSendAll: the
		// method argument becomes the before-method, and no after-method is stored.
		return SaveActionToSendAll(action, cmd, date, "", "", null, "", null);
	}
	
	public int SaveActionToSendBefore(String action, String cmd, String date, String method, String[] paramArr)
	{
		return SaveActionToSendAll(action, cmd, date, "", "", null, method, paramArr);
	}
	
	public int SaveActionToSendBefore(String query, String date)
	{
		return SaveActionToSendAll("0", "", date, query, "", null, "", null);
	}
	
	public int SaveActionToSendBefore(String query, String date, String method, String[] paramArr)
	{
		return SaveActionToSendAll("0", "", date, query, "", null, method, paramArr);
	}
	
	public int SaveActionToSend(String action, String cmd, String date, String query, String method, String[] paramArr)
	{
		// The stored row keeps this client's current login and password for the replay. The action
		// must parse as an int; any failure is swallowed and returns 0. Parameters are numbered
		// from 1 in array order.
		DataSource<Sending_action> dsAction = new DataSource<Sending_action>(Sending_action.class);
		DataSource<Sending_action_params> dsActionParams = new DataSource<Sending_action_params>(Sending_action_params.class);
		
		int actionId = 0;
		
		try
		{
			Sending_action sAction = new Sending_action();
			sAction.action = Integer.parseInt(action);
			sAction.cmd = cmd;
			sAction.user = login;
			sAction.pass = password;
			sAction.finished = 0;
			sAction.date = (java.util.Date)Helper.convertToType(date, java.util.Date.class);
			
			sAction.method = method;
			sAction.query = ConvertQueryQuotes(query);
			sAction.method_before = "";
			// FrameNr -1 is stored as 0. The replay copies that 0 into FrameNr, which is not -1,
			// so in EXECUTING_OLD_ACTIONS mode the token gets an "_0" suffix.
			sAction.frame_nr =  FrameNr > 0 ? FrameNr : 0;
			sAction.user_id = GetUserId();
			
			sAction.id = dsAction.insert(sAction);
			
			if(sAction.id > 0 && paramArr != null)
			{ 
				if(paramArr.length > 0)
				{
					for(int i = 1; i <= paramArr.length; i++)
					{
						Sending_action_params sActionParam = new Sending_action_params();
						sActionParam.sending_action_id = sAction.id;
						sActionParam.param_nr = i;
						sActionParam.value = paramArr[i-1];
						dsActionParams.insert(sActionParam);
					}
				}
			}		
			
			actionId = sAction.id;
		}
		catch(Exception e){}
		
		return actionId;
	}
	
	public int SaveActionToSendAll
	(String action, String cmd, String date, String query, String method, 
			String[] paramArr, String methodBefore, String[] paramArrBefore
	)
	{
		// The main row is inserted first, then reloaded by id to set method_before.
		// Before-parameters are stored, numbered from 1, only when methodBefore is not empty.
		int actionId = SaveActionToSend(action, cmd, date, query, method, paramArr);
				
		DataSource<Sending_action_params_before> dsActionParamsBefore = new DataSource<Sending_action_params_before>(Sending_action_params_before.class);
		
		int retVal = 0;
				
		try
		{
			if(actionId > 0 && methodBefore != null)
			{
				if(methodBefore.length() > 0)
				{
					DataSource<Sending_action> dsAction = new DataSource<Sending_action>(Sending_action.class);
					Sending_action sAction = dsAction.getById(actionId);
					sAction.method_before = methodBefore;
					dsAction.update(sAction);
				}
				if(methodBefore.length() > 0 && paramArrBefore != null)
				{
					if(paramArrBefore.length > 0)
					{
						for(int i = 1; i <= paramArrBefore.length; i++)
						{
							Sending_action_params_before sActionParam = new Sending_action_params_before();
							sActionParam.sending_action_id = actionId;
							sActionParam.param_nr = i;
							sActionParam.value = paramArrBefore[i-1];
							dsActionParamsBefore.insert(sActionParam);
						}
					}
				}
			}
		}
		catch(Exception e) { Log.d("EXC", e.getMessage()); }

		
		return retVal;
	}
	
	public static boolean SetActionToSendFinished(int id)
	{
		// Loads the row by id and deletes it through DeleteFinishedAction, returning that call's
		// result.
		DataSource<Sending_action> ds = new DataSource<Sending_action>(Sending_action.class);
		Sending_action action = ds.getById(id);
		return Sending_action.DeleteFinishedAction(action);
	}
	
	public enum ActionStructMode { NORMAL, SYNCH, FILTERS };
}
