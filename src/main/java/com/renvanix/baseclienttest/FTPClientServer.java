/*
 * Uploads stored document files to a sync server over a semicolon-separated command protocol, then
 * records them as sent. A static background loop takes unsent documents from the local database
 * one at a time, starts the upload task and waits until the task clears a shared uploading marker.
 * The upload opens a session (3000), sends the file as hex frames (3001) starting from
 * server-chosen frame numbers, then closes the session (3002). Each request goes through
 * SendWithTimeOut, which runs the inherited Send on a worker thread and polls for its reply. On
 * success the document's metadata is registered through a separate TCP client, and progress is
 * shown only when a document screen is in front. Helpers for reading, writing and deleting files
 * under the downloads storage location complete the class.
 */
package com.renvanix.baseclienttest;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.fs.communal.activities.DocumentViewActivity;
import com.fs.communal.activities.DocumentsActivity;
import com.fs.communal.activities.R;
import com.renvanix.baseclienttest.SendingEventArgs.EventType;
import com.renvanix.clientTCP.ClientTCP;
import com.renvanix.clientTCP.FrameAnswer;
import com.renvanix.db.DataSource;
import com.renvanix.db.Documents;
import com.renvanix.documents.IDocumentSendable;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.Helper;
import com.renvanix.helpers.IsolatedStorageFile;
import com.renvanix.threads.ActivityThreadTask;
import com.renvanix.threads.ProcessThreadTask;

import java.io.File;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

/**
 * Instances come from the factory methods below, and the send-state fields are per instance, so
 * two instances do not read each other's replies.
 */
public class FTPClientServer extends ClientServer
{
	//State shared between SendWithTimeOut and the sending thread
	private boolean inProgres = false;
	/**
	 * Reply of the latest send. The worker writes it only while its call is still current, and
	 * SendWithTimeOut reads it after the poll loop.
	 */
	private String response;
	/**
	 * Budget in milliseconds for one SendWithTimeOut call; the poll loop takes 500 off it per
	 * pass, so 20000 allows at most 40 passes.
	 */
	public int TimeOut = 20000;
	/**
	 * Incremented by each SendWithTimeOut call; a worker whose id no longer matches discards its
	 * reply.
	 */
	private int currentProcessId = 0;	
	//
	private int lastLen;
	
	/**
	 * Copied into the Query of each upload's event args before the session is opened.
	 */
	public String TempQuery = "";
	
	//Statics----------------------------------------------------------------------------
	public static ClientServer Create()
	{
		return CreateFTPClient();
	}
	public static ClientServer Create(Context context)
	{
		return CreateFTPClient(context);
	}
	//-------------------------------------------------------------------------------
	
	//Constructor--------------------------------------------------------------------------
	public FTPClientServer(Context context, String server, String port, String flotaId, String firmaId)
	{
		super(context, server, port, flotaId, firmaId, null);
	}
	public FTPClientServer(Context context, String server, String port, String flotaId, String firmaId, String[] dbNames)
	{
		super(context, server, port, flotaId, firmaId, dbNames);
	}
	
	//Methods---------------------------------------------------------------------------
	public static FTPClientServer CreateFTPClient()
	{
		return CreateFTPClient(Config.appContext);
	}
	public static FTPClientServer CreateFTPClient(Context context)
	{
		// Server address, fleet and firm ids and the comma-separated db names come from Config;
		// the port is fixed at 6768.
		String server = Config.GetValue("ip");
		String port = "6768";
		FTPClientServer sClient = new FTPClientServer(context, server, port, Config.GetValue("flota_id"), Config.GetValue("firma_id"), Helper.split(Config.GetValue("db_names"), ","));
		sClient.SetUserData("synchronization", "synchronization", 0, 0, 5);
		return sClient;
	}
	
	/**
	 * Renders bytes from start (inclusive) to end (exclusive) as uppercase hex, two characters per
	 * byte. The format width keeps leading zeros that BigInteger drops, so bytes 0x0A,0xFF give
	 * "0AFF" and not "AFF". Signum 1 keeps a leading byte of 0x80 or more from being read as
	 * negative.
	 */
	public String DisplayBytes(byte[] buffor, int start, int end)
	{
		byte[] newBuffor = Arrays.copyOfRange(buffor, start, end);
		BigInteger bi = new BigInteger(1, newBuffor);
		return String.format("%0" + (newBuffor.length << 1) + "X", bi);
	}
	public static String GetFileName(String fileName)
	{
		// Removes every "_" plus terminal id and every "_NOKIA", then drops the first 13
		// characters of the rest when it is longer than 13. For example, a stripped name of 20
		// characters keeps its last 7; one of 13 or fewer is returned whole.
		String newFileName = fileName.replace("_" + Config.GetValue("terminal_id"), "").replace("_NOKIA", "");
		if(newFileName.length() > 13)
			newFileName = newFileName.substring(13);
		return newFileName;
	}
	public byte[] GetBytesFromFile(String fileName)
	{
		// Each String overload resolves the name inside the downloads storage location and
		// delegates to its File overload.
		File file = IsolatedStorageFile.getStoragePath(Environment.DIRECTORY_DOWNLOADS, fileName);
		return GetBytesFromFile(file);
	}
	public byte[] GetBytesFromFile(File file)
	{
        byte[] buffor = null;
        
        // Returns null when external storage cannot be read or the file is absent, so callers must
        // check for null.
        if (IsolatedStorageFile.isExternalStorageReadable())
        {
        	if(IsolatedStorageFile.fileExists(file))
        		buffor = IsolatedStorageFile.readBytesFromFile(file);        	
        }   
        
        return buffor;
	}
	public String GetMD5FileChecksum(String fileName)
	{
		File file = IsolatedStorageFile.getStoragePath(Environment.DIRECTORY_DOWNLOADS, fileName);
		return GetMD5FileChecksum(file);
	}
	public String GetMD5FileChecksum(File file)
	{
		//Checksum is not computed; the server receives a fixed marker
		return "NO_CHECK";
	}
	
	public byte[] GetBytesFromStringFile(String fileName)
	{
		File file = IsolatedStorageFile.getStoragePath(Environment.DIRECTORY_DOWNLOADS, fileName);
		return GetBytesFromStringFile(file);
	}
	public byte[] GetBytesFromStringFile(File file)
	{
        byte[] buffor = null;
        
        // Same null rules as GetBytesFromFile, but reads through the string-file helper.
        if (IsolatedStorageFile.isExternalStorageReadable())
        {
        	if(IsolatedStorageFile.fileExists(file))
        		buffor = IsolatedStorageFile.readBytesFromStringFile(file);        	
        }   
        
        return buffor;
	}
	public String GetDataFromStringFile(String fileName)
	{
		File file = IsolatedStorageFile.getStoragePath(Environment.DIRECTORY_DOWNLOADS, fileName);
		return GetDataFromStringFile(file);
	}
	public String GetDataFromStringFile(File file)
	{
        String data = null;
        
        if (IsolatedStorageFile.isExternalStorageReadable())
        {
        	if(IsolatedStorageFile.fileExists(file))
        		data = IsolatedStorageFile.readStringFromStringFile(file);        	
        }   
        
        return data;
	}
	public boolean SaveBytesToFile(String fileName, byte[] buffor)
	{
		File file = IsolatedStorageFile.getStoragePath(Environment.DIRECTORY_DOWNLOADS, fileName);
		return SaveBytesToFile(file, buffor);
	}
	public boolean SaveBytesToFile(File file, byte[] buffor)
	{
		boolean result = false;
		// Returns false without writing when external storage is not writable; otherwise returns
		// the storage helper's result.
		if (IsolatedStorageFile.isExternalStorageWritable())
		{
			result = IsolatedStorageFile.saveBytesToFile(file, buffor);
		}
		return result;
	}
	public boolean SaveBytesToStringFile(String fileName, byte[] buffor)
	{
		File file = IsolatedStorageFile.getStoragePath(Environment.DIRECTORY_DOWNLOADS, fileName);
		return SaveBytesToStringFile(file, buffor);
	}
	public boolean SaveBytesToStringFile(File file, byte[] buffor)
	{
		boolean result = false;
		if (IsolatedStorageFile.isExternalStorageWritable())
		{
			result = IsolatedStorageFile.saveBytesToStringFile(file, buffor);
		}
		return result;
	}
	public boolean SaveDataToStringFile(String fileName, String data, boolean append)
	{
		File file = IsolatedStorageFile.getStoragePath(Environment.DIRECTORY_DOWNLOADS, fileName);
		return SaveDataToStringFile(file, data, append);
	}
	public boolean SaveDataToStringFile(String fileName, String data)
	{
		return SaveDataToStringFile(fileName, data, false);
	}
	public boolean AppendDataToStringFile(String fileName, String data)
	{
		return SaveDataToStringFile(fileName, data, true);
	}
	public boolean SaveDataToStringFile(File file, String data, boolean append)
	{
		boolean result = false;
		if (IsolatedStorageFile.isExternalStorageWritable())
		{
			result = IsolatedStorageFile.saveDataToStringFile(file, data, append);
		}
		return result;
	}
	public boolean SaveDataToStringFile(File file, String data)
	{
		return SaveDataToStringFile(file, data, false);
	}
	public boolean AppendDataToStringFile(File file, String data)
	{
		return SaveDataToStringFile(file, data, true);
	}
	public boolean DeleteFile(String fileName)
	{
		// Any exception, including one from resolving the path, yields false.
		boolean delOk = false;
		try
		{
			File file = IsolatedStorageFile.getStoragePath(Environment.DIRECTORY_DOWNLOADS, fileName);
			delOk = DeleteFile(file);
		}
		catch(Exception ex)
		{			
		}
		return delOk;
	}
	public boolean DeleteFile(File file)
	{
		// True only means deleteFile threw no exception; its own outcome is not checked.
		boolean delOk = false;
		try
		{
			IsolatedStorageFile.deleteFile(file);
			delOk = true;
		}
		catch(Exception ex)
		{			
		}
		return delOk;
	}
	//-----------------------------------------------------------------------------------------
	private synchronized String SendWithTimeOut(String action, String cmd) throws Exception
	{		
		// synchronized lets only one call run per instance at a time. inProgres is raised before
		// the worker starts so that the poll loop sees the send as pending.
		inProgres = true;
		currentProcessId++;
		// The worker compares against currentProcessId as it reads it at its own start, which
		// matches this id unless another call has incremented it since.
		int processId = currentProcessId;
		Log.d("FTP", "Synchronized in SendWithTimeOut. Action: " + action + " Process ID: " + processId);
		int tmpTimeOut = TimeOut;
		final ProcessThreadTask<Void, Void, Void, Void, String, String> task = new ProcessThreadTask<Void, Void, Void, Void, String, String>(null, null, null)
		{
			@Override
			protected String doInBackground(String... params)
			{
				String action = params[0];
				String cmd = params[1];
				SendingWithTimeOutThread(action, cmd);
				return null;
			}						
		};
		// Starts the worker with action and cmd as its params; this thread only polls.
		task.runTask(action, cmd);
		
		//Timeout check
		while(inProgres && tmpTimeOut > 0)
		{
			// Each pass takes 500 from the budget while sleeping 400 ms, so the default 20000 ends
			// after 40 passes, about 16 seconds of sleep. An interrupt only prints the trace, and
			// the loop continues.
			tmpTimeOut -= 500;
			try
			{
				Thread.sleep(400);
			} 
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		
		// Still pending after the budget counts as a timeout. Clearing inProgres makes a late
		// reply from this worker be dropped, and the bare Exception is turned into
		// SENDING_DISCONNECTED by the upload code.
		if(inProgres && processId == currentProcessId)
		{
			inProgres = false;
			Log.d("FTP", "Sending TimeOut! Action: " + action + " CMD: " + cmd + " Process ID: " + processId);
			throw new Exception();
		}
		Log.d("FTP", "Return response (" + response + ") from SendWithTimeOut. Action: " + action + " Process ID: " + processId);
		// On the normal path this is the reply the worker stored just before it cleared inProgres.
		return response;
	}
	//------------------------------------------------------------------------------------------
	private void SendingWithTimeOutThread(String action, String cmd)
	{
		// If SendWithTimeOut has already timed out, inProgres is false by the time Send returns,
		// and the reply is thrown away.
		int processId = currentProcessId;
		
		// The worker waits here for the inherited Send's reply.
		String resp = Send(action, cmd);
	
		if(inProgres && processId == currentProcessId)
		{
			response = resp;
			inProgres = false;
		}
	}
	//-----------------------------------------------------------------------------------
	private void SetFinishEvent(SendingEventArgs e)
	{
		
	}
	//-------------------------------------------------------------------------------------
	private void SetProgressChangeEvent(SendingEventArgs e)
	{
		
	}	
	//--------------------------------------------------------------------------------------------
	// One loop a process: each sign-in calls this, and two loops would upload the same document twice.
	private static Thread checkSendingThread;
	/**
	 * Starts the background poll once; later calls return at the null check.
	 */
	public static void StartCheckSendingDocument()
	{
		if(checkSendingThread != null)
			return;
		final Thread th = new Thread(new Runnable()
		{				
			@Override
			public void run()
			{
				while(true)
				{
					// Fetches every document row with is_sent = 0. Rows left unsent by a failed
					// upload come back on the next pass.
					List<Documents> modDocs = new DataSource<Documents>(Documents.class).query("is_sent = ?", new String[]{"0"});
					for(Documents doc : modDocs)
					{
						// The static marker is the handshake with the upload task: it is set here,
						// read by the task's callbacks and cleared in onPostExecute. Every upload
						// outcome must clear it, or the wait below never ends.
						DocumentsActivity.uploadingDocument = doc;
						final FTPClientServer fs = FTPClientServer.CreateFTPClient();											
						fs.UploadDocumentFileAsync(Config.getVisibleActivity(), doc.path);				
						// Waits in 500 ms steps, so documents go up strictly one at a time.
						while(DocumentsActivity.uploadingDocument != null)
						{
							try
							{
								Thread.sleep(500);
							}
							catch(InterruptedException ex)
							{
								ex.printStackTrace();
							}
						}
					}	
					try
					{
						// Pauses 5 s between passes over the table.
						Thread.sleep(5000);
					}
					catch(InterruptedException ex)
					{
						ex.printStackTrace();
					}
				}
			}
		}, "CheckSendingDocument");
		checkSendingThread = th;
		th.start();
	}
	//------------------------------------------------------------------------------------------------
	public void UploadDocumentFileAsync(Activity activity, final String filePath)
	{		
		// doInBackground runs the protocol and returns the final event args. onProgressUpdate gets
		// the args published for each accepted frame, and onPostExecute registers the document.
		final ActivityThreadTask<Activity, SendingEventArgs, String, SendingEventArgs> task = new ActivityThreadTask<Activity, SendingEventArgs, String, SendingEventArgs>(activity)
		{
			@Override
			protected void onPreExecute(Activity docActivity)
			{
				super.onPreExecute(docActivity);
				Activity visibleAct = Config.getVisibleActivity();
				
				// Progress shows only when the front screen is the documents list or a document
				// view and an upload marker is set; those screens are cast to IDocumentSendable.
				if(visibleAct != null && DocumentsActivity.uploadingDocument != null && (visibleAct.getClass().equals(DocumentsActivity.class) || visibleAct.getClass().equals(DocumentViewActivity.class)))
				{
					IDocumentSendable activity = ((IDocumentSendable)visibleAct);
					try
					{
						activity.setProgress(Config.appContext.getString(R.string.sendingFile) + "...", 0);
					
					}
					catch(Exception ex)
					{
						Log.d("FTP", "EXC: " + ex.getMessage());
					}
				}
			}
			
			@Override
			protected void onProgressUpdate(Activity docActivity,
					SendingEventArgs... values)
			{
				super.onProgressUpdate(docActivity, values);
				Activity visibleAct = Config.getVisibleActivity();
				
				if(visibleAct != null && DocumentsActivity.uploadingDocument != null && (visibleAct.getClass().equals(DocumentsActivity.class) || visibleAct.getClass().equals(DocumentViewActivity.class)))
				{
					IDocumentSendable activity = ((IDocumentSendable)visibleAct);
					// Only the first value is used; each publishProgress call passes one.
					SendingEventArgs eArgs = values[0];
					try
					{
						activity.setProgress(Config.appContext.getString(R.string.sendingFile), eArgs.Progress);		
					}
					catch(Exception ex)
					{
						Log.d("FTP", "EXC: " + ex.getMessage());
					}
				}
				
			}
			
			@Override
			protected void onPostExecute(Activity docActivity,
					SendingEventArgs result)
			{
				super.onPostExecute(docActivity, result);
				
				final SendingEventArgs eArgs = result;
				Activity visibleAct = Config.getVisibleActivity();
				
				// The document is registered and the marker cleared whether or not a screen is in
				// front; only the progress shown needs one.
				if(DocumentsActivity.uploadingDocument != null)
				{
					IDocumentSendable activity= null;
					if(visibleAct != null && (visibleAct.getClass().equals(DocumentsActivity.class) || visibleAct.getClass().equals(DocumentViewActivity.class)))
					{
						activity = ((IDocumentSendable)visibleAct);
					}
				
					try
					{
						// FILE_ALREADY_SENT is handled like success, so a file the server already
						// holds is still registered and marked sent.
						if(eArgs.SendingEventType == EventType.SENDING_SUCCESS || eArgs.SendingEventType == EventType.FILE_ALREADY_SENT)
						{	
							// Registration runs in its own task because it sends over the network.
							// It binds to the front screen when there is one, otherwise to this
							// task's activity.
							ActivityThreadTask<Activity, Void, Void, Boolean> task = new ActivityThreadTask<Activity, Void, Void, Boolean>(visibleAct != null ? visibleAct : docActivity)
							{
								@Override
								protected Boolean doInBackground(Void... params)
								{		
									final String fileName = Helper.getFileFullname(filePath);
									final Documents doc = DocumentsActivity.uploadingDocument;
									final String cmd;
									// Fields are semicolon-joined: file name, doc type, creation
									// date, user, vehicle id from Config, then id_poo. With id_poo
									// 0 the command has five fields; otherwise it has six.
									if(doc.id_poo != 0)
									{
										cmd = fileName + ";" + doc.doc_type_id + ";" + doc.creation_date + ";" + doc.user_id + ";" + Config.GetValue("vehicle_id") + ";" + doc.id_poo;
									}
									else
									{
										cmd = fileName + ";" + doc.doc_type_id + ";" + doc.creation_date + ";" + doc.user_id + ";" + Config.GetValue("vehicle_id");
									}
								
									// True only when a frame comes back with success; a null frame
									// counts as failure.
									FrameAnswer frame = ClientTCP.getInstance().send("SEND_DOCUMENT", cmd, false);
									
									if(frame != null && frame.success)
									{									
										return true;
									}
									else
									{									
										return false;
									}
								}

								@Override
								protected void onPostExecute(Activity docActivity, 
										Boolean result)
								{														
									Activity visibleActivity = Config.getVisibleActivity();
									if(visibleActivity != null)
									{
										IDocumentSendable activity = null;
										// The screen updated is the task's own activity, and only
										// when the front screen is a document screen and
										// registration succeeded.
										if(docActivity instanceof IDocumentSendable)
										{
											activity = ((IDocumentSendable)docActivity);
										}
										
										if(visibleActivity != null && DocumentsActivity.uploadingDocument != null && 
												(visibleActivity.getClass().equals(DocumentsActivity.class) || visibleActivity.getClass().equals(DocumentViewActivity.class)) 
												&& result
												&& activity != null)
										{
											
											activity.setProgress(Config.appContext.getString(R.string.documentSendSuccess), 0);		
											activity.setUploadingDocumentAsSent();
										}
									}
										
									// setAsSent is reached through the marker, so it must run
									// before the marker is cleared below.
									if(result)
									{
										//Success
										DocumentsActivity.uploadingDocument.setAsSent();
									}
									// Cleared on every outcome, which releases the wait in
									// StartCheckSendingDocument. A failed registration clears it
									// without setAsSent, so the row stays unsent for the next
									// pass.
									DocumentsActivity.uploadingDocument = null;
								}
								
							};		
							task.runTask();
						}					
						else
						{
							// Bledy
							DocumentsActivity.uploadingDocument = null;
						}
					}
					catch(Exception ex)
					{
						Log.d("FTP", "EXC: " + ex.getMessage());
						// An exception while starting registration also clears the marker, so the
						// loop moves on.
						DocumentsActivity.uploadingDocument = null;
					}
				}
			}

			@Override
			protected SendingEventArgs doInBackground(String... params)
			{
				final String filePath = params[0];
				
				SendingEventArgs uEventArgs = new SendingEventArgs(filePath);
				final File file = new File(filePath);
				
				// Writable storage is required because the hex cache file may be written beside
				// the source file.
				if(!IsolatedStorageFile.isExternalStorageWritable())
				{
					uEventArgs.EventMsg = "Brak dostêpu do Ÿród³a pliku.";
					uEventArgs.SendingEventType = EventType.SENDING_ERROR;
					uEventArgs.Progress = 0;
				}
				else
				{
					if(!IsolatedStorageFile.fileExists(file))
					{
						uEventArgs.EventMsg = "Plik: " + uEventArgs.FileName + " nie istnieje!";
						uEventArgs.SendingEventType = EventType.SENDING_ERROR;
						uEventArgs.Progress = 0;
					}
					else
					{	
						// Opening the session (3000) sends the current user id and the event args'
						// file name.
						uEventArgs.Query = TempQuery;
						String response, sendingData;
						try
						{
							sendingData = SendWithTimeOut("3000", Config.currentUser.id + ";" + uEventArgs.FileName);
						}
						catch(Exception ex)
						{
							uEventArgs.EventMsg = "Przekroczono czas po³¹czenia z serwerem. SprawdŸ po³¹czenie i spróbuj ponownie";
							uEventArgs.SendingEventType = EventType.SENDING_DISCONNECTED;
							uEventArgs.Progress = 0;
							return uEventArgs;
						}
						// Reply forms: FILE_UPLOADED means the server already has the file,
						// FILE_UPLOAD_ERR carries a message in field 1, and anything else is
						// sessionId;bufferSize;frameNr.
						String[] data = Helper.split(sendingData, ";");
						if(data[0].equals("FILE_UPLOADED"))
						{
							uEventArgs.EventMsg = "Plik zosta³ ju¿ wys³any na serwer";
							uEventArgs.SendingEventType = EventType.FILE_ALREADY_SENT;
							uEventArgs.Progress = 100;
						}						
						else if(data[0].equals("FILE_UPLOAD_ERR"))
						{
							uEventArgs.EventMsg = data[1];
							uEventArgs.SendingEventType = EventType.SENDING_ERROR;
							uEventArgs.Progress = 0;
						}
						else
						{
							String sessionId = data[0];
							// bufferSize counts hex characters per frame, which is half as many
							// bytes; if parsing or indexing throws, 256 stays.
							int bufferSize = 256;
							try
							{
								bufferSize = Integer.parseInt(data[1]);
							}
							catch(Exception ex)
							{}
							// The server's frame number lets an interrupted upload resume where
							// the server stopped; a failed parse starts at frame 0.
							int uploadFrameNr = 0;
							try
							{
								uploadFrameNr = Integer.parseInt(data[2]);
							}
							catch(Exception ex)
							{}
							
							//Get file data
							String bytesFilePath = filePath + "_data.txt";
							// The bytes are saved beside the file as path + "_data.txt" on the
							// first attempt. Later attempts cut frames from that copy instead of
							// rereading the file.
							byte[] fileData = null;
							if(IsolatedStorageFile.fileExists(new File(bytesFilePath)))
							{
								fileData = GetBytesFromStringFile(new File(bytesFilePath));
							}
							else
							{
								fileData = GetBytesFromFile(file);
								SaveBytesToStringFile(new File(bytesFilePath), fileData);
							}
							if(fileData != null && fileData.length != 0)
							{
								// All positions are in hex characters: dataLength is twice the
								// byte count, and startIndex is the frame number times bufferSize.
								// A 300-byte file with bufferSize 256 has dataLength 600 and
								// frames 0, 1 and 2 covering bytes 0-128, 128-256 and 256-300, the
								// last with count 88.
								int dataLength = fileData.length * 2;								
								int currSend = 0;
								uEventArgs.Progress = currSend;
								int startIndex = uploadFrameNr * bufferSize;								
								int count;
								String frame;
								String[] responseData;
								
								while(startIndex < dataLength)
								{
									
									count = Math.min(bufferSize, dataLength - startIndex);									
									// Halving maps hex positions to byte indexes, so the frame
									// string holds count characters.
									frame = DisplayBytes(fileData, startIndex / 2, (startIndex + count) / 2);
									try
									{
										response = SendWithTimeOut("3001", sessionId + ";" + uploadFrameNr + ";" + frame);								
									}
									catch(Exception ex)
									{
										uEventArgs.EventMsg = "Przekroczono czas po³¹czenia z serwerem. SprawdŸ po³¹czenie i spróbuj ponownie";
										uEventArgs.SendingEventType = EventType.SENDING_DISCONNECTED;
										uEventArgs.Progress = 0;
										return uEventArgs;
									}
									responseData = Helper.split(response, ";");									
									// This exact code must be tested before the contains check
									// below, which would also match it. The loop then jumps to the
									// frame the server names.
									if(responseData[0].equals("UPLOAD_ERROR_INVALID_FRAME_NUMBER"))
									{
										//Nieprawidlowy numer ramki - pobieramy ponownie ramke od serwera i do niej idziemy..			
										uploadFrameNr = Integer.parseInt(responseData[1]);										
										startIndex = uploadFrameNr * bufferSize;
									}			
									else if(responseData[0].contains("UPLOAD_ERROR"))
									{
										//blad
										uEventArgs.BufferNumber = uploadFrameNr;
										uEventArgs.SendingEventType = EventType.SENDING_ERROR;										
										if(responseData[0].equals("UPLOAD_ERROR_SQL_UPDATE"))
										{
											uEventArgs.EventMsg = "B³¹d zapisu na serwerze! Numer rekordu: " + responseData[1];
											return uEventArgs;
										}
										else if(responseData[0].equals("UPLOAD_ERROR_NO_SESSION"))
										{
											uEventArgs.EventMsg = "B³¹d podczas ustanowienia sesji wys³ania pliku! Numer sesji: " + responseData[1];
											return uEventArgs;
										}
										else
										{
											uEventArgs.EventMsg = "B³¹d wysy³ania pliku: " + responseData[1];
											return uEventArgs;
										}
									}
									else if(responseData[0].equals("UPLOAD_SUCCESS"))
									{
										//success
										currSend += frame.length();
										// startIndex follows the next frame the server expects
										// rather than adding count. After frame 0 of the
										// 600-character file, currSend is 256 and Progress is
										// (int)(100.0*256/600) = 42.
										uploadFrameNr = Integer.parseInt(responseData[1]);
										startIndex = uploadFrameNr * bufferSize;	
										if(currSend < dataLength)
										{
											uEventArgs.Progress = (int)(100.0 * currSend / dataLength);									
										}
										else
										{
											uEventArgs.Progress = 100;
										}										
										uEventArgs.SendingEventType = EventType.PROGRESS_CHANGED;
										Log.d("FTP", "UPLOAD: NR: " + uploadFrameNr + ", COUNT: " + count + ", START: " + startIndex + ", END: " + (startIndex + count) + 
												", BOUNDS: " + (startIndex / 2)+"-"+((startIndex + count) / 2) + ", PROGRESS: " + uEventArgs.Progress);
										Log.d("FTP", "DATA_LEN: " + dataLength + ", FILE_DATA_LEN: " + fileData.length + ", CURR: " + currSend);
										Log.d("FTP", "======================================================");
										// Hands the updated args to onProgressUpdate.
										publishProgress(uEventArgs);
									}							
									else
									{
										// Any other reply ends the upload with SENDING_ERROR and
										// records the frame reached.
										uEventArgs.BufferNumber = uploadFrameNr;
										uEventArgs.SendingEventType = EventType.SENDING_ERROR;
										uEventArgs.EventMsg = "Nieznany b³¹d podczas wys³ania pliku...";
										return uEventArgs;
									}															
								}
								
								//Check sum
								String checkSum = GetMD5FileChecksum(file);
								if(checkSum == null)
								{
									uEventArgs.SendingEventType = EventType.SENDING_ERROR;
									uEventArgs.EventMsg = "B³¹d odczytu: nie mo¿na obliczyæ sumy kontrolnej pliku.";
									return uEventArgs;
								}
								try
								{									
									// Closing the session (3002) sends the total hex length and
									// the checksum marker; only the exact reply SAVE_SUCCESS
									// counts as success.
									response = SendWithTimeOut("3002", sessionId + ";" + dataLength + ";" + checkSum);
								}
								catch(Exception ex)
								{
									uEventArgs.EventMsg = "Przekroczono czas po³¹czenia z serwerem. SprawdŸ po³¹czenie i spróbuj ponownie";
									uEventArgs.SendingEventType = EventType.SENDING_DISCONNECTED;
									uEventArgs.Progress = 0;
									return uEventArgs;
								}
								if(response.equals("SAVE_SUCCESS"))
								{
									uEventArgs.Progress = 100;
									uEventArgs.EventMsg = "Plik zosta³ poprawnie wys³any na serwer";
									uEventArgs.SendingEventType = EventType.SENDING_SUCCESS;									
								}
								else
								{
									uEventArgs.EventMsg = "B³¹d zapisu pliku na serwerze! " + response;
									uEventArgs.SendingEventType = EventType.SENDING_ERROR;
								}
											
							}
							else
							{
								// An empty or unreadable file ends as SENDING_ERROR after the
								// session is opened, with no frames sent.
								uEventArgs.EventMsg = "Brak danych do wys³ania!";
								uEventArgs.SendingEventType = EventType.SENDING_ERROR;
								uEventArgs.Progress = 0;
							}
						}					
					}
				}
				
				return uEventArgs;
			}
		};
		// filePath becomes params[0] of doInBackground.
		task.runTask(filePath);
	}
	//-----------------------------------------------------------------------------------------------
	public static String GetDefaultDownloadDir()
	{
		// Path of the downloads storage location that the name-based helpers resolve against.
		File file = IsolatedStorageFile.getStoragePath(Environment.DIRECTORY_DOWNLOADS, "");
		return file.getPath();
	}
	//--------------------------------------------------------------------------------------------------------------------------------
	public void DownloadFileAsync(Activity activity, String fileName)
	{
		// Delegates with the default download directory.
		String defaultDir = GetDefaultDownloadDir();					
		DownloadFileAsync(activity, defaultDir, fileName);
	}
	//--------------------------------------------------------------------------------------------------------------------------------
	public void DownloadFileAsync(Activity activity, String dirPath, String fileName)
	{
	}
	//--------------------------------------------------------------------------------------------------------------------------------
}
