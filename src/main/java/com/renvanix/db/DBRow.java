/*
 * Keeps a row as three parallel lists: SQLite type names, string values and column names. Every
 * constructor except the two-list one, and every Add, keeps these lists the same length. A missing
 * name defaults to the position as a string, and a missing type defaults to "void". getValue maps
 * the column's type name to a class with Helper.convertSQLiteTypeToClass and parses the string
 * into that class. On any mismatch or parse failure it logs and returns null instead of throwing.
 */
package com.renvanix.db;

import android.util.Log;

import com.renvanix.helpers.Helper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/* Class guiding: 
 * The class is designed to be used as a virtual table that is filled with values formatted and parsed from string values 
 * to specific values that dont depend of the querying database!
 */
public class DBRow
{	
	private List<String> types;
	private List<String> values;
	private List<String> names;
	/**
	 * Cache of column classes, built on the first getClassesStructure call.
	 */
	private Class<?>[] classes = null;
	
	public DBRow()
	{
		this.types = new ArrayList<String>();
		this.values = new ArrayList<String>();
		this.names = new ArrayList<String>();
	}
	
	public DBRow(List<String> values)
	{
		this.values = new ArrayList<String>(values);
		types = new ArrayList<String>();
		names = new ArrayList<String>();
		
		// Each value gets type "void" and its position as its name, so three values get the names
		// "0", "1" and "2".
		for (int i = 0; i < values.size(); i++)
		{
			this.types.add("void");
			this.names.add(((Integer)(i)).toString());
		}
	}
	
	public DBRow(List<String> types, List<String> values)
	{
		this.types = new ArrayList<String>(types);
		this.values = new ArrayList<String>(values);
		names = new ArrayList<String>();
		
		// The types list is copied as given; only the names are generated, one per value, so the
		// two lists can differ in length.
		for (int i = 0; i < values.size(); i++)
			this.names.add(((Integer)(i)).toString());
	}
	
	public DBRow(List<String> types, List<String> values, List<String> names)
	{
		this.types = new ArrayList<String>(types);
		this.values = new ArrayList<String>(values);
		this.names = new ArrayList<String>(names);
	}
	
	public void Add(String type, String value)
	{
		this.types.add(type);
		this.values.add(value);
		// The name is the new value's position, so with two earlier values the name is "2".
		this.names.add(((Integer)(values.size() - 1)).toString());
	}
	
	public void Add(String value)
	{
		this.values.add(value);
		this.types.add("void");
		this.names.add(((Integer)(values.size() - 1)).toString());
	}
	
	public void Add(String type, String value, String name)
	{
		this.values.add(value);
		this.types.add(type);
		// Names are not checked for duplicates; lookups by name return the first match.
		this.names.add(name);
	}
	
	//returns the elements count
	public int length()
	{
		return this.values.size();
	}
	
	public String get(int index)
	{
		return this.values.get(index);
	}
	
	public <V> V getValue(String columnName, Class<?> returnedType)
	{
		int index = this.indexOfField(columnName);
		// An unknown name gives index -1, which the overload below logs and turns into null.
		return this.<V>getValue(index, returnedType);
	}
	
	public <V> V getValue(int index, Class<?> returnedType)
	{
		@SuppressWarnings("unchecked")
		V value =  null;
		if (index >= 0 && index < this.length())
		{
			Class<?> currentTypeToClass = Helper.convertSQLiteTypeToClass(this.types.get(index));
			// The requested class must equal the mapped class exactly; asking for Integer on a
			// column whose type maps to Float returns null.
			if (returnedType.equals(currentTypeToClass) == false)
			{
				Log.d("EXC", "Mismatched types! Row type at index " + index + " is " + Helper.convertSQLiteTypeToClass(this.types.get(index)).getSimpleName()
						+ " and " + returnedType.getSimpleName() + " was required!");
				value = null;
			}
			else
			{
				String valueString = this.values.get(index);
				try
				{
					// Only String, Integer, Float and Date are converted; any other requested
					// class leaves the result null. Parse errors are caught and give null, e.g.
					// "abc" read as Integer, or a date not in the yyyy-MM-dd HH:mm:ss pattern.
					if (returnedType.equals(String.class))
						value = (V)valueString;
					else if (returnedType.equals(Integer.class))
						value = (V)(Integer)Integer.parseInt(valueString);
					else if (returnedType.equals(Float.class))
						value = (V)(Float)Float.parseFloat(valueString);
					else if (returnedType.equals(Date.class))
					{
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date date = sdf.parse(valueString);
						value = (V)date;
					}
				} catch (Exception exc)
				{
					Log.d("EXC", "DBRow.getValue: Error for value " + valueString + " at index " + index + " and class type: " + returnedType.getSimpleName() + ". EXC: " + exc.getMessage());
					value = null;
				}
			}
		}
		else
		{
			Log.d("EXC", "There is no value at row column index: " + index);
			value = null;
		}
		
		return value;
	}
	
	//returns the value of the element with exact name
	public String get(String name)
	{
		String value = null;
		// Linear scan that returns the first match, or null when no name matches.
		for (int i = 0; i < names.size(); i++)
		{
			if (names.get(i).equals(name))
			{
				value = this.values.get(i);
				break;
			}
		}
		return value;
	}
	
	//returns index of column name
	public int indexOfField(String columnName)
	{
		int index = -1;
		for (int i = 0; i < names.size(); i++)
		{
			// Returns the first matching position, so a duplicate name later in the row is never
			// found.
			if (names.get(i).equals(columnName))
			{
				index = i;
				break;
			}
		}
		return index;
	}
	
	//returns the type of the element with exact index
	public String GetType(int index)
	{
		return this.types.get(index);
	}
	
	//returns the name of the element with exact index
	public String GetName(int index)
	{
		return this.names.get(index);
	}
	
	//returns types array list
	public String[] GetTypes()
	{
		String[] empty = {};
		// A zero-length String array makes toArray allocate a new String[] sized to the list.
		return this.types.toArray(empty);
	}
	
	//returns values array list
	public String[] GetValues()
	{
		String[] empty = {};
		return this.values.toArray(empty);
	}
	
	//returns names array list
	public String[] GetNames()
	{
		String[] empty = {};
		return this.names.toArray(empty);
	}
	
	//returns true if the list contains the element
	public boolean Contains(String element)
	{
		boolean isExisting = false;
		
		for (int i = 0; i < this.length(); i++)
		{
			// Compares against values only, not names or types.
			if (values.get(i).equals(element))
			{
				isExisting = true;
				break;
			}
		}
		
		return isExisting;
	}
	
	public Class<?>[] getClassesStructure(){
		// Built once, on the first call; columns added later are not reflected, so call this only
		// after the row is complete.
		if (this.classes == null){
			this.classes = new Class<?>[this.types.size()];
			for (int i = 0; i < this.classes.length; i++){
				this.classes[i] = Helper.convertSQLiteTypeToClass(this.types.get(i));
			}
			return this.classes;
		}
		else {
			return this.classes;
		}
	}
}
