/*
 * Describes one table to synchronize: its name, its row class and a progress message. The getters
 * for the two strings return an empty string instead of null, while the class getter may return
 * null. Each constructor fills more of these fields than the one before it.
 */
package com.renvanix.db;

public class SynchronizationTableInfo {
	private Class<?> tableClass;
	private String tableName;
	private String progressMsg;
	
	public Class<?> getTableClass() {
		return tableClass;
	}
	public void setTableClass(Class<?> tableClass) {
		this.tableClass = tableClass;
	}
	public String getTableName() {
		return tableName != null ? tableName : "";
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getProgressMsg() {
		return progressMsg != null ? progressMsg : "";
	}
	public void setProgressMsg(String progressMsg) {
		this.progressMsg = progressMsg;
	}
		
	public SynchronizationTableInfo(){
		
	}
	public SynchronizationTableInfo(String tName){
		setTableName(tName);
	}
	public SynchronizationTableInfo(String tName, Class<?> tClass){
		setTableName(tName);
		setTableClass(tClass);
	}
	public SynchronizationTableInfo(String tName, Class<?> tClass, String pMsg){
		setTableName(tName);
		setTableClass(tClass);
		setProgressMsg(pMsg);
	}
}
