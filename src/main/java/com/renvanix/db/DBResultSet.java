/*
 * In-memory result table whose rows must match a fixed array of column classes, read through a
 * cursor. addRow checks each row against that structure and the move methods shift the cursor.
 * getValue reads a column of the current row and throws when the position or the type is wrong.
 */
package com.renvanix.db;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DBResultSet
{	
	/**
	 * Cursor index. It starts at 0 and next or previous do not bound it, so callers should check
	 * rowExists before reading.
	 */
	private int currentRow;
	private List<Object[]> rows;
	private Class<?>[] structure;
	
	public DBResultSet(Class<?>[] structure){
		this.currentRow = 0;
		this.structure = structure;
		this.rows = new ArrayList<Object[]>();
	}
	
	/**
	 * Returns false and stores nothing when the row fails the type check.
	 */
	public boolean addRow(Object[] row){
		boolean formatOK = false;
		if (hasValidTypes(row)){
			this.rows.add(row);
			formatOK = true;
		}
		return formatOK;
	}
	
	private boolean hasValidTypes(Object[] row){
		boolean hasValidTypes = false;
		
		// A null row, a null structure or a length mismatch fails outright; an empty row against
		// an empty structure passes.
		if (row != null && this.structure != null && this.structure.length == row.length){
			hasValidTypes = true;
			for (int i = 0; i < row.length; i++){
				//if not match
				if (hasValidType(row[i], this.structure[i]) == false){
					hasValidTypes = false;
					Log.d("EXC", "Types are not the same (" + row[i].getClass().getSimpleName() + ", " + this.structure[i].getSimpleName() + ")"); 
					break;
				}
			}
		}
		return hasValidTypes;
	}
	
	private boolean hasValidType(Object object, Class<?> structure){
		boolean isOK = false;
		//if null object - always add
		if (object == null){
			isOK = true;
		}
		//if not null object and have a valid type
		else if (object.getClass().equals(structure)){
			isOK = true;
		}
		return isOK;
	}
	
	public boolean rowExists(){
		return this.currentRow >= 0 && this.currentRow < this.rows.size();
	}
	
	public boolean valueExists(int columnIndex){
		return this.rowExists() && columnIndex >= 0 && columnIndex < this.getRow().length;
	}
	
	public void moveToFirst(){
		this.currentRow = 0;
	}
	
	public void moveToLast(){
		// On an empty set this sets the cursor to -1, so rowExists becomes false.
		this.currentRow = this.rows.size() - 1;
	}
	
	public void next(){
		this.currentRow++;
	}
	
	public void previous(){
		this.currentRow--;
	}
	
	public Object[] getRow(){
		Object[] row = null;
		if (this.rowExists()){
			row = this.rows.get(this.currentRow);
		}
		return row;
	}
	
	public String getString(int columnIndex) throws Exception{
		return (String) getValue(columnIndex, String.class);
	}
		
	@SuppressWarnings("unchecked")
	public <T> T get(int columnIndex, Class<?> returnedType) throws Exception{
		return (T) getValue(columnIndex, returnedType);
	}

	/**
	 * Returns null for a null cell. Throws when the cursor or the column is out of range, or when
	 * the stored class differs from returnedType, e.g. when an Integer cell is read as String.
	 */
	public Object getValue(int columnIndex, Class<?> returnedType) throws Exception{
		Object value = null;
		if (valueExists(columnIndex) == true){
			Object[] row = this.getRow();
			if (row[columnIndex] == null){
				value = null;
			}
			else if (row[columnIndex].getClass().equals(returnedType) == false){
				throw new Exception("Invalid cast from " + row[columnIndex].getClass().getSimpleName() + " to " + returnedType.getSimpleName());
			}
			else {
				value = row[columnIndex];
			}
		}
		else {
			throw new Exception("There is no value at row index: " + this.currentRow + " and column index: " + columnIndex);
		}
		return value;
	}
	
	
}
