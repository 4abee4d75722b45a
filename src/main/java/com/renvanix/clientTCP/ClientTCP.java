/*
 * Keeps one connection to the synchronization server, sends numbered request frames and matches
 * the replies to them, and applies changes the server pushes to the local database. When the
 * "is_skaut" setting is "1", frames go through SkautClient instead of the TCP socket. send()
 * registers a Frame in the shared static frameMap and blocks until its answer arrives. The
 * background loop started by the constructor writes queued frames through sendToServer, while INIT
 * and FIRST_SYNCH frames are written directly by send(). The socket-reader thread in connect()
 * passes every line to setMsgFromServer, which completes waiting frames or applies and
 * acknowledges pushed data. A lost connection leads to refreshConnectionTH, and each new
 * connection authorizes itself unless changeIP, closeSocket or firstAnswerWait is set.
 */
package com.renvanix.clientTCP;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.fs.communal.activities.BaseActivity;
import com.fs.communal.activities.ChatActivity;
import com.fs.communal.activities.FirstLaunchActivity;
import com.fs.communal.activities.R;
import com.renvanix.baseclienttest.BaseClientServerAndroid;
import com.renvanix.bluetooth.SkautClient;
import com.renvanix.db.Buffer;
import com.renvanix.db.DataSource;
import com.renvanix.db.Messages;
import com.renvanix.db.Methods_to_execute;
import com.renvanix.db.Orders_transport;
import com.renvanix.db.Orders_transport_route;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.MyNetworkInfo;
import com.renvanix.listeners.OnInProgressListener;
import com.renvanix.listeners.onDisconnectedListener;
import com.renvanix.services.BackgroundService;
import com.renvanix.widgets.MsgBox;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton whose connection state is held in static fields, so every caller shares one socket,
 * one pending-frame map and one authorization flag.
 */
public class ClientTCP implements onDisconnectedListener {
	
	/**
	 * Created eagerly, so the private constructor, and with it the sending thread, starts as soon
	 * as the class is first used.
	 */
	static ClientTCP instanceClientTCP = new ClientTCP();
	static Socket socket;
	static boolean isAlive = false;
	/**
	 * Pending request frames keyed by frame number. send() adds them, sendingProcess copies them,
	 * and setMsgFromServer completes them when a "T" reply arrives. put, remove, copy and clear
	 * synchronize on the map itself.
	 */
	static HashMap<Integer, Frame> frameMap = new HashMap<Integer, Frame>();
	
	public static final int TIME_OUT = 60;
	/**
	 * When true, a newly opened connection does not run Authorization on its own.
	 */
	public static boolean firstAnswerWait = false; //czy ma czekaæ na pierwsze pakiety?

	public static OnInProgressListener onInProgressListener = null;
	
	
	
	public static int timeOutReadMsg = TIME_OUT;
	/**
	 * Read when the server closes the stream: a reconnect follows only if this is false or
	 * isFirstSynch is set.
	 */
	public static boolean beforeFirstSynchronization = false;
	/**
	 * Runs for every received line and on every pass of sendToServer's retry loop, so both the
	 * listener and BackgroundService see activity in both directions.
	 */
	public void SendInProgressEvent()
	{
		if (onInProgressListener != null)
			onInProgressListener.OnInProgress();

		BackgroundService.sendingInProgress();
	}
	
	/**
	 * The field is set at class load, so a new instance is created here only if the field has been
	 * cleared.
	 */
	public static ClientTCP getInstance()
	{
		if (instanceClientTCP == null)
			instanceClientTCP = new ClientTCP();
		return instanceClientTCP;
	}
	
    private ClientTCP()
    {
    	// The flag is set before the thread starts; otherwise the loop in sendingTH would exit at
    	// once.
    	sendingThInProgress = true;
    	sendingTH();
    }
    
    /**
     * połączenie do podanego serwera
     * @param ip - ip
     * @param port - port
     */
    public void connect(final String ip, final int port, final boolean beforeFirstSynch)
    {
    	// With no is_skaut value a connection is always attempted. With "0" one is opened only
    	// when there is no connected socket. Any other value opens nothing.
    	final String isSkaut = Config.GetValue("is_skaut");
		if(isSkaut==null || (isSkaut!=null && isSkaut.equals("0") && (socket==null || !socket.isConnected()))){
    	
    		// Opening the socket and reading lines both block, so they run on this thread and
    		// connect returns at once.
    		Thread createSocketTH = new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						socket = new Socket(ip, port);
						// Disables Nagle batching, so each short line frame is written without
						// delay.
						socket.setTcpNoDelay(true);
						onConnect();
						isAlive = true;
						
						
						if (!beforeFirstSynch)
						{
							// Authorization runs on its own thread because it blocks in send()
							// until the INIT reply arrives. Only this reader thread can deliver
							// that reply, so calling it inline would stop the loop below from ever
							// reading the answer.
							Thread authorizationTH = new Thread(new Runnable() {
								
								@Override
								public void run() {
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									// The flags are checked after the 100 ms pause, so a
									// disconnect requested during the pause still prevents
									// authorization. changeIP is consumed here when it was the
									// flag that blocked authorization.
									if (!changeIP && !closeSocket && !firstAnswerWait) 
										Authorization();
									else changeIP = false;
								}
							});
							authorizationTH.start();
						}
						else
						{
							// In pre-first-synchronization mode no automatic authorization runs,
							// and a pending changeIP request is cleared.
							changeIP = false;
						}
						
						// Each UTF-8 line from the server is one frame. This matches the
						// CRLF-terminated lines written by sendToServer.
						InputStreamReader input = new InputStreamReader(socket.getInputStream(),"UTF-8");
						BufferedReader br = new BufferedReader(input);
	
						String msg;
						
						// The loop ends when isAlive is cleared: by disconnect(), by a read error
						// below, or by a null line handled in setMsgFromServer.
						while(isAlive)
						{
							if (isFirstSynch) 
							{
								timeOutReadMsg = TIME_OUT;
							}
							try 
							{
								// readLine returns null at end of stream. setMsgFromServer treats
								// that null as a disconnect.
								msg = br.readLine();
								setMsgFromServer(msg, beforeFirstSynch);
							} 
							catch (IOException e) 
							{
								Log.d("EXC", "IOException: " + e.toString());
								isAlive =false;
				    			socket = null;

				    			// A read error caused by a requested disconnect or IP change does
				    			// not reconnect; any other read error retries after 500 ms.
				    			if (!changeIP && !closeSocket) //jeœli chce zmieniæ albo roz³¹czyæ po³¹czenie, to nie wykonywuje siê to
								{
			    					refreshConnectionTH();
								}
							}
						}
										
					} catch (UnknownHostException e) {
						// An unresolvable host is retried unless the socket was closed on purpose,
						// and in pre-first-synchronization mode it is retried only during the
						// first synchronization.
						Log.d("EXC", "UnknowHostException: " + e.toString());
						isAuthorization = false;					
						if ((!beforeFirstSynch || isFirstSynch) && !closeSocket)
						{
							refreshConnectionTH();
						}
					} catch (IOException e2) {
						// A failed connect clears authorization. Outside pre-first-synchronization
						// mode it retries and reports the disconnect, so an open chat screen
						// refreshes.
						Log.d("EXC", "IOException: " + e2.toString());
						
						isAuthorization = false;
						if (!beforeFirstSynch && !closeSocket)
						{
							
							refreshConnectionTH();
							timeOutReadMsg = TIME_OUT;
							onDisconnected();
						}
						
					}
					catch (Exception e)
					{
						// Other failures only clear authorization and start no reconnect.
						Log.d("EXC", "Exception: " + e.toString());
						isAuthorization = false;
					}
				}
			});
    		createSocketTH.setName("createSocketTH");
    		createSocketTH.start();
    	
    	}
    }
    
    public void setMsgFromServer(String msg)
    {
    	setMsgFromServer(msg,false);
    }
    
    /**
     * Lines are split on ';'. "S" lines are server pushes with a sequence number in field 1 and a
     * query kind in field 2. "T" lines reply to a request, with the frame number in field 1, the
     * status in field 2 and the answer values after that. For example, "T;12;O;a;b" completes
     * frame 12 as successful with the answer [a, b].
     */
    public void setMsgFromServer(String msg, boolean beforeFirstSynch)
    {
    	if(msg==null)
    		Log.d("RESULT","null");
    	else
    		Log.d("RESULT",msg);
    	
    	SendInProgressEvent();
    	if (msg != null && msg.length() > 0)
    	{
    		saveMsgLength(msg);
    		final String[] msgSplit = msg.split(";");
    		final String msgTmpString = msg;
    		
    		// An "S" line with fewer than three fields is ignored and gets no acknowledgement.
    		if (msgSplit[0].equalsIgnoreCase("s") && msgSplit.length >= 3)
    		{
    			// Applying a push can call setFrame, which may send "STRUCT" and wait for its
    			// reply. That work runs off the reader thread so the reader can still deliver that
    			// reply.
    			Thread thread = new Thread(new Runnable() {
					
					@Override
					public void run() {
						if(msgSplit[2].equals("G") || msgSplit[2].equals("T"))
						{
				    		System.out.println("");
						}
						boolean success = true;
						BaseActivity.QueryType queryType = null;
						QueryTypeClass qTC = new QueryTypeClass();
						// FrameParser splits the push into per-table frames and stores the query
						// type in qTC. A null list leads to the "F" acknowledgement.
						List<String> frameList = FrameParser.getFrameList(msgTmpString, msgSplit[2], qTC);
						if (frameList != null && qTC != null)	
						{
							queryType = qTC.queryType;
						}
						else
						{
							success = false;
						}
						
						
						String rootTableName = null;
						// Stops at the first frame that fails, so the remaining frames of this
						// push are not applied.
						for(int i=0;success && i<frameList.size();i++)
						{
							String singleFrame = frameList.get(i);
							// result is the converted form of the frame that setFrame passes to
							// DataSource.execute.
							String result = BaseClientServerAndroid.MyConvertResponse(FrameParser.ParseFrame(singleFrame));
							String tableName = FrameParser.getTableName(singleFrame);
							
							// The first frame's table decides which UI notification follows a
							// successful push.
							if (rootTableName == null)
								rootTableName = tableName;	
							
							if (tableName == null)
							{
								success = false;
							}
							else
							{
								boolean setFrame = false,setFrameExecuted = false;
								// Message frames pass sender, receiver and send date, so setFrame
								// can skip an insert for a message that is already stored. Such
								// frames are executed here and not again below.
								if (tableName.equals("messages"))
								{
									String senderId,receverId,msgDate;
									senderId = FrameParser.getValue(singleFrame, "nadawca_id");
									receverId = FrameParser.getValue(singleFrame, "odbiorca_id");
									msgDate = FrameParser.getValue(singleFrame,"data_wyslania");
									setFrame = setFrame(result, tableName, senderId, receverId, msgDate);
									setFrameExecuted = true;
									if (!setFrame)
									{
										success = false;
										break;
									}
								}
								
								
								// Before a route or transport order is deleted, the related
								// flota_route_id is read from the local database. The delete
								// itself runs later in this pass, after which the row is gone. The
								// value is later handed to the UI alerts.
								if (queryType.equals(BaseActivity.QueryType.Delete) && tableName.equals("orders_transport_route"))
								{
									int id;
									try
									{
										id = Integer.valueOf(FrameParser.getValue(singleFrame, "id"));
									}
									catch (Exception e) {
										success = false;
										break;
									}
									
									Orders_transport_route orders_transport_route = Orders_transport_route.getTransport_route(id);
									if (orders_transport_route != null)
									{
										flota_route_id = orders_transport_route.flota_route_id;
									}
								}
								else if (queryType.equals(BaseActivity.QueryType.Delete) && tableName.equals("orders_transport"))
								{
									int id;
									try
									{
										id = Integer.valueOf(FrameParser.getValue(singleFrame, "id"));
									}
									catch (Exception e) {
										success = false;
										break;
									}
									
									flota_route_id = Orders_transport.getRouteId(id);
								}								
								
								// Frames that are not messages are executed here, after any lookup
								// that needs the row before a delete.
								if (!setFrameExecuted) //jeœli w danej ramce nie by³o aktualizowanych wiadmoœci
								{
									setFrame = setFrame(result, tableName);
								}
								
								if (!setFrame)
								{
									success = false;
								}
							}
						}
						
						if (success)
						{
							// During first-launch synchronization each push only advances the
							// progress bar and is acknowledged, with no alerts.
							if (FirstLaunchActivity.synchronizationStarted)
							{
								FirstLaunchActivity.setProgressBarValue();
								sendToServer("S;" + msgSplit[1] + ";O");
							}
							else
							{
								if (rootTableName.equals("users_activities"))
								{
									BaseActivity.refreshChatList();
								}
								else if (rootTableName.equals("messages") && (FrameParser.getValue(msgTmpString, "data_odbioru")==null
										|| FrameParser.getValue(msgTmpString, "data_odbioru").equals("")) 
										&& Config.currentUser != null &&  Integer.valueOf(FrameParser.getValue(msgTmpString, "nadawca_id")) != Config.currentUser.id)
								{
									BaseActivity.showAlertNewMsg(Integer.valueOf(FrameParser.getValue(msgTmpString, "nadawca_id")), BaseClientServerAndroid.MyConvertResponse(FrameParser.getValue(msgTmpString, "message")));
								}
								else if (rootTableName.equals("orders_transport_route") && Config.currentUser!=null)
								{
									int id;
									try
									{
										id = Integer.valueOf(FrameParser.getValue(msgTmpString, "id"));
									}
									catch (Exception e) {
										// A route push with an unreadable id is acknowledged as
										// failed and returns before the success acknowledgement.
										sendToServer("S;" + msgSplit[1] + ";F");
										return;
									}
									
									final Orders_transport_route orders_transport_route = Orders_transport_route.getTransport_route(id);
									// Debounces route alerts. The first push starts a countdown of
									// 5 one-second steps, and each later push resets updateTime to
									// 5. A burst therefore gives one alert about 5 s after the
									// last push: pushes at t=0 and t=3 s show a single alert near
									// t=8 s.
									new Thread(new Runnable() {
										
										@Override
										public void run() {
											if (updateTime == 0)
											{
												updateTime = 5;
												while (updateTime >0)
												{
													updateTime--;
													try {
														Thread.sleep(1000);
													} catch (InterruptedException e) {
														e.printStackTrace();
													}
												}
												BaseActivity.showAlertNewRoute(orders_transport_route,flota_route_id);
											}
											else
											{
												updateTime = 5;
											}
										}
									}).start();
								}
								else if (rootTableName.equals("orders_transport_station") || rootTableName.equals("orders_transport"))
								{
									BaseActivity.showAlertNewTransportOrder(queryType, ClientTCP.this.flota_route_id);
								}
								else if (rootTableName.equals("orders_transport_product"))
								{
									BaseActivity.showAlertNewProduct();
								}
								else if (rootTableName.equals("settings"))
								{
									Config.ReloadFromDatabase();
								}
								else if (rootTableName.equals("route_collection_point") || rootTableName.equals("schedule_routes") || rootTableName.equals("routes"))
								{
									BaseActivity.showAllertNewPooRoute(queryType, rootTableName);
								}
									
								
								// Success is acknowledged after the notification has been
								// dispatched, using the push's sequence number.
								sendToServer("S;" + msgSplit[1] + ";O");
							}
						}
						else
						{
							sendToServer("S;" + msgSplit[1] + ";F");
						}
						
					}
				});
    			thread.start();
    		}	
    		else if (msgSplit[0].equalsIgnoreCase("t"))
    		{
    			// A key that cannot be parsed stays 0 and is looked up as frame 0.
    			int key = 0;
				try 
				{
					key = Integer.valueOf(msgSplit[1]);
				} catch (Exception e1) 
				{
					Log.d("EXC", "Z\u00b3y format klucza: " + msgSplit[1]);
				}
    			if (frameMap.containsKey(key))
    			{
    				ArrayList<String> answer = new ArrayList<String>();
    				for(int i=3;i<msgSplit.length;i++)
    				{
    					answer.add(msgSplit[i]);
    				}
    				boolean success = false;
    				// Only a status of "o" or "O" counts as success; any other value completes the
    				// frame as failed, still with its answer values.
    				if (msgSplit[2].equalsIgnoreCase("o"))
    					success = true;
    				frameMap.get(key).setAnswer(success,answer);
    			}
    			else
    			{
    				// Replies with no pending frame are checked against the stored methods to
    				// execute, and are only logged if none is found.
    				Methods_to_execute methods_to_execute = Methods_to_execute.getMethods_to_execute(key);
    				if (methods_to_execute == null)
    					Log.d("OUTPUT", "Nie zawieram klucza: " + msgSplit[1]);
    			}
    		}
    	}
    	else  
    	{
    		// A null line means the server closed the stream: the reader stops, the socket is
    		// dropped and a reconnect is scheduled. An empty line is ignored.
    		if(msg == null)
    		{
    			isAlive = false;
    			socket = null;
    			if (!beforeFirstSynchronization || isFirstSynch)	
    				refreshConnectionTH();
    		}
    	}
    }
    
    public void connect(String ip, int port)
    {
    	connect(ip, port, false);
    }
    
    /**
     * Waits 500 ms and then reconnects with the address and port taken from the settings.
     */
    public void refreshConnectionTH()
    {
    	Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				refreshConnection();
			}
		});
    	t.start();
    }
   
    /**
     * Executes one frame against the local database. If that fails, the table's structure is
     * requested from the server with "STRUCT", the table is created or extended with columns, and
     * the frame is executed once more. A message insert already stored locally returns true
     * without being executed.
     */
    private static boolean setFrame(String frame, String tableName, String senderId, String receverId, String messDate)
    {
    	boolean success = false;
		DataSource datasource = new DataSource(Config.appContext);
		// Only frames starting with 'I' are checked for duplicates.
		if (tableName.equals("messages") && frame.charAt(0) == 'I' && senderId != null && receverId != null && messDate != null)
		{
			List<Messages> messList = Messages.getMessages(Integer.valueOf(senderId), Integer.valueOf(receverId),messDate);
			if (messList.size() > 0)
				return true;
		}
		success = datasource.execute(frame);
		
		if (!success && tableName != null && tableName != "")
		{
			ClientTCP clientTcp = ClientTCP.getInstance();
			List<String> params = new ArrayList<String>();
			params.add(tableName);
			// Blocks until the STRUCT reply arrives, which is why pushes are applied on a worker
			// thread.
			FrameAnswer frameAnswer = clientTcp.send("STRUCT", params, false);
			if (frameAnswer.success)
			{
				ArrayList<String> colAnswer = frameAnswer.answer;
				HashMap<String, String> mapTable = new HashMap<String, String>();
				// The answer alternates keys and values, so four entries a,b,c,d become the map
				// {a→b, c→d}.
				for(int i=0;i< colAnswer.size();i+=2)
				{
					mapTable.put(colAnswer.get(i), colAnswer.get(i+1));
				}
				if (!datasource.tableExist(tableName))
				{
					datasource.addTable(tableName, mapTable,false);
				}
				else
				{
					datasource.addColumn(tableName, mapTable);
				}
			}
			else 
			{
				// If the structure request fails, the original failure is returned without a
				// retry.
				return success;
			}
			success = datasource.execute(frame);
		}
		
    	return success;
    }
    private static boolean setFrame(String frame, String tableName)
    {
    	return setFrame(frame, tableName, null, null,null);
    }
    
    /**
     * Returns the third ';' field, or "" if there are fewer fields. For example, "T;5;INIT;x"
     * gives "INIT".
     */
    private String getActionName(String frame)
    {
    	String[] splitFrame = frame.split(";");
    	if (splitFrame.length > 2)
    		return splitFrame[2];
    	else return "";
    }
    
    public void sendToServer(String send) {
    	sendToServer(send, null);
    }
    
	/**
	 * Set by disconnect(). They stop the reader thread from reconnecting and the new connection
	 * from authorizing itself.
	 */
	static boolean changeIP = false;
	static boolean closeSocket = false;
		
	/**
	 * Guard that keeps sendingProcess from running twice at once.
	 */
	static boolean sending = false; 
	final static Object sendingLock = new Object();
	
	/**
	 * Repeats until the frame has been written. Frames other than INIT, FIRST_SYNCH and "S"
	 * acknowledgements wait for authorization unless a first synchronization is running. When a
	 * Frame is given, the call also waits up to 15 s for its answer; on timeout it clears succces,
	 * so the frame is written again.
	 */
	public void sendToServer(final String frame, final Frame send)
    {
		// ramki logowania zawieraj¹ has³o, wiêc logujemy tylko nazwê akcji
		String loggedAction = getActionName(frame);
		if (loggedAction.equals("INIT") || loggedAction.equals("FIRST_SYNCH"))
			Log.d("SEND RESULT",loggedAction);
		else
			Log.d("SEND RESULT",frame);
		boolean succces = false;
		
		//zapytanie wysy³aj¹ce
		while (!succces)
		{
    		SendInProgressEvent();    		
    		if (!isAuthorization && !getActionName(frame).equals("INIT") && !getActionName(frame).equals("FIRST_SYNCH")
    				&& !isFirstSynch && !frame.split(";")[0].equalsIgnoreCase("S"))
    		{
    			// This pass only waits. The outer loop then checks the condition again before
    			// anything is written.
    			while(!isAuthorization && !isFirstSynch)
        		{
        			try {
    					Thread.sleep(500);
    				} catch (InterruptedException e2) {
    					e2.printStackTrace();
    				}
        		}
    		}
    		else
    		{
    			String isSkaut = Config.GetValue("is_skaut");
    			if (isSkaut != null && isSkaut.equals("0")) {
	    			boolean isSuccess = false;
	    			// Retries every 500 ms while the TCP mode setting stays "0".
	    			while (!isSuccess && Config.GetValue("is_skaut").equals("0")) {
		    			try 
						{
							// Locking the socket makes writers take turns. If the socket is null,
							// the exception reaches the outer catch: INIT frames are dropped
							// there, and other frames are retried after 1 s.
							synchronized (socket) 
							{
			    				try 
			    				{
			    					// Each frame goes out as one UTF-8 line ending in CRLF, the
			    					// framing the server side reads with readLine.
			    					byte[] buffer = (frame + "\r\n").getBytes("UTF-8");
			    					OutputStream outstream = socket.getOutputStream();
			    					outstream.write( buffer ); 
			    					outstream.flush();
			    					Thread.sleep(10);
			    					saveMsgLength(frame);
			    					isSuccess = true;
			    					succces =true;
			    				}
			    				catch (IOException e2) 
			    				{
			    					Log.d("EXC", "sendToServerFromQueueTH IOException: " + e2.toString());
			    					isSuccess = false;
				    			}
			    				catch (Exception e) 
			    				{
			    					Log.d("EXC", "sendToServerFromQueueTH Exception: " + e.toString());
			    					isSuccess = false;
				    			}
			    			}
		    				
		    				if (!isSuccess)
		    				{
		    					try {
									Thread.sleep(500);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
		    				}
						} catch (Exception e) {
							Log.d("EXC", "sendToServerFromQueueTH Exception: " + e.toString());
							isSuccess = false;
							if (!getActionName(frame).equals("INIT")) 
							{
		    					try {
									Thread.sleep(1000);
								} catch (InterruptedException e1) {
									e1.printStackTrace();
								}
							}
							else
							{
								return;
							}
						} 
	    			}   		
    			} 
                else if(frame.contains("RB") || frame.contains("RW") || !frame.contains("INIT"))
                {
                	boolean isSuccess = false;
        			while (!isSuccess && Config.GetValue("is_skaut").equals("1")) {
        				synchronized (SkautClient.skautClient) {
        					try {
        						isSuccess = SkautClient.skautClient.SendFrame(frame);
        						succces = isSuccess;
        					} catch (Exception e) {
        					}
        				}
        				
        				
	        			if (!isSuccess) 
	        			{
	        				// A failed INIT is answered locally with "T;<nr>;F", taking the number
	        				// from field 1, so the send() waiting for it returns instead of
	        				// blocking.
	        				if (frame.contains("INIT"))
	        				{
	        					int frameNumber = Integer.valueOf(frame.split(";")[1]);
	            				setMsgFromServer("T;" + frameNumber + ";F");
	        					return;
	        				}
	        				else if (frame.startsWith("X"))
	        				{
	        					// Frames starting with "X" are dropped when sending fails.
	        					return;
	        				}
	        				//spodziewam sie polaczenia to sie odpale ponownie
	        				
	        				try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
	        			}
        			}
                }
                else 
    			{
    				// An INIT without "RB" or "RW" outside TCP mode is not sent. It is answered
    				// locally as successful.
    				int frameNumber = Integer.valueOf(frame.split(";")[1]);
    				setMsgFromServer("T;" + frameNumber + ";O");
    			
    				succces = true;
				}
    		}
    		if (send != null)
    		{
    			// 15000 ms checked every 100 ms gives up to 150 polls for the answer.
    			int millis = 15000;
    			while(send.getAnswer().answer == null && millis > 0)
    			{
    				try {
    					Thread.sleep(100);
    				} catch (InterruptedException e) {
    					e.printStackTrace();
    				}
    				millis -=100;
    				if (millis<=0)
    				{
    					succces = false;
    					Log.d("RESULT","TIMEOUT");
    				}
    			}
    		}
		}
    }
    
	private void refreshConnection() {
		connect();
	}

	private void saveMsgLength(String msgUndeMeasure) 
	{
	}
    
    /**
     * Uses the stored address and port, falling back to the Config defaults. A port that is not a
     * number throws from Integer.valueOf.
     */
    public void connect()
    {
    	String ip = Config.GetValue("ip");
    	String port = Config.GetValue("port_ns");
    	if (ip == null)
    		ip = Config.ip;
    	if (port == null)
    		port = Config.port;
    	int portNumber = Integer.valueOf(port);
    	connect(ip, portNumber);
    }
    
    /**
     * metoda roz³¹czaj¹cy z serwerem
     * @param changeIp true - jeæeli ma zostaæ otworzone po³¹czenie z nowym adresem serwera
     */
    public void disconnect(boolean changeIp, boolean close_Socket)
    {
    	// The flags are set before the socket is closed, so the reader thread's failing readLine
    	// sees them and does not reconnect.
    	changeIP = changeIp;
    	closeSocket = close_Socket;
    	isAlive = false;
    	try 
    	{
    		if (socket != null)
    		{
    			socket.close();
    			socket = null;
    		}
    	} catch (IOException e) {
			Log.d("EXC", "IOException: " + e.toString());
		}
    }
    
    /**
     * Closing the socket makes the reader thread's readLine fail, and that thread schedules the
     * reconnect. Without a socket the reconnect is scheduled here.
     */
    public void reconnect()
    {
    	if (socket != null)
    	{
        	try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        	socket = null;
    	}
    	else
    		refreshConnectionTH();	
    }
    public boolean isConnected()
    {
    	return socket != null && socket.isConnected();
    }
    
    public FrameAnswer send(String action,String arguments, boolean saveToBuffer)
    {
    	return send(action,arguments, saveToBuffer, false, 0, -1);
    }
    
    public FrameAnswer send(String action,String arguments, boolean saveToBuffer, int frameNr)
    {
    	return send(action,arguments, saveToBuffer, false, 0, frameNr);
    }
    
    public FrameAnswer send(String action,List<String> arguments, boolean saveToBuffer)
    {
    	return send(action, arguments, saveToBuffer,false,0);
    }
    
    /**
     * Joins the arguments with ';', so ["a","b"] becomes "a;b". A null or empty list becomes "".
     */
    public FrameAnswer send(String action,List<String> arguments, boolean saveToBuffer, boolean isFrameBuffer, int userId)
    {
    	String argumentsString = null;
    	if (arguments != null && arguments.size()>0)
    	{
        	StringBuilder argumentsBuilder = new StringBuilder();
        	for (String string : arguments) {
        		argumentsBuilder.append(string + ";");
			}
        	argumentsString = argumentsBuilder.replace(argumentsBuilder.length()-1, argumentsBuilder.length(), "").toString();
    	}
    	if (argumentsString == null)
    		argumentsString = "";
    	return send(action, argumentsString, saveToBuffer);
    }
    
    // bez inicjalizatora: konstruktor (z inicjalizacji instanceClientTCP) ustawia true wcześniej, "= false" by to nadpisało
    public static boolean sendingThInProgress;
    /**
     * Runs sendingProcess about once per second until sendingThInProgress is cleared.
     */
    public void sendingTH()
    {
		Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
				while(sendingThInProgress)
				{
					try 
					{
						sendingProcess();
						Thread.sleep(1000);
					} catch (Exception e) {
						Log.d("EXC", "SendingTH exc: " + e.getMessage());
						sending = false; // sendingProcess left by an exception: let the next pass send again
					}
				}
			}
		});
		t.start();
    }
	/**
	 * Copies the pending frames under the map lock and sorts them with Frame's ordering. It then
	 * sends each one and waits for its answer before the next, so only one queued request is in
	 * flight at a time.
	 */
	public void sendingProcess() {
		if (sending)
			return;
		else
			sending = true;
		
		if (!frameMap.isEmpty()) 
		{
			List<Frame> framesList = new ArrayList<Frame>();
			synchronized (frameMap) {
				for(Map.Entry<Integer, Frame> entry : frameMap.entrySet())
				{
					framesList.add(frameMap.get(entry.getKey()));
				}
			}
			
			Collections.sort(framesList);
			
			for(Frame frame : framesList)
			{
				// ramki INIT i FIRST_SYNCH wysy³ane s¹ bezpoœrednio w send()
				if (frame.getAction().equalsIgnoreCase("INIT") || frame.getAction().equalsIgnoreCase("FIRST_SYNCH")) continue;
				
				// Ordinary frames are written as "T;nr;action[;args]"; buffer frames as
				// "B;userId;nr;action[;args]".
				if (!frame.getIsFrameBuffer()) 
				{
					if (frame.getArguments() != "")
						sendToServer("T;" + frame.getFrameNr() + ";" + frame.getAction() + ";" + frame.getArguments(), frame);
					else 
						sendToServer("T;" + frame.getFrameNr() + ";" + frame.getAction(), frame);
				}
				else 
				{
					if (frame.getArguments() != "")
						sendToServer("B;" + frame.getUserId() + ";" + frame.getFrameNr() + ";" + frame.getAction() + ";" + frame.getArguments(), frame);
					else 
						sendToServer("B;" + frame.getUserId() + ";" + frame.getFrameNr() + ";" + frame.getAction(),frame);
				}
				
				// Waits without a time limit; sendToServer has already resent the frame after each
				// 15 s timeout.
				while(frame.getAnswer().answer == null)
				{
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) { }
				}
			}
		}
		
		sending = false;
	}

    /**
     * Metoda wysy³aj¹ca do serwera zapytanie
     * @param action - akcja
     * @param arguments - argumenty
     * @param saveToBuffer - czy zapisaæ zapytanie do bufora?
     * @param isFrameBuffer - czy ramka bufora?
     * @param userId - u¿ytkownik
     * @param frame_nr - numer ramki, ujemny dla nowej
     * @return - obiekt ramki
     */
	public FrameAnswer send(String action,String arguments, boolean saveToBuffer, boolean isFrameBuffer, int userId, int frame_nr)
    {
		// A null argument string is treated as "", so no "null" text is sent.
		if (arguments == null)
			arguments = "";
		
		Frame frame;
		
		//je¿eli chcê wys³aæ ponownie jakiœ pakiet z okreœlonym frame_nr
		if (frame_nr < 0){
			// A negative frame_nr gets a new number from Frame; otherwise the given number is
			// reused to resend that frame.
			frame = new Frame('T', action, arguments, isFrameBuffer);
		}
		else{
			frame = new Frame(frame_nr, 'T', action, arguments, isFrameBuffer);
		}
		frame.userId = userId;
		int rowIdInBufferDatabase = -1;
		if (saveToBuffer) //jeœli ma zapisaæ zapytanie do bufora
		{
			// The buffer row id is kept on the frame so the row can be deleted once the answer
			// arrives.
			rowIdInBufferDatabase = saveActionToSend(action, frame.getFrameNr(), arguments);
			frame.setRowId(rowIdInBufferDatabase);
		}
		
		synchronized (frameMap) {
			// Registering the frame lets the sending loop pick it up and lets setMsgFromServer
			// deliver its reply.
			frameMap.put(frame.getFrameNr(), frame);
		}
		
		// The sending loop skips INIT and FIRST_SYNCH, so they are written here. sendToServer also
		// lets them through before authorization.
		if (frame.getAction().equalsIgnoreCase("INIT") ||
				frame.getAction().equalsIgnoreCase("FIRST_SYNCH"))
		{
			sendToServer("T;" + frame.getFrameNr() + ";" + frame.getAction() + ";" + frame.getArguments());
		}
		// Blocks until the reply is set, so it must never be called on the socket-reader thread.
		while(frame.getAnswer().answer == null)
		{
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) { }
		}
		
		synchronized (frameMap) {
			// Removed after answering, so the sending loop does not send it again.
			frameMap.remove(frame.getFrameNr());
		}
		
		if (isInit) 
			isInit = false;
		
		
		// For buffer frames sent without saveToBuffer, rowIdInBufferDatabase is still -1 when it
		// is passed to deleteAction.
		if (saveToBuffer || isFrameBuffer) //jeœli ustawiliœmy aby usuwaæ zakolejkowane wiadomoœæ
		{
			deleteAction(rowIdInBufferDatabase);
		}
		
		return frame.getAnswer();
    }
	
	public int saveActionToSend(String action, int action_id, String args)
	{
		return Buffer.save(action, action_id, args);
	}
	
	public void deleteAction(int actionId)
	{
		Buffer.delete(actionId);
	}
	
	/**
	 * Sends FIRST_SYNCH with the register number, terminal id, "CT;<connection type>" and "MOD;1".
	 * Joined with ';', the CT and MOD tags each add two fields.
	 */
	public FrameAnswer FirstAuthorization(String terminalID, String registerNumber)
	{
		List<String> fSynchArgsList = new ArrayList<String>();
		//argumenty
		fSynchArgsList.add(registerNumber);
		fSynchArgsList.add(terminalID);
		fSynchArgsList.add("CT;" + MyNetworkInfo.getConnectionType());
		fSynchArgsList.add("MOD;1");
			
		FrameAnswer frameAnswer = send("FIRST_SYNCH",fSynchArgsList,false);
		return frameAnswer;
	}
	
	public boolean Authorization()
	{
		return Authorization(Config.GetValue("terminal_id"));
	}
	
	public boolean Authorization(String terminalID)
	{
		// Bluetooth mode authorizes as a recorder over Bluetooth ("RB"); otherwise the network
		// connection type is sent.
		if (Config.GetValue("is_skaut").equals("1"))
			return Authorization(terminalID, true, true);
		else
			return Authorization(terminalID, false, false);
	}
	
	public boolean Authorization(int vehicleId)
	{
		return Authorization(Config.GetValue("terminal_id"), false, false, vehicleId);
	}
	public boolean Authorization(String terminalID, boolean isRejestrator, boolean isBluetooth)
	{
		return Authorization(terminalID, isRejestrator, isBluetooth, -1);
	}
	
	/**
	 * Credentials used when no user is logged in. The stored password is passed through
	 * Config.GetPassword first.
	 */
	private String login = "synchronization";
	private String password = "SYNC_PASSWORD_PLACEHOLDER";
	/**
	 * Countdown in seconds for the route-alert debounce. flota_route_id holds the route id taken
	 * from the last delete push, -1 until one arrives.
	 */
	private int updateTime = 0;
	private int flota_route_id = -1;
	/**
	 * Sends INIT with login, password, terminal id, a mode token, an optional "V;<id>" and an
	 * optional "FS". For example, a logged-in user on TCP with vehicle 7 outside first
	 * synchronization sends login;password;terminal;<connection type>;V;7. The result sets
	 * isAuthorization, which releases frames waiting in sendToServer.
	 */
	public boolean Authorization(String terminalID, boolean isRejestrator, boolean isBluetooth, int vehicleId)
	{
		List<String> fSynchArgsList = new ArrayList<String>();
		//argumenty
		String loginTemp, passTemp;
		if (Config.currentUser != null)
		{
			loginTemp  = Config.currentUser.login;
			passTemp = Config.currentUser.haslo;
		}
		else 
		{
			loginTemp = login;
			passTemp = Config.GetPassword(password);

		}
		fSynchArgsList.add(loginTemp);
		fSynchArgsList.add(passTemp);
		fSynchArgsList.add(terminalID);
		
		if (!isRejestrator)
		{
			fSynchArgsList.add(MyNetworkInfo.getConnectionType());
		}
		else if (isBluetooth)
		{
			fSynchArgsList.add("RB");
		}
		else
		{
			fSynchArgsList.add("RW");
		}

		if (vehicleId != -1)
		{
			fSynchArgsList.add("V;" + vehicleId);
		}

		if (isFirstSynch)
			fSynchArgsList.add("FS");
		
		FrameAnswer fAnswer = send("INIT",fSynchArgsList,false);
		isAuthorization = fAnswer.success;
		if (!fAnswer.success) 
		{
			// An expired key clears the settings, logs the user out and shows a dialog whose
			// button restarts FirstLaunchActivity on top of a cleared stack.
			if (fAnswer.answer.size() > 0 && fAnswer.answer.get(0).equalsIgnoreCase("KEY_EXPIRED")) 
			{
				Config.clearSettings();
				Config.ReloadFromDatabase();
				
				BaseActivity.logout(false);
				
				
				// Dialogs must be built on the UI thread, while this method runs on a worker
				// thread.
				Config.getVisibleActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						MsgBox msgBox = MsgBox.makeText(Config.getVisibleActivity().getString(R.string.invalidKey), Config.getVisibleActivity().getString(R.string.emptyRelationship), false);
						msgBox.setPositiveButton(Config.getVisibleActivity().getString(R.string.ok), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								FirstLaunchActivity.firstTime = true;
								Intent intent = new Intent(Config.getVisibleActivity(),FirstLaunchActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								Config.getVisibleActivity().startActivity(intent);
								BaseActivity.msgBoxStatic = null;
							}
						});
						msgBox.show();
					}
				});
				
			}
		}
		else
		{
			if (isFirstSynch)
			{
			}
		}
		return fAnswer.success;
		
	}
	
	public boolean isAuthorization()
	{
		return isAuthorization;
	}

	/**
	 * isAuthorization gates sendToServer. isFirstSynch lets frames bypass that gate, adds "FS" to
	 * INIT and affects the reconnect rules. isInit is cleared after every answered send().
	 */
	public static boolean isAuthorization = false;
	public static boolean isFirstSynch = false;
	public static boolean isInit = false;
	/**
	 * Drops every pending frame under the map lock.
	 */
	public static void resetHashMap()
	{
		synchronized (frameMap) {
			frameMap.clear();
		}
    }
	
	/**
	 * Last reported connection state, so the chat refreshes only when the state changes.
	 */
	boolean wasDisconnected = false;
	@Override
	public void onDisconnected() {
		RefreshChatAfterConnectStateChanged(true);
	}
	@Override
	public void onConnect() {
		RefreshChatAfterConnectStateChanged(false);
	}

	/**
	 * Refreshes only when the visible activity is exactly ChatActivity, and posts the refresh to
	 * its UI thread.
	 */
	private void RefreshChatAfterConnectStateChanged(boolean isDisconnected)
	{
		if (wasDisconnected != isDisconnected)
		{
			wasDisconnected = isDisconnected;
			final Activity currentActivity = Config.getVisibleActivity();
			if (currentActivity.getClass().equals(ChatActivity.class))
			{
					currentActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						((ChatActivity) currentActivity).Refresh();
					}
				});
			}
		}
	}
}
