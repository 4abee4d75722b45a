/*
 * Turns server response text into a list of DBRow objects and hands them out through a cursor.
 * Rows are separated by "|" (a trailing one is dropped) and fields by ";". Each constructor
 * chooses how fields get their types: from an action struct that also supplies column names, from
 * a type array, from "type,value" pairs inside the data, or not at all. HasNext and Next walk the
 * parsed list, and toResultSet drains the remaining rows into a DBResultSet built from
 * classesStructure.
 */
package com.renvanix.baseclienttest;

import com.renvanix.db.DBResultSet;
import com.renvanix.db.DBRow;
import com.renvanix.helpers.Helper;

import java.util.ArrayList;
import java.util.List;

public class DataParser {
    public Class<?>[] classesStructure;
    private int current;
    private List<DBRow> list;
    private String[] types;

    /**
     * Column types and classes come from the action struct, which also names each parsed column.
     */
    public DataParser(String s, DBRow actionStruct) {
        classesStructure = actionStruct.getClassesStructure();
        types = actionStruct.GetTypes();

        Parse(s, actionStruct);
    }

    public DataParser(String s) {
        classesStructure = new Class<?>[0];
        types = new String[0];

        Parse(s, false);
    }

    /**
     * Each type string is converted to a Java class through Helper.convertSQLiteTypeToClass.
     */
    public DataParser(String s, String[] types) {
        // Convert SQLite type strings to Java classes
        classesStructure = new Class<?>[types.length];
        for (int i = 0; i < types.length; i++) {
            classesStructure[i] = Helper.convertSQLiteTypeToClass(types[i]);
        }

        this.types = types;
        Parse(s, false);
    }

    /**
     * With true, each field is read as a "type,value" pair; with false, fields are added with no
     * type because the types array is empty.
     */
    public DataParser(String s, boolean dontCreateTypes) {
        this.types = new String[0];
        if (!dontCreateTypes) {
            Parse(s, false);
        } else {
            Parse(s, true);
        }
    }

    protected void Parse(String s, String[] types) {
        this.types = types;
        Parse(s, false);
    }

    /**
     * Resets the cursor and the list, so a blank or all-whitespace response yields no rows;
     * "1;a|2;b|" yields two rows, [1,a] and [2,b].
     */
    protected void Parse(String s, boolean createTypes) {
        current = 0;
        list = new ArrayList<DBRow>();

        s = s.trim();
        if (s.length() == 0)
            return;

        //Remove ending | char (if it exists)
        if (s.endsWith("|")) {
            s = s.substring(0, s.length() - 1);
        }

        String[] arr = Helper.split(s, "|");

        for (int i = 0; i < arr.length; i++) {
            // String.split drops trailing empty strings, so a row "1;;" gives a single field.
            String[] items = arr[i].split(";");

            DBRow row = new DBRow();

            for (int k = 0; k < items.length; k++) {
                if (createTypes) {
                    String[] typeAndValue = items[k].split(",");

                    // Parts past the second are ignored, e.g. "text,a,b" gives type text and value
                    // a; an item with no comma is added untyped.
                    if (typeAndValue.length >= 2) {
                        row.Add(BaseClientServerAndroid.MyConvertResponse(typeAndValue[0]), BaseClientServerAndroid.MyConvertResponse(typeAndValue[1]));
                    } else {
                        row.Add(BaseClientServerAndroid.MyConvertResponse(items[k]));
                    }
                } else {
                    // Fields beyond the known types are added without a type.
                    if (k < types.length) {
                        row.Add(BaseClientServerAndroid.MyConvertResponse(types[k]), BaseClientServerAndroid.MyConvertResponse(items[k]));
                    } else {
                        row.Add(BaseClientServerAndroid.MyConvertResponse(items[k]));
                    }
                }
            }

            list.add(row);
        }
    }

    protected void Parse(String s, DBRow actionStruct) {
        current = 0;
        list = new ArrayList<DBRow>();

        s = s.trim();
        if (s.length() == 0)
            return;

        //Remove ending | char (if it exists)
        if (s.endsWith("|")) {
            s = s.substring(0, s.length() - 1);
        }

        String[] arr = Helper.split(s, "|");

        for (int i = 0; i < arr.length; i++) {
            String[] items = arr[i].split(";");

            DBRow row = new DBRow();

            for (int k = 0; k < items.length; k++) {
                // Extra fields get type "void" and their index as name, e.g. a fourth field with a
                // three-column struct is named "3".
                if (k < types.length && k < actionStruct.length()) {
                    row.Add(types[k], BaseClientServerAndroid.MyConvertResponse(items[k]), actionStruct.get(k));
                } else {
                    row.Add("void", BaseClientServerAndroid.MyConvertResponse(items[k]), k + "");
                }
            }

            list.add(row);
        }
    }

    public void SetTypes(String[] types) {
        this.types = types;
    }

    public boolean HasNext() {
        return current < list.size();
    }

    /**
     * Call only after HasNext returns true, or list.get throws IndexOutOfBoundsException.
     */
    public DBRow Next() {
        DBRow res = list.get(current);
        current++;

        return res;
    }

    public Class<?>[] getClassesStructure() {
        return classesStructure;
    }

    /**
     * Consumes rows from the current cursor position, so a second call returns an empty result
     * set; each value is converted using its own row's type string.
     */
    public DBResultSet toResultSet() {
        DBResultSet resultSet = new DBResultSet(classesStructure);

        // Iterate through each row and populate the ResultSet
        while (this.HasNext()) {
            DBRow row = this.Next();

            Object[] rowData = new Object[row.length()];
            for (int j = 0; j < row.length(); j++) {
                Class<?> colClassType = Helper.convertSQLiteTypeToClass(row.GetType(j));
                rowData[j] = row.getValue(j, colClassType);
            }
            resultSet.addRow(rowData);
        }

        return resultSet;
    }
}
