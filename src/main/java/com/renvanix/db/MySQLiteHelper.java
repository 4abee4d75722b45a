/*
 * Opens the app's SQLite file data.db at schema version 1 and creates every table listed by
 * Table.getTables() on first creation. An upgrade calls executeSwitch once per version step from
 * old to new. Raising DATABASE_VERSION without adding cases there leaves the schema as it is.
 */
package com.renvanix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.List;

public class MySQLiteHelper  extends SQLiteOpenHelper {
	private final static String DATABASE_NAME = "data.db";
	private final static int DATABASE_VERSION = 1;
	
	public MySQLiteHelper(Context context ) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		
		List<Table> tables = Table.getTables();
		
		// Each table is created in its own try, so a failing statement is logged and skipped while
		// the rest are still created.
		for(Table table : tables) {
			try {
				database.execSQL(table.getCreationSQL());
			} catch(Exception ex) {
				Log.d("ERROR", "ERROR: Cannot create table " + table.getName() + "! EXC: " + ex.getMessage());
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("OUTPUT", "Upgrading database from version " + oldVersion + " to "
	            + newVersion);
		
		int version = oldVersion;
		
		// Going from 1 to 3 calls executeSwitch with 1 and then 2, so a case for version n must
		// bring the schema from n to n+1. If oldVersion is not below newVersion, nothing runs.
		if(oldVersion < newVersion) {
			while(version < newVersion) {
				executeSwitch(db, version);
				version++;
			}
		}
		
		Log.d("OUTPUT", "Database updated!");
	}

	/**
	 * Meant for upgrade cases: creates a table from its Table definition and logs a failure
	 * instead of throwing.
	 */
	private void addTable(SQLiteDatabase db, Table table) {
		try {
			db.execSQL(table.getCreationSQL());
		} catch(Exception ex) {
			Log.d("ERROR", "ERROR: Cannot create table " + table.getName() + "! EXC: " + ex.getMessage());
		}
	}

	/**
	 * Adds a nullable column named colName of type colType. Any failure, for example a column that
	 * already exists, is logged and ignored.
	 */
	private void addColumn(SQLiteDatabase db, Table tab, String colName, String colType) {
		try {
			db.execSQL("ALTER TABLE " + tab.getName() + " ADD COLUMN " + colName + " " + colType + " null;");
		} catch(Exception ex) {
			Log.d("ERROR", "ERROR: Cannot add column " + colName + " for table " + tab.getName() + "! EXC: " + ex.getMessage());
		}
	}

	// Per-version upgrade steps; none are defined yet
	private void executeSwitch(SQLiteDatabase db, int version) {
		switch(version) {
		default:
			break;
		}
	}
}
