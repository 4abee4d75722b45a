/*
 * Turns text frames from the server into SQLite statements for the local database. getFrameList
 * takes a raw message: for G and T types it unpacks a JSON frameList, prefixes each frame with
 * "S;0;" and reports the query type through a QueryTypeClass, while for I, U and D it returns the
 * message as a one-item list. ParseFrame then splits a frame on ';', with field 2 the operation,
 * field 3 the table and name/value fields after that. It asks DataSource whether the id is already
 * stored and builds an INSERT, UPDATE or DELETE through the join helpers, answering "FAIL" on an
 * unknown operation or any exception.
 */
package com.renvanix.clientTCP;

import android.util.Log;

import com.fs.communal.activities.BaseActivity;
import com.renvanix.db.DataSource;
import com.renvanix.helpers.Config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrameParser {

    /**
     * Get table name from frame
     *
     * @param frame
     * @return
     */
    public static String getTableName(String frame) {
        // Field 3 is the table because field 2 is the operation; a frame with three or fewer
        // fields gives null.
        String[] frameSplit = frame.split(";");

        if (frameSplit.length > 3)
            return frameSplit[3];
        return null;
    }

    /**
     * Otherwise returns the field after the first field whose lowercase text equals name, or null
     * when that field reads null or nothing matches. name itself is not lowercased, so it must be
     * passed in lowercase. A match on the last field has no successor and throws
     * ArrayIndexOutOfBoundsException, and a frame with fewer than three fields throws at the
     * operation check.
     */
    public static String getValue(String frame, String name){
        String columnValue = null;
        String[] frameSplit = frame.split(";");
        
        // U and D frames carry the id right after the table name
        if(frameSplit[2].equalsIgnoreCase("U") || frameSplit[2].equalsIgnoreCase("D"))
            if(name.equals("id")) {
                if(frameSplit.length > 4)
                    columnValue = frameSplit[4];
                return columnValue;
            }
        
        // E.g. in S;0;I;users;id;5;name;Bob the name id matches field 4, so the result is 5.
        for (int i = 0; i < frameSplit.length; i++) {
            if (frameSplit[i].toLowerCase().equals(name)) {
                if (!frameSplit[i + 1].equals("null"))
                    columnValue = frameSplit[i + 1];
                
                break;
            }
        }
        return columnValue;
    }

    /**
     * Parsing frames to DB format
     *
     * @param frame
     * @return parsedFrame or FAIL
     */
    public static String ParseFrame(String frame) {
        String parsedFrame;
        // escape double quotes
        frame = frame.replace("\"", "\"\"");
        
        // String.split drops trailing empty fields, so a frame ending in ';' would lose its last
        // empty value and shift the name/value pairs; the added space keeps that value as " ". The
        // frame must not be empty, because this check runs before the try and substring would
        // throw instead of giving FAIL.
        if(frame.substring(frame.length() - 1).equals(";"))
            frame += " ";

        String[] frameSplit = frame.split(";");

        try {
            char operation = frameSplit[2].toUpperCase().charAt(0);
            DataSource dataSource = new DataSource<>(Config.appContext);

            // The select result picks INSERT or UPDATE. Frames without an id skip the lookup and
            // leave storedId null.
            String id = getValue(frame, "id");
            String storedId = null;
            if(id != null)
                storedId = dataSource.select(getTableName(frame), id, "id");
            
            switch (operation) {

                // An insert frame lists name, then value, from field 4 on. If the id is already
                // stored the frame becomes an UPDATE whose SET skips the id pair, e.g.
                // S;0;I;users;id;5;name;Bob gives UPDATE "users" SET "name"='Bob' WHERE id = '5'.
                case 'I':
                    if(storedId == null)
                        parsedFrame = "INSERT INTO " + quoteIdentifier(frameSplit[3]) + joinInsert(frameSplit);
                    else
                        parsedFrame = "UPDATE " + quoteIdentifier(frameSplit[3]) + " SET " + joinUpdateWithoutId(frameSplit) + " WHERE id = " + quoteLiteral(id);
                    break;

                // An update frame carries the bare id in field 4 and its pairs from field 5. With
                // no stored row it becomes an INSERT that writes the id into an id column, e.g.
                // S;0;U;users;5;name;Bob gives INSERT INTO "users"(id, "name")VALUES ("5","Bob").
                case 'U':
                    if (storedId != null)
                        parsedFrame = "UPDATE " + quoteIdentifier(frameSplit[3]) + " SET " + joinUpdate(frameSplit) + " WHERE id = " + quoteLiteral(frameSplit[4]);
                    else
                        parsedFrame = "INSERT INTO " + quoteIdentifier(frameSplit[3]) + joinInsertWithId(frameSplit);
                    break;

                // A D frame without an id leaves id null, so quoteLiteral throws and the catch
                // turns the result into FAIL.
                case 'D':
                    parsedFrame = "DELETE FROM " + quoteIdentifier(frameSplit[3]) + " WHERE id = " + quoteLiteral(id);
                    break;
                default:
                    parsedFrame = "FAIL";
                    break;
            }
        } catch (Exception e) {
            // Any exception, including one from DataSource or from a join helper given no pairs,
            // ends as FAIL, so callers must test for that string.
            parsedFrame = "FAIL";
            Log.e("EXC", e.toString() + " " + "FrameParser.ParseFrame");
        }

        return parsedFrame;
    }

    // frame text has its double quotes already doubled by ParseFrame
    private static String quoteIdentifier(String name) {
        // Trims before quoting, so " users" and "users" both give "users".
        return "\"" + name.trim() + "\"";
    }

    /**
     * Trims, then doubles single quotes, e.g. it's becomes 'it''s'.
     */
    private static String quoteLiteral(String value) {
        return "'" + value.trim().replace("'", "''") + "'";
    }

    /**
     * A value to set, as a string literal: in double quotes SQLite takes a column's name as that
     * column. Undoes ParseFrame's doubled double quotes and doubles single quotes, also &quot, which
     * MyConvertResponse turns into one after parsing.
     */
    private static String quoteValue(String value) {
        // E.g. the field a's ""b"", as doubled by ParseFrame, becomes 'a''s "b"'. Unlike the other
        // quoting helpers, this one does not trim.
        return "'" + value.replace("\"\"", "\"").replace("'", "''").replace("&quot", "&quot&quot") + "'";
    }

    /**
     * Join values for query
     *
     * @return string with values
     */
    private static String joinInsert(String[] array) {
        // Fields 0 to 3 are skipped; from field 4, even positions are column names and odd
        // positions are their values. Non-null values are wrapped in double quotes as they are,
        // and the text null stays bare so it inserts SQL NULL. The trailing comma of each list is
        // swapped for ')'. With no pairs after the table, names stays empty and replace throws,
        // which ParseFrame reports as FAIL.
        StringBuilder output = new StringBuilder("(");
        StringBuilder names = new StringBuilder();
        StringBuilder values = new StringBuilder();
        int counter = 0;

        for (String item : array) {
            if (counter > 3)
                if (counter % 2 == 0)
                    names.append(quoteIdentifier(item)).append(",");
                else
                    if(!item.equals("null"))
                        values.append("\"" + item + "\",");
                    else
                        values.append(item).append(",");

            counter++;
        }
        names.replace(names.length() - 1, names.length(), ")");
        values.replace(values.length() - 1, values.length(), ")");

        output.append(names);
        output.append("VALUES (");
        output.append(values);

        return output.toString();
    }
    
    /**
     * Used for U frames, whose field 4 is the bare id. The positions flip: even fields from 4 on
     * are values, with the id first, and odd fields are names. The names list therefore starts
     * with a literal id column to line up with that first value.
     */
    private static String joinInsertWithId(String[] array){
        StringBuilder output = new StringBuilder("(");
        StringBuilder names = new StringBuilder("id, ");
        StringBuilder values = new StringBuilder();
        int counter = 0;

        for (String item : array) {
            if (counter > 3)
                if (counter % 2 != 0)
                    names.append(quoteIdentifier(item)).append(",");
                else
                if(!item.equals("null"))
                    values.append("\"" + item + "\",");
                else
                    values.append(item).append(",");

            counter++;
        }
        names.replace(names.length() - 1, names.length(), ")");
        values.replace(values.length() - 1, values.length(), ")");

        output.append(names);
        output.append("VALUES (");
        output.append(values);

        return output.toString();
    }

    private static String joinUpdateWithoutId(String[] array){
        StringBuilder stringBuilder = new StringBuilder();
        int counter = 0;

        for (String item : array) {
            if (counter > 5) {
                if (counter % 2 != 0) {
                    if(!item.equals("null"))
                        stringBuilder.append(quoteValue(item)).append(",");
                    else
                        stringBuilder.append(item).append(",");
                }
                else
                    stringBuilder.append(quoteIdentifier(item)).append("=");
            }
            counter++;
        }
        // Removes the last comma; if no pairs were added the builder is empty and this throws,
        // which ParseFrame turns into FAIL.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);

        return stringBuilder.toString();
    }
    /**
     * Join values for update query
     *
     * @return string with values for update query
     */
    private static String joinUpdate(String[] array) {
        // For U frames, field 4 is the id used in WHERE, so pairs start at field 5 with names on
        // odd positions and values on even ones.
        StringBuilder stringBuilder = new StringBuilder();
        int counter = 0;

        for (String item : array) {
            if (counter > 4) {
                if (counter % 2 == 0) {
                    if(!item.equals("null"))
                        stringBuilder.append(quoteValue(item)).append(",");
                    else
                        stringBuilder.append(item).append(",");
                }
                else
                    stringBuilder.append(quoteIdentifier(item)).append("=");
            }
            counter++;
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);

        return stringBuilder.toString();
    }

    private static List<String> parseFramesFromJSON(String nativeMessage, QueryTypeClass queryTypeClass) {
        List<String> frameList = null;
        JSONArray frameArray;

        try {
            frameArray = new JSONObject(nativeMessage).getJSONArray("frameList");

            if (frameArray == null)
                return null;
        } catch (JSONException e) {
            return frameList;
        }
        frameList = new ArrayList<>();
        for (int i = 0; i < frameArray.length(); i++) {
            try {

                JSONObject nativeMessageJSONObject = frameArray.getJSONObject(i);
                String frame = nativeMessageJSONObject.getString("f");

                if (queryTypeClass.queryType == null) {
                    String queryTypeString = frame.split(";")[0];
                    if (queryTypeString.equalsIgnoreCase("I"))
                        queryTypeClass.queryType = BaseActivity.QueryType.Insert;
                    else if (queryTypeString.equalsIgnoreCase("U"))
                        queryTypeClass.queryType = BaseActivity.QueryType.Update;
                    else
                        queryTypeClass.queryType = BaseActivity.QueryType.Delete;
                }

                // The prefix moves the frame's own fields along by two, so its operation lands in
                // field 2 and its table in field 3 as ParseFrame and getValue expect, e.g.
                // I;users;id;5 becomes S;0;I;users;id;5.
                frame = "S;0;" + frame;
                frameList.add(frame);
            } catch (JSONException e) {
                frameList = null;
                break;
            }
        }
        return frameList;
    }

    /**
     * Dispatches on the upper-cased first letter of frameType; an empty frameType throws, and
     * letters other than G, T, I, U and D give null.
     */
    public static List<String> getFrameList(String nativeMessage, String frameType, QueryTypeClass queryTypeClass) {
        char operation = frameType.toUpperCase().charAt(0);
        List<String> frameList = new ArrayList<>();

        switch (operation) {
            case 'G':
                // Cuts off everything up to the first G in the message plus the character after
                // it, e.g. G;{"frameList":[...]} leaves only the JSON object. The G and T branches
                // return whatever parseFramesFromJSON gives, null included.
                nativeMessage = nativeMessage.substring(nativeMessage.indexOf("G") + 2);
                frameList = parseFramesFromJSON(nativeMessage, queryTypeClass);
                return frameList;

            case 'I':
                queryTypeClass.queryType = BaseActivity.QueryType.Insert;
                break;

            case 'U':
                queryTypeClass.queryType = BaseActivity.QueryType.Update;
                break;

            case 'D':
                queryTypeClass.queryType = BaseActivity.QueryType.Delete;
                break;

            case 'T':
                nativeMessage = nativeMessage.substring(nativeMessage.indexOf("T") + 2);
                frameList = parseFramesFromJSON(nativeMessage, queryTypeClass);
                return frameList;
            default:
                return null;
        }

        // A single I, U or D message is passed on unchanged as a one-item list, with the query
        // type already set from frameType.
        frameList.add(nativeMessage);
        return frameList;
    }
}
