/*
 * Holds one shared Synchronization instance and the process flags as static state. Initialize
 * creates the instance only once and must run before SynchronizeTable. SynchronizeTable
 * synchronizes a table class only when the server reports a newer version.
 */
package com.renvanix.db;

public class SynchronizationProcess {

	public static Synchronization synch;

	public static boolean InProgress = false;
	public static boolean IsRunning = false;
	

	public static int Interval = 30000;
	

	public static void Initialize() {
		if (synch == null)
			synch = new Synchronization(); 
	}
	
	
	public static void Stop() {
		InProgress = false;
	}
		
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private static <T extends Table> void SynchronizeTable(Class<?> tableClass ){
		boolean hasNewVersion = synch.HasNewVersion(tableClass);
		if (hasNewVersion)
				synch.Synchronize(tableClass);
	}

}
