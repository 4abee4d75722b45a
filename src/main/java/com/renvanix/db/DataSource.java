/*
 * Maps public fields of a Table subclass to rows of a SQLite table, using reflection in both
 * directions. Writes turn each field into text (dates into a fixed pattern) inside ContentValues,
 * and reads build a fresh instance per cursor row, then call onAfterInitialize on it. Every public
 * database operation runs under one static lock and does its own open and close around a single
 * statement or query. Schema helpers and raw queries that return a DBResultSet sit beside the
 * typed CRUD methods and share that same open/close cycle.
 */
package com.renvanix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renvanix.helpers.Config;
import com.renvanix.helpers.Helper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSource <T extends Table>{
	/**
	 * Static, so every DataSource instance, whatever its table class, serializes its database work
	 * on this single monitor.
	 */
	private static final Object LOCK = "X";
	
	// Database fields
	  private SQLiteDatabase database;
	  /**
	   * Its close() also closes the database that open() obtained, which is why each operation
	   * reopens it rather than keeping a connection.
	   */
	  private MySQLiteHelper dbHelper;
	  /**
	   * Supplies the table name, the column list and the no-arg constructor used when reading
	   * rows; left null by the context-only constructor.
	   */
	  private Class<?> tableClass;
	  
	  /**
	   * Uses the application-wide context from Config, so Config.appContext must already be set
	   * when this runs.
	   */
	  public DataSource(Class<?> tableClass) {
		  dbHelper = new MySQLiteHelper(Config.appContext);
		  this.tableClass = tableClass;
	  }

      public DataSource(Context context, Class<?> tableClass) {
          dbHelper = new MySQLiteHelper(context);
          this.tableClass = tableClass;
      }

      /**
       * Leaves tableClass null, so only operations that never read it (raw query, execute, schema
       * helpers, the SQL-based select overloads) work on such an instance.
       */
      public DataSource(Context context) {
          dbHelper = new MySQLiteHelper(context);
      }
	  
	  /**
	   * Table name is the class's simple name lowercased, so a class named OrderItem maps to the
	   * table "orderitem".
	   */
	  public String getTableName(){
		  return tableClass.getSimpleName().toLowerCase();
	  }

	  
	  /**
	   * Columns are the public fields of the table class, including inherited public ones, minus
	   * any whose name begins with an underscore.
	   */
	  public List<String> getColumnNames(){
		  List<String> names = new ArrayList<String>();
		  Field[] fields = tableClass.getFields();
		  
		  for(int i = 0 ; i < fields.length ; i++){
			  if (!fields[i].getName().startsWith("_"))
			  names.add(fields[i].getName());
		  }
		  return names;
	  }
	  
	  public String[] getColumnNamesArray(){
		  List<String> names = getColumnNames();
		  
		  String[] namesArray = new String[names.size()];
		  namesArray = names.toArray(namesArray);
		  return namesArray;
	  }
	  
	  /**
	   * Uses the same filter over getFields as getColumnNames, so entry i here is the type of
	   * column i there; getColumnType depends on that alignment.
	   */
	  public List<Class<?>> getColumnTypes(){
		  List<Class<?>> names = new ArrayList<Class<?>>();
		  Field[] fields = tableClass.getFields();
		  
		  for(int i = 0 ; i < fields.length ; i++){
              if (!fields[i].getName().startsWith("_"))
                  names.add(fields[i].getType());
		  }
		  return names;
	  }
	  
	  /**
	   * Returns null when no column has that exact (case-sensitive) name.
	   */
	  public Class<?> getColumnType(String columnName){
		  List<String> names = getColumnNames();
		  List<Class<?>> types = getColumnTypes();
		  
		  for (int i = 0 ; i < names.size() ; i++){
			  if (names.get(i).equals(columnName))
			  {
				  return types.get(i);
			  }
		  }
		  return null;
	  }
	  
	  /**
	   * A failure is swallowed, so database keeps whatever value it had before, which may be null
	   * on the first call.
	   */
	  private void open() {
			  try {
				  database = dbHelper.getWritableDatabase();
			  }
			  catch(Exception ee){
				  System.out.println("aa");
			  }
	  }

	  /**
	   * Errors while closing are ignored so callers can always reach the end of their locked
	   * section.
	   */
	  private void close() {
		  try{
			  dbHelper.close();
		  }catch(Exception e){}
	  }

	  /**
	   * Builds an instance from a server row: construct via the public no-arg constructor
	   * (returning null if that fails), then for each entry of serverStruct set the field of that
	   * name to the value data holds under that name, converted to the Java class matching the
	   * SQLite type name.
	   */
	  @SuppressWarnings("unchecked")
	  public T create(DBRow data, DBRow serverStruct){
		  T ret;
		  try {
			  Constructor<?> cnstr = tableClass.getConstructor();
			  ret = (T)cnstr.newInstance();
		  } catch (Exception e) {
			  Log.d("EXC", e.getMessage());
			  return null;
		  }
			  
		  // A missing field or a value that cannot be set only logs and moves on, so the result
		  // can be partly filled with field defaults.
		  for (int i =0 ; i < serverStruct.length() ; i++){
			  String serverFieldName = serverStruct.get(i);
			  String serverFieldType = serverStruct.GetType(i);

			  try{
				  Field curr = tableClass.getField(serverFieldName);
				  Object valueObject = data.getValue(serverFieldName, Helper.convertSQLiteTypeToClass(serverFieldType));
				  curr.set(ret, valueObject);
			  }catch(Exception e){
				  Log.d("EXC", "DataSource<" + tableClass.getSimpleName() + ">.create: Field " + serverFieldName +" (" + serverFieldType + ") does not exist or cannot get/set value! EXC: " + e.getMessage());
			  }
		  }
			  
		  return ret;
	  }
	  
	  /**
	   * Returns the row id from SQLiteDatabase.insert cast to int, which is -1 when the insert
	   * fails and 0 if the lock section is never completed.
	   */
	  public int insert(T row) {
		  Class<?> rowTypeClass = row.getClass();
		  int insertId = 0;
		  Log.d("Synchronized_WAIT", "WAIT FOR: DataSource.insert, Thread Name: " + Thread.currentThread().getName() + " (" + Thread.currentThread().getId() + ")");
          // Column values are read and the insert done inside the lock so the open/insert/close
          // sequence cannot interleave with another thread's close.
          synchronized (LOCK) {
			  Log.d("Synchronized", "DataSource.insert, Thread Name: " + Thread.currentThread().getName() + " (" + Thread.currentThread().getId() + ")");
              open();
              ContentValues values = new ContentValues();
              String[] columnNames = getColumnNamesArray();

              for (int i = 0; i < columnNames.length; i++) {
                  try {
                      // Looked up on the runtime class of row, which may be a subclass of
                      // tableClass; a column missing there is logged and skipped.
                      Field curr = rowTypeClass.getField(columnNames[i]);

                      // значение поля
                      Object value = curr.get(row);
                      // id = 0 нельзя вставлять!
                      if (columnNames[i].equals("id") && value.toString().equals("0"))
                          continue;

                      // даты всегда вставляем по формату ГОД-МЕСЯЦ-ДЕНЬ ЧАС:МИНУТА:СЕКУНДА
                      if (curr.getType().equals(Date.class)) {
                          // Dates are written without milliseconds here, while getValueFromField
                          // writes them with milliseconds; getValueFromCursor accepts both forms.
                          SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                          // если null, то вообще не добавляем для даты
                          if (value != null)
                            values.put(columnNames[i], sdfDate.format((Date) value));

                      } else {
                          // Leaving a null field out of ContentValues lets the column take its
                          // default instead of an explicit NULL; non-dates are stored as their
                          // toString text.
                          if (value != null)
                            values.put(columnNames[i], value.toString());
                      }
                  } catch (NoSuchFieldException e) {
                      Log.d("EXC", "No field " + columnNames[i] + "! " + e.getMessage());
                  } catch (IllegalArgumentException e) {
                      Log.d("EXC", "Cannot get " + columnNames[i] + " value from record! " + e.getMessage());
                  } catch (IllegalAccessException e) {
                      Log.d("EXC", "Cannot get " + columnNames[i] + " value from record! " + e.getMessage());
                  } catch (Exception e) {
                      Log.d("EXC", "Cannot get " + columnNames[i] + " value from record! " + e.getMessage());
                  }
              }

              // With every column skipped the ContentValues is empty, and the outcome depends on
              // how SQLiteDatabase.insert handles that with a null nullColumnHack.
              insertId = (int) database.insert(getTableName(), null, values);

              close();
          }
		  Log.d("Synchronized_AFTER", "AFTER: DataSource.insert, Thread Name: " + Thread.currentThread().getName() + " ("+Thread.currentThread().getId()+")");
		  return insertId;
	  }
	  
	  /**
	   * Runs one SQL statement and reports true only when execSQL returns without throwing; any
	   * error is printed and yields false.
	   */
	  public boolean execute(String query){
		  boolean success = false;
          synchronized (LOCK) {
              open();

              try {
                  database.execSQL(query);
                  success = true;
              } catch (SQLException sqex) {
                  sqex.printStackTrace();
              } catch (Exception ex) {
                  ex.printStackTrace();
              } finally {
                  close();
              }
          }
		  return success;
	  }


      /**
       * Adds each map entry as a nullable column in its own ALTER TABLE statement, each in its own
       * try, so one failing column does not stop the rest.
       */
      public void addColumn(String tableName, HashMap<String, String> columns){
          synchronized (LOCK) {
              open();
              for (Map.Entry<String, String> item : columns.entrySet()) {
                  try {
                      String query = "ALTER TABLE " + tableName + " ADD COLUMN "
                              + item.getKey() + " " + item.getValue() + " null;";
                      // The replacement applies to the whole statement text, so "timestamp" inside
                      // a table or column name is rewritten to "text" as well as in the type.
                      database.execSQL(query.replace("timestamp", "text"));
                  } catch (Exception ex) {
                      ex.printStackTrace();
                  }
              }
              close();
          }
      }
	
	/**
	 * Builds one CREATE TABLE IF NOT EXISTS statement from the map, every column declared
	 * nullable; an existing table is left unchanged.
	 */
	public void addTable(String tableName, HashMap<String,String> columns, boolean autoIncrement) {
		  synchronized (LOCK) {
			  open();
	
			  try {
				  StringBuilder query = new StringBuilder(getCreationPrefix(tableName, autoIncrement));
				
				  for (Map.Entry<String, String> item: columns.entrySet())
				  {
					  query.append(item.getKey() + " " + item.getValue() + " null,");
				  }
				
				  // Swaps the trailing comma for ");", e.g. name "t" with {a: int} gives "CREATE
				  // TABLE IF NOT EXISTS t(a int null);"; with an empty map the "(" is replaced
				  // instead and the failing statement is only printed.
				  query.replace(query.length()-1, query.length(), ");");
				  database.execSQL(query.toString().replace("timestamp", "text"));
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				close();
			}
		  }
	}

	/**
	 * Only the table name shapes the prefix; the column list and closing parenthesis are appended
	 * by addTable.
	 */
	private String getCreationPrefix(String tableName, boolean autoIncrement){
        return "CREATE TABLE IF NOT EXISTS " + tableName + "(";
    }

    /**
     * Returns the first column of the first row as a string, or null when the query fails or
     * returns no rows, since getString on an empty cursor throws and that exception is swallowed.
     */
    public String select(String query){
        String result = null;
        synchronized (LOCK) {
            open();
            Cursor cursor = null;
	
            try {
                cursor = database.rawQuery(query, null);
                if (cursor != null){
                    cursor.moveToFirst();
                    // The value is read as text whatever its stored type.
                    result = cursor.getString(0);
                }
            }catch(Exception e){
            }finally{
                if (cursor != null)
                    cursor.close();
                close();
            }
        }
		return result;
	}

    /**
     * id is concatenated into the WHERE clause as given, so it must already be valid SQL text,
     * such as a number.
     */
    public String select(String tableName, String id, String columnName){
        String select = "SELECT " + columnName + " FROM " + tableName + " WHERE id = " + id;
        return select(select);
    }

    /**
     * The table name is bound as a parameter against sqlite_master; no match makes getString
     * throw, which is turned into false.
     */
    public boolean tableExist(String tableName) {
		String select = "SELECT name FROM sqlite_master WHERE type='table' AND name=?";
        boolean succes = false;
        synchronized (LOCK) {
            open();
            try {
                Cursor cursor = database.rawQuery(select, new String[]{tableName});
                if (cursor != null) {
                    cursor.moveToFirst();
                    // Exact, case-sensitive comparison of the stored name with the requested one.
                    if (tableName.equals(cursor.getString(0))) {
                        succes = true;
                    }
                }
                cursor.close();
            } catch (Exception e) {
                succes = false;
            } finally {
                close();
            }
        }
        return succes;
    }


	/**
	 * Deletes the row whose id equals row.id; a null row fails the instanceof check and nothing
	 * happens.
	 */
	public void delete(T row){
      if (row instanceof Table){
          Table record = row;
          int id = record.id;
          Log.d("Synchronized_WAIT", "WAIT FOR: DataSource.delete, Thread Name: " + Thread.currentThread().getName() + " ("+Thread.currentThread().getId()+")");
          synchronized (LOCK) {
              Log.d("Synchronized", "DataSource.delete, Thread Name: " + Thread.currentThread().getName() + " ("+Thread.currentThread().getId()+")");
              open();
              // The table name comes from the record's getName() rather than getTableName(), so it
              // need not match the lowercased class name.
              database.delete(record.getName(), "id = " + id, null);
              close();
          }
          Log.d("Synchronized_AFTER", "AFTER: DataSource.delete, Thread Name: " + Thread.currentThread().getName() + " ("+Thread.currentThread().getId()+")");
          Log.d("DB", "DELETE FROM " + record.getName() + "("+id+")");
      }
	}

	/**
	 * Updates each row separately, each taking and releasing the lock on its own, and returns the
	 * sum of affected row counts.
	 */
	public int update(List<T> rows){
		int ret = 0;
		
		for (T currRow : rows){
			ret += update(currRow);
		}
		
		return ret;
	}
	
	
	/**
	 * Writes every column except id as text, matching on the row's id, and returns the number of
	 * rows changed (0 for a null row or no match).
	 */
	public int update(T row){
      int id = 0;
      int affected = 0;
      if (row instanceof Table){
          Table record = row;
          id = record.id;

          Log.d("Synchronized_WAIT", "WAIT FOR: DataSource.update(T row), Thread Name: " + Thread.currentThread().getName() + " (" + Thread.currentThread().getId() + ")");
          synchronized (LOCK) {
              Log.d("Synchronized", "DataSource.update(T row), Thread Name: " + Thread.currentThread().getName() + " (" + Thread.currentThread().getId() + ")");
              open();

              String[] columnNames = this.getColumnNamesArray();
              ContentValues cv = new ContentValues();

              for (int j = 0; j < columnNames.length; j++) {
                  // id is the match key, not a value to rewrite.
                  if (columnNames[j].equals("id"))
                      continue;
                  try {
                      // A null field value makes getValueFromField throw, so that column is left
                      // out and keeps its stored value.
                      String value = getValueFromField(row, columnNames[j]);
                      cv.put(columnNames[j], value);
                  } catch (NoSuchFieldException e) {
                      Log.d("EXC", "updateRow: " + e.getMessage());
                  } catch (Exception e1) {
                      Log.d("EXC", "updateRow: " + e1.getMessage());
                  }
              }

              // An empty ContentValues (every column skipped) is passed to SQLiteDatabase.update
              // as is.
              affected = database.update(getTableName(), cv, "id = ?", new String[]{intToString(id)});
              close();
          }
          Log.d("Synchronized_AFTER", "AFTER: DataSource.update(T row), Thread Name: " + Thread.currentThread().getName() + " ("+Thread.currentThread().getId()+")");
		}
		
		return affected;
	}

    /**
     * Same as update(T) but writes only columns that updatingStruct contains, so a partial server
     * payload leaves the other columns as stored.
     */
    public int update(T row, DBRow updatingStruct){
        int id = 0;
        int affected = 0;
        if (row instanceof Table){
            Table record = row;
            id = record.id;

            Log.d("Synchronized_WAIT", "WAIT FOR: DataSource.update(T row), Thread Name: " + Thread.currentThread().getName() + " (" + Thread.currentThread().getId() + ")");
            synchronized (LOCK) {
                Log.d("Synchronized", "DataSource.update(T row), Thread Name: " + Thread.currentThread().getName() + " (" + Thread.currentThread().getId() + ")");
                open();

                String[] columnNames = this.getColumnNamesArray();
                ContentValues cv = new ContentValues();

                for (int j = 0; j < columnNames.length; j++) {
                    if (columnNames[j].equals("id"))
                        continue;
                    // update only fields present in updatingStruct
                    if (updatingStruct.Contains(columnNames[j])){
                        try {
                            String value = getValueFromField(row, columnNames[j]);
                            cv.put(columnNames[j], value);
                        } catch (NoSuchFieldException e) {
                            Log.d("EXC", "updateRow: " + e.getMessage());
                        } catch (Exception e1) {
                            Log.d("EXC", "updateRow: " + e1.getMessage());
                        }
                    }
                }

                affected = database.update(getTableName(), cv, "id = ?", new String[]{intToString(id)});
                close();
            }
            Log.d("Synchronized_AFTER", "AFTER: DataSource.update(T row), Thread Name: " + Thread.currentThread().getName() + " ("+Thread.currentThread().getId()+")");
        }

        return affected;
    }

    public int update(ContentValues contentValues, String wherePart) {
        return this.update(contentValues, wherePart, null);
    }

    /**
     * Direct pass-through to SQLiteDatabase.update on this class's table; whereArgs fill the "?"
     * placeholders in wherePart.
     */
    public int update(ContentValues contentValues, String wherePart, String[] whereArgs) {
        int affectedRows = 0;
        Log.d("Synchronized_WAIT", "WAIT FOR: DataSource.update, Thread Name: " + Thread.currentThread().getName() + " ("+Thread.currentThread().getId()+")");
        synchronized (LOCK) {
            Log.d("Synchronized", "DataSource.update, Thread Name: " + Thread.currentThread().getName() + " ("+Thread.currentThread().getId()+")");
            open();
            affectedRows = database.update(getTableName(), contentValues, wherePart, whereArgs);
            close();
        }
        Log.d("Synchronized_AFTER", "AFTER: DataSource.update, Thread Name: " + Thread.currentThread().getName() + " ("+Thread.currentThread().getId()+")");
        return affectedRows;
    }
	
	public List<T> getAll() {
		return getAll(false);
	}
	
	/**
	 * Loads every row as a T, ordered by ascending id when sortedById is true and in SQLite's
	 * unspecified order otherwise.
	 */
	public List<T> getAll(boolean sortedById) {
	    List<T> ret = new ArrayList<T>();
	    Log.d("Synchronized_WAIT", "WAIT FOR: DataSource.getAll, Thread Name: " + Thread.currentThread().getName() + " ("+Thread.currentThread().getId()+")");
		synchronized (LOCK) {
			Log.d("Synchronized", "DataSource.getAll, Thread Name: " + Thread.currentThread().getName() + " ("+Thread.currentThread().getId()+")");
			open();
			Cursor cursor = null;
			// A failed query leaves cursor null, and the method then returns an empty list.
			if ( sortedById)
				cursor = getCursorFromQuery( getTableName(), getColumnNamesArray(), null, null, null,null,"id ASC",null);
			else
				cursor = getCursorFromQuery( getTableName(), getColumnNamesArray());
			
	    	// if cursor not null
	    	if (cursor != null)
	    	{
			    try{
                    // перемещаем курсор на нулевую позицию
			        cursor.moveToFirst();
			        while (!cursor.isAfterLast()) {
			            try {
			                    @SuppressWarnings("unchecked")
                                T table = cursorToRow(cursor);
                                // When cursorToRow returns null this call throws, so the catch
                                // below drops that row and the loop continues with the next one.
                                table.onAfterInitialize();
			                    ret.add(table);
			            } catch (Exception e) {
			                Log.d("EXC", "cursorToRow: " + e.getMessage());
			            }
			            cursor.moveToNext();
			        }
			    } catch (Exception e) {
			        Log.d("EXC", "getAll: " + e.getMessage());
			    }
			    
                closeCursor(cursor);
	    	}
			    
	    	close();
		}
		Log.d("Synchronized_AFTER", "AFTER: DataSource.getAll, Thread Name: " + Thread.currentThread().getName() + " ("+Thread.currentThread().getId()+")");
		return ret;
	}

	/**
	 * Returns the first row whose id matches, or null when none does or it cannot be built.
	 */
	public T getById(int id) {
		T ret = null;
		Log.d("Synchronized_WAIT", "WAIT FOR: DataSource.getById, Thread Name: " + Thread.currentThread().getName() + " ("+Thread.currentThread().getId()+")");
		synchronized (LOCK) {
			Log.d("Synchronized", "DataSource.getById, Thread Name: " + Thread.currentThread().getName() + " ("+Thread.currentThread().getId()+")");
			open();
			// query request
			Cursor cursor = getCursorFromQuery( getTableName(), getColumnNamesArray(), "id = ?", new String[]{intToString(id)});
			// if cursor not null
			if (cursor != null)
	    	{
				try{
		            cursor.moveToFirst();
		            // The id is the match key, so only the first row is read even if several share
		            // it.
		            if (!cursor.isAfterLast()) {
		            	try {
                            ret = cursorToRow(cursor);
                            ret.onAfterInitialize();
	                    } catch (Exception e) {
	                            Log.d("EXC", "cursorToRow: " + e.getMessage());
	                    }
			            cursor.moveToNext();
		            }
				} catch (Exception e) {
					Log.d("EXC", "getById: " + e.getMessage());
				}
				
				closeCursor(cursor);
			}
			close();
		}
		Log.d("Synchronized_AFTER", "AFTER: DataSource.getById, Thread Name: " + Thread.currentThread().getName() + " ("+Thread.currentThread().getId()+")");
		return ret;
	}

	public static DBResultSet select(Context ctx, String query, Class<?>[] structure){
		return select(ctx, query, null, structure);
	}
	/**
	 * A throwaway instance with a null table class, enough for the raw query path, which only uses
	 * the caller's SQL and structure.
	 */
	public static DBResultSet select(Context ctx, String query, String[] args, Class<?>[] structure){
		DataSource<?> ds = new DataSource(ctx, null);
		return ds.query(query, args, structure);
	}
	
	public DBResultSet query(String query, Class<?>[] structure){
		return query(query, null, structure);
	}
	/**
	 * Reads each result row into an Object array where column i is converted to structure[i], and
	 * adds it to a DBResultSet built from the same structure.
	 */
	public DBResultSet query(String query, String[] args, Class<?>[] structure){
		DBResultSet rs = new DBResultSet(structure);
		
		Log.d("Synchronized_WAIT", "WAIT FOR: DataSource.query(3), Thread Name: " + Thread.currentThread().getName() + " ("+Thread.currentThread().getId()+")");
		synchronized (LOCK) {
			Log.d("Synchronized", "DataSource.query(3), Thread Name: " + Thread.currentThread().getName() + " ("+Thread.currentThread().getId()+")");
			Log.d("Synchronized_QUERY", "Q: " + query);
			
			try{
                open();
			}catch(Exception ee){
                System.err.println(ee);
            }
			Cursor cursor = getCursorFromRawQuery(query,args);
			
	    	// if cursor not null
	    	if (cursor != null)
	    	{
			    try{
			        cursor.moveToFirst();
			        while (!cursor.isAfterLast()) {
			        	try{
                            // A row holds exactly structure.length values, so the SQL must return
                            // at least that many columns in the same order.
                            Object[] row = new Object[structure.length];
			        		for (int i = 0; i < structure.length; i++){
			        			Object value = null;
			        			try{
			        				// An unsupported type (for example Double or boxed Float) or a
			        				// bad column index leaves that cell null instead of dropping
			        				// the row.
			        				value = getValueFromCursor(cursor, i, structure[i]);
			        			}catch(Exception e){
			        				Log.d("EXC", e.getMessage());
			        			}
			        			row[i] = value;
			        		}
			        		rs.addRow(row);
					    } catch (Exception e) {
							Log.d("EXC", "getRowFromCursorException: " + e.getMessage());
					    }
			            cursor.moveToNext();
			        }
			    } catch (Exception e) {
			        Log.d("EXC", "query: " + e.getMessage());
			    }
			    
			    closeCursor(cursor);
	    	}
	    	close();
		}
		Log.d("Synchronized_AFTER", "AFTER: DataSource.query(3), Thread Name: " + Thread.currentThread().getName() + " ("+Thread.currentThread().getId()+")");
		return rs;
	}

    /**
     * Shorthand with no grouping, ordering or limit; whereParams bind the "?" placeholders in
     * wherePart.
     */
    public List<T> query(String wherePart, String[] whereParams) {
        return this.query(wherePart, whereParams, null, null, null, null);
    }

    public List<T> query(String wherePart, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return this.query(false, wherePart, selectionArgs, groupBy, having, orderBy, limit);
    }

	/**
	 * Typed query over all columns of this table; rows that cannot be built are skipped and the
	 * list is empty if the query itself fails.
	 */
	public List<T> query(boolean distinct, String wherePart, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        List<T> ret = new ArrayList<T>();
        Log.d("Synchronized_WAIT", "WAIT FOR: DataSource.query, Thread Name: " + Thread.currentThread().getName() + " ("+Thread.currentThread().getId()+")");
        synchronized (LOCK) {
            Log.d("Synchronized", "DataSource.query, Thread Name: " + Thread.currentThread().getName() + " ("+Thread.currentThread().getId()+")");
            // Only the first selection argument is appended to the logged text.
            Log.d("Synchronized_QUERY", "Table: " + getTableName() + " Q: " + wherePart + ((selectionArgs!=null&&selectionArgs.length>0) ? selectionArgs[0] : ""));
            open();
            Cursor cursor = getCursorFromQuery(distinct, getTableName(), getColumnNamesArray(), wherePart, selectionArgs, groupBy, having, orderBy, limit);

            // if cursor not null
            if (cursor != null)
            {
                try{
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        try {
                            @SuppressWarnings("unchecked")
                            T table = cursorToRow(cursor);
                            table.onAfterInitialize();
                            ret.add(table);
                        } catch (Exception e) {
                            Log.d("EXC", "cursorToRow: " + e.getMessage());
                        }
                        cursor.moveToNext();
                    }
                } catch (Exception e) {
                    Log.d("EXC", "getAll: " + e.getMessage());
                }

                closeCursor(cursor);
            }

            close();
        }

        Log.d("Synchronized_AFTER", "AFTER: DataSource.query, Thread Name: " + Thread.currentThread().getName() + " ("+Thread.currentThread().getId()+")");
        return ret;
    }


    /**
     * Reads MAX(id) for this table; stays 0 when the query fails or its result cannot be read.
     */
    public int getMaxIndex(){
       int maxId = 0;
        Log.d("Synchronized_WAIT", "WAIT FOR: DataSource.getMaxIndex, Thread Name: " + Thread.currentThread().getName() + " ("+Thread.currentThread().getId()+")");
        synchronized (LOCK) {
            Log.d("Synchronized", "DataSource.getMaxIndex, Thread Name: " + Thread.currentThread().getName() + " ("+Thread.currentThread().getId()+")");
            open();
            Cursor cursor = getCursorFromRawQuery("SELECT MAX(id)" + " FROM " + this.getTableName() + ";", null);
            // if cursor not null
            if (cursor != null)
            {
                try{
                    cursor.moveToFirst();
                    if (!cursor.isAfterLast()) {
                            maxId = cursor.getInt(0);
                    }
                } catch (Exception e) {
                    Log.d("EXC", "getMaxId: " + e.getMessage());
                }

                closeCursor(cursor);
            }

            close();
        }
        Log.d("Synchronized_AFTER", "AFTER: DataSource.getMaxIndex, Thread Name: " + Thread.currentThread().getName() + " ("+Thread.currentThread().getId()+")");
        return maxId;
    }

    /**
     * Reads MIN(id), then clamps the result to at most 0: a minimum of 5 gives 0, a minimum of -3
     * gives -3.
     */
    public int getMinIndex(){
        int minId = 0;
        Log.d("Synchronized_WAIT", "WAIT FOR: DataSource.getMinIndex, Thread Name: " + Thread.currentThread().getName() + " ("+Thread.currentThread().getId()+")");
        synchronized (LOCK) {
            Log.d("Synchronized", "DataSource.getMinIndex, Thread Name: " + Thread.currentThread().getName() + " ("+Thread.currentThread().getId()+")");
            open();
            Cursor cursor = getCursorFromRawQuery("SELECT MIN(id)" + " FROM " + this.getTableName() + ";", null);
            // if cursor not null
            if (cursor != null)
            {
                try{
                    cursor.moveToFirst();
                    if (!cursor.isAfterLast()) {
                        minId = cursor.getInt(0);
                    }
                } catch (Exception e) {
                    Log.d("EXC", "getMinId: " + e.getMessage());
                }

                closeCursor(cursor);
            }

            close();
        }
        Log.d("Synchronized_AFTER", "AFTER: DataSource.getMinIndex, Thread Name: " + Thread.currentThread().getName() + " ("+Thread.currentThread().getId()+")");
        if (minId > 0)
            minId = 0;
        return minId;
    }
	
	/**
	 * Every cursor helper returns null on failure instead of throwing, and each caller treats a
	 * null cursor as no rows.
	 */
	private Cursor getCursorFromRawQuery(String query, String[] args) {
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(query, args);
		} catch (Exception e) {
			Log.d("EXC", "getCursorFromRawQuery: " + e.getMessage());
		}
		return cursor;
	}
	
	/**
	 * Thin wrappers over SQLiteDatabase.query that differ only in which clauses they pass; all
	 * expect open() to have set database first.
	 */
	private Cursor getCursorFromQuery(String table, String[] columnNames) {
		Cursor cursor = null;
		try {
			cursor = database.query(table, columnNames, null, null, null, null, null);
		} catch (Exception e) {
			if (e != null)
				Log.d("EXC", "getCursorFromQuery: " + e.getMessage());
		}
		return cursor;
	}

    private Cursor getCursorFromQuery(boolean distinct, String table, String[] columnNames) {
        Cursor cursor = null;
        try {
            cursor = database.query(distinct, table, columnNames, null, null, null, null, null, null);
        } catch (Exception e) {
            Log.d("EXC", "getCursorFromQuery: " + e.getMessage());
        }
        return cursor;
    }
	
	private Cursor getCursorFromQuery(String table, String[] columnNames, String wherePart, String[] params) {
		Cursor cursor = null;
		try {
			cursor = database.query(table, columnNames, wherePart, params, null, null, null);
		} catch (Exception e) {
			Log.d("EXC", "getCursorFromQuery: " + e.getMessage());
		}
		return cursor;
	}

    private Cursor getCursorFromQuery(boolean distinct, String table, String[] columnNames, String wherePart, String[] params) {
        Cursor cursor = null;
        try {
            cursor = database.query(distinct, table, columnNames, wherePart, params, null, null, null, null);
        } catch (Exception e) {
            Log.d("EXC", "getCursorFromQuery: " + e.getMessage());
        }
        return cursor;
    }

    private Cursor getCursorFromQuery(String table, String[] columnNames, String wherePart, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        Cursor cursor = null;
        try {
            cursor = database.query(table, columnNames, wherePart, selectionArgs, groupBy, having, orderBy, limit);
        } catch (Exception e) {
            Log.d("EXC", "getCursorFromQuery: " + e.getMessage());
        }
        return cursor;
    }

    private Cursor getCursorFromQuery(boolean distinct, String table, String[] columnNames, String wherePart, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        Cursor cursor = null;
        try {
            cursor = database.query(distinct, table, columnNames, wherePart, selectionArgs, groupBy, having, orderBy, limit);
        } catch (Exception e) {
            Log.d("EXC", "getCursorFromQuery: " + e.getMessage());
        }
        return cursor;
    }
	
	/**
	 * Null-tolerant and exception-free so it can run on any exit path.
	 */
	private void closeCursor(Cursor cursor) {
		try {
			if (cursor != null)
				cursor.close();
		} catch(Exception ee) {}
	}

	/**
	 * Builds a T from the current cursor row via the no-arg constructor, setting the field named
	 * like each result column.
	 */
	private T cursorToRow(Cursor cursor) {
		try {
		    Constructor<?> cnstr = tableClass.getConstructor();
		    Object obj = cnstr.newInstance();

		    for (int i = 0; i < cursor.getColumnCount(); i++) {
		    	String colName = cursor.getColumnName(i);
		    	// A result column with no matching public field throws here, so the whole row
		    	// becomes null rather than a partly filled object.
		    	Field field = obj.getClass().getField(colName);
		    	// A conversion failure only logs, leaving that field at its constructor default.
		    	if (!setFieldValue(obj, field, cursor, i)) {
		    		Log.d("OUTPUT", "Cannot set field value for index " + i + " and type: " + field.getType().getSimpleName());
		    	}
		    }
		    	
		    @SuppressWarnings("unchecked")
			T ret = (T) obj;
		    
		    return ret;
		} catch (Exception e) {
		    Log.d("EXC", e.getMessage());
		}
		return null;
	}

	/**
	 * Linear, case-sensitive search for the field's name in the column list.
	 */
	private boolean isColumn(Field field, String[] columnNames) {
		return isColumn(field.getName(), columnNames);
	}

	private boolean isColumn(String field, String[] columnNames) {
		for (int i = 0; i < columnNames.length; i++) {
			if (columnNames[i].equals(field))
				return true;
		}
		
		return false;
	}

	/**
	 * Converts the cursor value to the field's declared type and assigns it; false means
	 * conversion or assignment threw.
	 */
	private boolean setFieldValue(Object obj, Field field, Cursor cursor, int i) {
		Class<?> type = field.getType();
		
    	try {
    		field.set(obj, getValueFromCursor(cursor, i, type));
		} catch (Exception ee) {
			Log.d("EXC","setFieldValue: " + ee.getMessage());
			return false;
		}

		return true;
	}
	
	// по типу поля читает значение из курсора
	@SuppressWarnings("unchecked")
    private <V> V getValueFromCursor(Cursor cursor, int columnIndex, Class<?> type) throws Exception {
        // Supported: boxed Integer, Long, Short, String and Date, and primitive int, long, short
        // and float; every other type, boxed Float included, reaches the exception at the end.
        if (!type.isPrimitive()){
            if (type.equals(Integer.class)) {
                return (V)(Integer)cursor.getInt(columnIndex);
            }
            else if (type.equals(Long.class)) {
                return (V)(Long)cursor.getLong(columnIndex);
            }
            else if (type.equals(Short.class)) {
                return (V)(Short)cursor.getShort(columnIndex);
            }
            else if (type.equals(String.class)) {
                return (V)cursor.getString(columnIndex);
            }
            else if (type.equals(Date.class)) {
                String dateText = cursor.getString(columnIndex);
                Date d = null;
                if (dateText == null || dateText.trim().equals(""))
                    return (V)d;
                // Normalizes to whole seconds with a .000 suffix: "10:15:30" becomes
                // "10:15:30.000" and "10:15:30.456" becomes "10:15:30.000", so read dates always
                // have zero milliseconds.
                if (!dateText.contains(".")) {
                    dateText = dateText + ".000";
                } else {
                    String[] splits = dateText.split("\\.");
                    dateText = splits[0] + ".000";
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                d = sdf.parse(dateText);
                return (V)d;
            }
        }
        else {
            if (type.equals(int.class)) {
                return (V)(Integer)cursor.getInt(columnIndex);
            }
            else if (type.equals(long.class)) {
                return (V)(Long)cursor.getLong(columnIndex);
            }
            else if (type.equals(short.class)) {
                return (V)(Short)cursor.getShort(columnIndex);
            }
            else if (type.equals(float.class)) {
                return (V)(Float)cursor.getFloat(columnIndex);
            }
        }

        // Reached for unsupported types, and also for a Date-typed field only via the paths above,
        // since the Date branch always returns.
        throw new Exception("Unsupported type " + type.getSimpleName());
    }

	/**
	 * Turns a field of obj into the text stored by the update methods; dates carry milliseconds,
	 * other types use toString, and a null value throws.
	 */
	private String getValueFromField(T obj, String fieldName) throws Exception {
        Field field = tableClass.getField(fieldName);
        Class<?> type = field.getType();
        String text;
        if (type.equals(Date.class)) {
            // даты сохраняем в формате yyyy-MM-dd HH:mm:ss.SSS (24h based clock)
            Date d = (Date) field.get(obj);
            SimpleDateFormat sdf = new SimpleDateFormat();
            sdf.applyPattern("yyyy-MM-dd HH:mm:ss.SSS");
            //timezone локальный, поэтому конвертировать не надо
            text = sdf.format(d);
        } else {
            text = field.get(obj).toString();
        }
        return text;
    }
	
	/**
	 * Produces the decimal text bound to the "id = ?" placeholder.
	 */
	private String intToString(int number) {
		return "" + number;
	}


    // Функция обновления строки базы данных T row
    public static <T extends Table> int updateRow(T row, Class<?> tableClass) {
        int res = 0;
        // Builds a one-off DataSource on Config.appContext and returns update's affected count, or
        // 0 if it throws.
        DataSource<T> ds = new DataSource<>(tableClass);
        try {
            res = ds.update(row);
        } catch (Exception e) {
            if (e != null && e.getMessage() != null) {
                Log.d("EXC", "DataSource.updateRow: " + e.getMessage());
            }
        }
        return res;
    }
}
