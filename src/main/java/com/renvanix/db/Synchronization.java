/*
 * Pulls server-side changes into local tables and reports progress through two optional listeners.
 * The constructor splits the db_names config value, records each database's stored version date,
 * and creates the ClientServer that every later call goes through. SynchronizationProcess asks
 * HasNewVersion about a table and calls Synchronize only when it returns true. Synchronize replays
 * the server's change rows as local deletes, inserts or updates, may write a received_date back to
 * the server, then stores the new version date and fires the finish listener.
 */
package com.renvanix.db;

import android.util.Log;

import com.renvanix.baseclienttest.ClientServer;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.Helper;
import com.renvanix.listeners.OnSynchronizationFinishListener;
import com.renvanix.listeners.OnSynchronizationProcessChangedListener;
import com.renvanix.listeners.SynchronizationEventArgs;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Synchronization {
	/**
	 * No synchronization method here reads or writes this flag; only getInProgress and
	 * setInProgress touch it, so callers decide what it means.
	 */
	private boolean synchronizationInProgress = false; //true jezeli synchronizacja juz trwa
	private OnSynchronizationProcessChangedListener synchProcessChangedListener = null;
	private OnSynchronizationFinishListener synchFinishListener = null;

	private ClientServer clientServer;

	/**
	 * Maps each name from db_names to the value stored under that name plus "_date" in Config.
	 */
	private java.util.HashMap<String, String> dbVersionDates;
	private String[] dataBaseNames;
	
	private void AddToLog(String text){
		Log.d("OUTPUT", "SYNCHRONIZATION:" + text);
	}
	
	public Synchronization(){
		SetUp(true);
	}
 	
	public void setOnSynchronizationProcessChangedListener(OnSynchronizationProcessChangedListener listener) {
		this.synchProcessChangedListener = listener;
	}
	public void setOnSynchronizationFinishListener(OnSynchronizationFinishListener listener) {
		this.synchFinishListener = listener;
	}
	
	/**
	 * Both listener calls do nothing when no listener has been registered.
	 */
	private void SetProgress(SynchronizationEventArgs e){
		if ( synchProcessChangedListener != null )
			synchProcessChangedListener.onSynchronizationProcessChanged(e);
	}
	private void ExecuteFinishSynch(SynchronizationEventArgs e){
		if (  synchFinishListener != null )
			synchFinishListener.onSynchronizationFinish(e);
	}
	
	private void SetUp(boolean firstSetUp){
		if (firstSetUp){
			// Example: db_names "a,b" gives the names a and b, and the map receives the config
			// values a_date and b_date under those keys.
			dataBaseNames = Helper.split(Config.GetValue("db_names"), ",");
			dbVersionDates = new HashMap<String, String>();
			for (String dbName : dataBaseNames)
				dbVersionDates.put(dbName, Config.GetValue(dbName + "_date") );
			
			clientServer = ClientServer.Create();		
		}
	}
	
	/**
	 * Rebuilds the name list and date map from the current config as the constructor does, but
	 * reuses the existing ClientServer and asks it to initialize the listed databases.
	 */
	public void SetUpDBNames(){
		dataBaseNames = Helper.split(Config.GetValue("db_names"), ",");
		dbVersionDates = new HashMap<String, String>();
		for (String dbName : dataBaseNames)
			dbVersionDates.put(dbName, Config.GetValue(dbName + "_date") );
		
		clientServer.InitializeDataBases(dataBaseNames);
	}
	
	private void SetLogHandler(){		
		SetUp( false);
	}
	
	
	////////////////////////////////////////////////////////////
	public SynchFilter GetDefaultFilter( String tableType ){
		// Filter strings follow SynchFilter's ';'-separated form: a parameter position, a
		// comparison and a value, joined by A (AND) or O (OR). Matching uses the lowercased type,
		// exact for most names and by suffix for the department and brigade status or action
		// tables. Unknown types get an empty filter. Example: orders_brygady with flota 7, firma 3
		// and user 12 gives ";1;=;7;A;2;=;3;A;3;=;12".
		SynchFilter retVal;
		String tableTypeLower = tableType.toLowerCase();
		
		// Config.currentUser must be non-null here, because its id becomes the third condition.
		if (tableTypeLower.equals("orders_brygady")){
			//flota_id, firma_id, user_id
			String cmd =  ";1;=;"+Config.GetValue("flota_id")+";A;2;=;"+Config.GetValue("firma_id")+";A;3;=;"+Config.currentUser.id; 
			retVal = new SynchFilter( cmd );
		}else if (tableTypeLower.equals("settings")){
			String cmd =  ";1;=;"+Config.GetValue("terminal_id"); //terminal_id
			retVal = new SynchFilter(cmd) ;
		}else if (tableTypeLower.equals("users")){
			retVal = SynchFilter.GetFlotaFirmaWithZeroValuesFilter();
		}else if ( tableTypeLower.endsWith("departments") 
		|| tableTypeLower.endsWith("departments_users")
		|| tableTypeLower.endsWith("orders_brigade_status")
		|| tableTypeLower.endsWith("orders_brigade_actions")){
			retVal = SynchFilter.GetFlotaFirmaFilter();
		}else if (tableTypeLower.equals("points_brygady") ){
			// points_brygady and order_annex both get an empty command, the same as the final
			// default branch.
			retVal = SynchFilter.GetAllOrderIDsFilter();		
		}else if (tableTypeLower.equals("order_annex") ){
			retVal = SynchFilter.GetAllOrderIDsFilter();		
		}else{
			retVal = new SynchFilter();			
		}		
		
		return retVal;
	}
	
	/**
	 * Checks every configured database with an empty filter and returns true if any reports a
	 * newer version. The loop continues after the first hit, so the current date of each database
	 * is logged.
	 */
	public boolean HasNewVersion(){
		SetLogHandler();
		boolean hasNewVersion = false;
		for (String dbName : dataBaseNames){
			AddToLog("Current " + dbName + " db version: " + dbVersionDates.get(dbName));
			if ( clientServer.HasNewVersion(dbName, new SynchFilter() ) )
				hasNewVersion = true;
		}
			
		
		return hasNewVersion;
	}
	
	public <T extends Table> boolean HasNewVersion(Class<?> typeClass){
		String tableName = typeClass.getSimpleName();
		// The default filter is chosen from the full simple name, before any "Table" prefix is
		// removed.
		return HasNewVersion( typeClass, GetDefaultFilter(tableName) );
	}
	
	public <T extends Table> boolean HasNewVersion(Class<?> typeClass, SynchFilter filter){
		SetLogHandler();
		String tableName = typeClass.getSimpleName();
		// Example: TableSettings becomes Settings before it is mapped to the server table name.
		if (tableName.startsWith("Table")) 
			tableName = tableName.substring(5);
		
		tableName = ClientServer.GetServerTableName(tableName);
		
		return clientServer.HasNewVersion(tableName, filter );
	}
	
	public boolean HasNewVersion(String tableName){	
		return HasNewVersion(tableName, GetDefaultFilter(tableName) );
	}
	
	public boolean HasNewVersion(String tableName, SynchFilter filter){			
		SetLogHandler();
		// Only the server-name mapping is applied here; no prefix is trimmed.
		tableName = ClientServer.GetServerTableName(tableName);
		return clientServer.HasNewVersion(tableName, filter );
	}
	
	private boolean IsInArray(String[] typeIDs, String type){
		// Linear scan with string equality; an empty type list never matches.
		boolean retVal = false;
		for(String s:typeIDs)
			if (s.equals(type))
			{
				retVal = true;
				break;
			}
		return retVal;
	}
	
	public List<String> GetSynchronizeIDs(String tableName, String[] typeIDs){	
		// Keeps the ids whose affected_type is in typeIDs, and each id only once, in first-seen
		// order. A null server list gives an empty result. Example: rows (5,U), (5,I), (6,D) with
		// typeIDs {U,I} return [5].
		List<? extends DBRow> sList = clientServer.GetSynchronizeIDs(tableName);
		
		List<String> retArray;
		if (sList == null)
			retArray = new ArrayList<String>();
		else{
			retArray = new ArrayList<String>();
			String id, type;
			for(int i=0; i < sList.size(); i++){
				DBRow drow = sList.get(i);
				id = drow.get("id");
				type = drow.get("affected_type");
				if (IsInArray(typeIDs, type) ){
					if ( !Helper.contains(retArray, id) )
						retArray.add(id);
				}
			}
		}
		
		return retArray;
	}
	
	public List<String> GetTmpSynchronizeIDs(String tableName, String[] typeIDs){	
	// Same filtering and de-duplication as GetSynchronizeIDs, applied to the temporary change list
	// of ClientServer.
	List<? extends DBRow> sList = clientServer.GetTmpSynchronizeIDs(tableName);
		
		List<String> retArray;
		if (sList == null)
			retArray = new ArrayList<String>();
		else{
			retArray = new ArrayList<String>();
			String id, type;
			for(int i=0; i < sList.size(); i++){
				DBRow drow = sList.get(i);
				id = drow.get("id");
				type = drow.get("affected_type");
				if (IsInArray(typeIDs, type) ){
					if ( !Helper.contains(retArray, id) )
						retArray.add(id);
				}
			}
		}
		
		return retArray;
	}
	
	public List<String> GetSynchronizeIDsForRoutes(String tableName, String[] typeIDs){			
		List<? extends DBRow> sList = clientServer.GetSynchronizeIDs(tableName);
														
		List<String> retArray;
		if (sList == null)
			retArray = new ArrayList<String>();
		else{				
			retArray = new ArrayList<String>();
			List<String> haveToBeDeleted = new ArrayList<String>();

			for(int i=0; i < sList.size(); i++){
				String id, type;
				DBRow drow = sList.get(i);
				id = drow.get("id");
				type = drow.get("affected_type");
												
				// D rows are never returned, only recorded. A matching non-D id is added only once
				// at least one D row appears earlier in the list. Example: (4,U), (9,D), (5,U)
				// with {U} returns [5].
				if( type.equals("D") ){
					haveToBeDeleted.add(id);
				}else{				
					if ( IsInArray(typeIDs, type) ){
						if ( !Helper.contains(retArray, id) ){
							if (haveToBeDeleted.size() > 0)
								retArray.add(id);
						}	
					}
				}//if....D
			}//for
		}//if...null
		
		return retArray;
	}
		
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////   
	@SuppressWarnings("null")
	public <T extends Table>	void Synchronize(Class<?> tableClass){
		 
		AddToLog("SYNCHRONIZATION STARTED");
		SetLogHandler();
					
						
		int rowS, deleteS, insertS, updateS;
		deleteS = insertS = updateS = 0;
		
		rowS = 0;
		
		String tableName = tableClass.getSimpleName();
		// Uses the same prefix trimming and server-name mapping as HasNewVersion, so both address
		// the same server table.
		if (tableName.startsWith("Table")) tableName = tableName.substring(5);
		tableName = ClientServer.GetServerTableName(tableName);
		
		int rowCount =  clientServer.SynchCount(tableName);
		
		// The temporary row list for this table is created on first use and emptied on every run,
		// so it never carries rows over from an earlier synchronization.
		if (!clientServer.dataBasesSynchDBRowList_tmp.containsKey(tableName)) 
			clientServer.dataBasesSynchDBRowList_tmp.put(tableName, new ArrayList<DBRow>() );
		
		clientServer.dataBasesSynchDBRowList_tmp.get(tableName).clear();
		
		DataSource<T> dataSource = new DataSource<T>(Config.appContext, tableClass);
		T tableRow;
		
		// Column structure for the table, passed to both create and update below.
		DBRow rowStruct = clientServer.GetActionStruct(tableName,"S");
		
		T localTableRow;
		
		boolean canSetReceivedDate = ClientServer.HasReceivedDate(tableName);
		SynchronizationEventArgs synchronizationEventArgs = new SynchronizationEventArgs();
		synchronizationEventArgs.TableName = tableName;
		synchronizationEventArgs.rowCount = rowCount;
		
		while (clientServer.HasNextSynchronization( tableName ))
		{	
			rowS ++;
			Log.d("OUTPUT", "Synchronization: " + tableName + " (" + rowS + "/" + rowCount + ")");
					
			// Progress is reported only when the server gave a positive count; rowIndex starts at
			// 1.
			if (rowCount > 0){
				synchronizationEventArgs.rowIndex = rowS;
				SetProgress( synchronizationEventArgs);
			}
			DBRow row = clientServer.NextSynchronization(tableName);
											
			int rowId = row.getValue("id",Integer.class);
			String type = row.get("affected_type");
				
			AddToLog("SYNCHRONIZATION TYPE = "+type+" FOR ID = "+rowId);
				
			boolean setReceivedDateForRow = canSetReceivedDate;
			
			// The local row object is built from server data before the lookup, so the same object
			// serves a delete, an update or an insert.
			tableRow = dataSource.create( row, rowStruct );
					
			localTableRow = dataSource.getById(rowId);
			
			if ( type.equals("D") ){		
				dataSource.delete(tableRow);					
				deleteS++;
			}else if ( type.equals("I") || type.equals("U") ){		
				if (localTableRow != null){ //update
						int rowAffected = dataSource.update(tableRow, rowStruct); 
						// Adds the affected-row count rather than 1, so one change can add zero or
						// more.
						updateS += rowAffected;						
				}else{						
						if (dataSource.insert(tableRow) > 0)
							insertS++;
						// A newly inserted row also gets a received date when its structure has
						// that column, even if the table itself is not flagged for it.
						if (rowStruct.Contains("received_date") ) 
							setReceivedDateForRow = true;
						
				}
			}
			
			//RECEIVED_DATE
			if ( type.equals("I") &&  setReceivedDateForRow ){
				// The row is re-read after the write, and its received date is sent to the server
				// with a direct UPDATE. The outcome is only logged and does not change any counts.
				localTableRow = dataSource.getById(rowId);
				ISetReceivedDate receivedDateRow = (ISetReceivedDate)localTableRow;
				boolean setReceivedDateOk = false;
				if ( receivedDateRow != null && receivedDateRow.setReceivedDate() ){
					Date receivedDate = receivedDateRow.getReceivedDate();
					String sReceivedDate = Helper.convertToString(receivedDate, Date.class);
					if (sReceivedDate != null){
						String cmd = "UPDATE "+ tableName +" SET received_date = '"+sReceivedDate+"' WHERE id = '"+rowId+"';";			
						if (clientServer.ExecuteUpdate(cmd)>0)
							setReceivedDateOk = true;							
						else
							setReceivedDateOk = false;
					}
				}
				
				if(setReceivedDateOk)
					Log.d("OUTPUT","Set Received Date OK for table "+tableName); 
				else
					Log.d("OUTPUT","Set Received Date FAIL for table "+tableName); 
			}
	
		}
		boolean setNewVersionDate = true;
		AddToLog("SYNCHRONIZATION FINISHED");
		
		// The new date is stored under the table name plus "_date" only if it is non-empty, parses
		// as a date with milliseconds, and the table is not one of the user-dependent orders
		// tables. On a parse failure the error is logged and the old date stays.
		String newVersionDate = clientServer.GetDBVersionDate(tableName);
		if (setNewVersionDate && newVersionDate != null && !newVersionDate.equals("")) {
			try {
				Config.parseDateWithMilis(newVersionDate); 
				if (!SynchFilter.FilterDependsOnUser(tableName)){
					Config.SetValue(tableName + "_date", newVersionDate);
				}
			
			} 
			catch (Exception e) {
				Log.d("FATAL ERROR","Synchronization FATAL ERROR!!! Cannot set newVersionDate for table "+tableName+" and date "+newVersionDate+". EXC: "+e.getMessage());
			}
		}
		// The finish event carries the server count and the local delete, insert and update
		// tallies, and fires even when no rows were processed.
		SynchronizationEventArgs synchE = new SynchronizationEventArgs();
		synchE.TableName = tableName;
		synchE.SynchCount = rowCount;
		synchE.deleteCount = deleteS;
		synchE.insertCount = insertS;
		synchE.updateCount = updateS;
		
		ExecuteFinishSynch(synchE);
	}

	//----Enums-----------------------------------------------------
	public enum Type
	{
		SELECT, INSERT, UPDATE, DELETE
	}

	public enum Flag
	{
		ALWAYS, ONLY_WHEN_SERVER_RESPONDING, ONLY_WHEN_SERVER_NOT_RESPONDING
	}
	
	//---- Getters, Setters --------
	public boolean getInProgress(){
		return synchronizationInProgress;
	}
	
	public void setInProgress(boolean value){
		synchronizationInProgress = value;
	}
}
