/*
 * Translates a small subset of SQL text (SELECT, INSERT, UPDATE and DELETE) into
 * semicolon-separated command lines and sends them with Send from the base class. Each Execute
 * method strips semicolons and finds the clause keywords. It resolves the table and query type to
 * an action id with GetActionId, fetches that action's ordered field list with GetActionStruct,
 * and replaces every field name with its 1-based position from GetFieldNr. The command line starts
 * with a type letter and carries markers: W for conditions, S for sorting, L for limits and V for
 * values. Select replies become a DBResultSet through DataParser, and insert replies set
 * lastInsertId.
 */
package com.renvanix.baseclienttest;

import android.content.Context;

import com.renvanix.db.DBResultSet;
import com.renvanix.db.DBRow;
import com.renvanix.helpers.Helper;

import java.util.ArrayList;
import java.util.List;

public class SQLClientServer extends BaseClientServerAndroid {
	/**
	 * Holds the id text taken from the last ExecuteInsert reply; it stays "0" until ExecuteInsert
	 * receives a reply.
	 */
	protected String lastInsertId = "0";
	/**
	 * flotaId and firmaId are appended to delete commands only for action ids of 7000 and above,
	 * where both must parse to non-zero integers.
	 */
	protected String flotaId;
	protected String firmaId;

	public SQLClientServer(Context context, String server, String port, String flota_id,
			String firma_id) {
		super(context, server, port);
		flotaId = flota_id;
		firmaId = firma_id;
	}

	public String getLastInsertID() {
		return lastInsertId;
	}

	/**
	 * Returns the 1-based position of field in the action structure, or 0 when it is absent;
	 * callers treat 0 as an unknown field. Matching is exact and case-sensitive, and the first
	 * duplicate wins: for the structure [id, name], "name" gives 2 and "Name" gives 0.
	 */
	public int GetFieldNr(String field, DBRow actionStruct) {
		for (int i = 1; i <= actionStruct.length(); i++) {
			if (field.equals(actionStruct.get(i - 1)))
				return i;
		}

		return 0;
	}

	/**
	 * Returns the smallest element, or 0 for a null or empty array. It is only called with clause
	 * positions, where an absent clause has already been set to the query length.
	 */
	private int MinValue(int[] tab) {
		if ((tab == null) || (tab.length == 0))
			return 0;

		int i;
		int min = tab[0];
		for (i = 1; i < tab.length; i++)
			if (tab[i] < min)
				min = tab[i];
		return min;
	}

	/**
	 * Dispatches on the first six characters of the trimmed query, upper-cased, so a lowercase
	 * insert or update also matches. Any other statement returns 0 without sending anything. A
	 * trimmed query shorter than six characters makes substring throw.
	 */
	public int ExecuteUpdateInsert(String query) throws Exception {
		int id = 0;
		String type = query.trim().substring(0, 6).toUpperCase();
		if (type.equals("INSERT"))
			id = ExecuteInsert(query);
		else if (type.equals("UPDATE"))
			id = ExecuteUpdate(query);
		return id;
	}

	public DBResultSet ExecuteSelect(String query) {
		String queryType = "S";
		// Semicolons are removed because they separate the fields of the command line sent to the
		// server.
		query = query.replaceAll(";", "");

		// check SQL statement
		if (query.length() < 15 || query.indexOf("FROM") == -1) {
			AddToLog("Unknown query syntax!");
			return null;
		}

		// parse SQL statement
		String sfields = query.substring(6, query.indexOf("FROM")).trim();
		// Clause keywords must be upper case, because every search here is a case-sensitive
		// indexOf. The column list runs from after the six letters of SELECT up to FROM.
		int iTable = query.indexOf("FROM") + 4;
		int iWhere = query.indexOf("WHERE");
		int iOrderBy = query.indexOf("ORDER BY");
		int iLimit = query.indexOf("LIMIT");
		int iOffset = query.indexOf("OFFSET");

		// An absent clause is moved to the end of the query, so it yields an empty substring and
		// never wins a MinValue search.
		if (iWhere == -1)
			iWhere = query.length();
		if (iOrderBy == -1)
			iOrderBy = query.length();
		if (iLimit == -1)
			iLimit = query.length();
		if (iOffset == -1)
			iOffset = query.length();

		// find where each clause ends and skip the clause keywords
		int iTableEnd = MinValue(new int[] { iWhere, iOrderBy, iLimit, iOffset });
		if (iTableEnd < iTable)
			iTableEnd = iTable;

		if (iWhere < query.length())
			iWhere += 5;

		int iWhereEnd = MinValue(new int[] { iOrderBy, iLimit, iOffset });
		if (iWhereEnd < iWhere)
			iWhereEnd = iWhere;

		if (iOrderBy < query.length())
			iOrderBy += 8;

		int iOrderByEnd = MinValue(new int[] { iLimit, iOffset });
		if (iOrderByEnd < iOrderBy)
			iOrderByEnd = iOrderBy;

		if (iLimit < query.length())
			iLimit += 5;

		int iLimitEnd = iOffset;
		if (iLimitEnd < iLimit)
			iLimitEnd = iLimit;

		if (iOffset < query.length())
			iOffset += 6;

		String table = query.substring(iTable, iTableEnd).trim();
		String sWhere = query.substring(iWhere, iWhereEnd).trim();
		String sOrderBy = query.substring(iOrderBy, iOrderByEnd).trim();
		String sLimit = query.substring(iLimit, iLimitEnd).trim();
		String sOffset = query.substring(iOffset).trim();

		// get actionId
		String actionId = GetActionId(table, queryType);

		// A null id or the first-launch marker ends the select with null and nothing is logged.
		if (actionId == null || FirstLaunch && actionId.equals("FIRST_LAUNCH_ERROR"))
			return null;

		// An id of zero means that no action is mapped for this table and query type.
		if (Integer.parseInt(actionId) == 0) {
			AddToLog("ERROR: There is no action for table: " + table
					+ " and query type: " + queryType);
			return null;
		}

		// get action structure
		DBRow actionStruct = GetActionStruct(actionId);
		// During first launch a missing structure returns null silently; otherwise the same case
		// is logged just below.
		if (FirstLaunch && actionStruct == null)
			return null;

		if (actionStruct == null) {
			AddToLog("ERROR: Cannot parse action structure for action nr: "
					+ actionId);
			return null;
		}

		// make data line
		String data = queryType;

		// get fields and find fields' IDs
		String[] fields = Helper.split(sfields, ",");
		for (int i = 0; i < fields.length; i++)
			fields[i] = fields[i].trim();

		List<String> fieldList = new ArrayList<String>();

		for (int i = 0; i < fields.length; i++) {
			// get all fields
			if (fields[i].equals("*")) {
				// A * expands to every structure position in order, so SELECT * FROM t on a
				// three-field action gives S;1;2;3.
				int j = 1;
				for (int k = 0; k < actionStruct.length(); k++) {
					data += ";" + j++;
					fieldList.add(actionStruct.get(k));
				}
			} else { // get chosen field
				int nNr = GetFieldNr(fields[i], actionStruct);
				if (nNr == 0) {
					AddToLog("ERROR: Unknown field: " + fields[i]);
					return null;
				} else
					data += ";" + nNr;

				fieldList.add(fields[i]);
			}
		}

		// get where condition
		if (sWhere.length() > 0)
			data += ";W";

		// Each condition is cut at the earliest AND or OR substring. An absent connective is set
		// to the string length, so the other one, or the end of the string, is chosen.
		int iAND = sWhere.indexOf("AND");
		int iOR = sWhere.indexOf("OR");
		if (iAND == -1)
			iAND = sWhere.length();

		if (iOR == -1)
			iOR = sWhere.length();

		while (sWhere.length() > 0) {
			int iTmpBegin, iTmpEnd;
			if (iAND < iOR)
				iTmpBegin = iAND;
			else
				iTmpBegin = iOR;

			iTmpEnd = iTmpBegin;
			// The cut takes three characters (AND, or OR plus the following space) so that the
			// connective becomes the last token of the condition. At the end of the string nothing
			// is added.
			if (iTmpBegin + 3 <= sWhere.length())
				iTmpEnd += 3;

			String tmp = sWhere.substring(0, iTmpEnd).trim();

			// parse condition
			String[] tmpCondition = Helper.split(tmp, " ");
			int nFieldNr = GetFieldNr(tmpCondition[0], actionStruct);
			String tmpConditionBool;
			if (nFieldNr == 0) {
				AddToLog("ERROR: Cannot parse action field number for field: "
						+ tmpCondition[0]);
				return null;
			}

			String tmpConditionOperator = tmpCondition[1];
			tmpConditionBool = tmpCondition[tmpCondition.length - 1];
			int iLast = tmpCondition.length - 1;

			// if last condition's element is operator OR, AND
			if (tmpConditionBool.equals("AND") || tmpConditionBool.equals("OR")) {
				// The connective is removed from the value tokens and sent after the value as ;A
				// or ;O.
				iLast--;
				tmpConditionBool = ";" + tmpConditionBool.substring(0, 1);
			} else
				tmpConditionBool = "";

			// Tokens after the field and the operator are rejoined with single spaces and stripped
			// of quotes, so name = 'a b' sends a b.
			String tmpConditionValue = "";
			for (int i = 2; i <= iLast; i++)
				tmpConditionValue += tmpCondition[i] + " ";

			tmpConditionValue = tmpConditionValue.trim().replaceAll("'", "");
			// Worked example with the fields [id, name]: WHERE id = 5 AND name = 'x' adds ;1;=;5;A
			// on the first pass and ;2;=;x on the second.
			data += ";" + nFieldNr + ";" + tmpConditionOperator + ";"
					+ tmpConditionValue + tmpConditionBool;

			// Skips past the connective so the remaining text starts at the next condition; the
			// loop ends when nothing is left.
			if (iTmpBegin + 3 <= sWhere.length())
				iTmpBegin += 3;

			sWhere = sWhere.substring(iTmpBegin).trim();
			iAND = sWhere.indexOf("AND");
			iOR = sWhere.indexOf("OR");
			if (iAND == -1)
				iAND = sWhere.length();

			if (iOR == -1)
				iOR = sWhere.length();
		}

		// get order by
		if (sOrderBy.length() > 0) {
			// Each ORDER BY item sends its field number and the first letter of its direction,
			// with A by default. With name at position 2, "name DESC" gives ;2;D.
			data += ";S"; // sort
			String[] orders = Helper.split(sOrderBy, ",");
			for (String order : orders) {
				order = order.trim();
				String[] ordervalues = Helper.split(order, " ");
				int nNr = GetFieldNr(ordervalues[0], actionStruct);
				if (nNr == 0) {
					AddToLog("ERROR: Cannot parse action field number for field: "
							+ ordervalues[0]);
					return null;
				}

				data += ";" + nNr;
				if (ordervalues.length == 2) // sort ASC or DESC
					data += ";"
							+ ordervalues[1].toUpperCase().substring(0, 1);
				else
					data += ";A"; // default sort ASC
			}
		}

		// get limit offset
		if (sLimit.length() > 0) {
			data += ";L";
			if (sOffset.length() > 0)
				data += ";" + sOffset + ";" + sLimit;
			else
				data += ";0;" + sLimit;
		} else {
			if (sOffset.length() > 0)
				data += ";L;" + sOffset;
		}

		// sending data (query) to server
		String response = Send(actionId, data);

		if (FirstLaunch && response.equals("FIRST_LAUNCH_ERROR"))
			return null;

		// parsing actionStruct
		DataParser result = new DataParser(response, actionStruct);
		// The reply is decoded against the same structure that numbered the fields. Full example
		// with [id, name]: SELECT id, name FROM cars WHERE id = 5 ORDER BY name DESC LIMIT 10 sent
		// S;1;2;W;1;=;5;S;2;D;L;0;10.
		return result.toResultSet();
	}

	/**
	 * Failures are logged and thrown, not returned as codes. The expected shape is INSERT INTO
	 * table (fields) VALUES (values), and the table text starts right after the 11 characters of
	 * INSERT INTO. Example with [id, name]: INSERT INTO cars (id, name) VALUES (5, 'abc') sends
	 * P;1;2;V;5;abc.
	 */
	public int ExecuteInsert(String query) throws Exception {
		String queryType = "I";

		query = query.replaceAll(";", "").trim();

		if (query.length() < 20 || query.indexOf("VALUES") == -1) {
			AddToLog("Unknown query syntax!");
			throw new Exception("Unknown query syntax!");
		}

		int iTable = "INSERT INTO".length();
		int iValues = query.indexOf("VALUES");
		// Removing ) leaves "table (fields", so splitting on ( yields the table part and the field
		// list.
		String sfields = query.substring(iTable, iValues).replace(")", "")
				.trim();
		String values = query.substring(iValues + "VALUES".length()).trim();

		String[] insertPair = Helper.split(sfields, "(");
		String nTable = insertPair[0];

		// get actionId
		String actionId = GetActionId(nTable, queryType);
		if (Integer.parseInt(actionId) == 0) {
			AddToLog("ERROR: There is no action for table: " + nTable
					+ " and query type: " + queryType);
			throw new Exception("ERROR: There is no action for table: " + nTable
					+ " and query type: " + queryType);
		}

		DBRow actionStruct = GetActionStruct(actionId);
		if (actionStruct == null) {
			AddToLog("ERROR: Cannot parse action structure for action nr: "
					+ actionId);
			throw new Exception(
					"ERROR: Cannot parse action structure for action nr: "
							+ actionId);
		}

		// make data line
		String data = "P";

		sfields = insertPair[1];
		// get fields and find fields nr
		String[] fields = Helper.split(sfields, ",");
		for (String field : fields) {
			field = field.trim();
			int nNr = GetFieldNr(field, actionStruct);
			if (nNr == 0) {
				AddToLog("ERROR: Unknown field: " + field);
				throw new Exception("ERROR: Unknown field: " + field);
			} else
				data += ";" + nNr;
		}

		data += ";V";

		// getting values list
		values = values.substring(1, values.length() - 1);
		values = values.trim();

		// get value fields
		String[] fieldsvalue = Helper.split(values, ",");
		for (String fieldvalue : fieldsvalue) {
			fieldvalue = fieldvalue.replaceAll("'", "").trim();
			data += ";" + fieldvalue;
		}

		// sending to server
		String response = Send(actionId, data);

		// The last ;-separated part of the reply is kept as the new id before it is parsed. A
		// non-numeric part is therefore stored in lastInsertId and then makes parseInt throw.
		String[] responses = Helper.split(response, ";");
		lastInsertId = responses[responses.length - 1];
		return Integer.parseInt(lastInsertId);
	}

	/**
	 * Returns -1 for any local parse or lookup failure. Otherwise it returns the server's numeric
	 * reply, or 0 when the reply is not a number. Example with [id, name]: UPDATE cars SET name =
	 * 'x' WHERE id = 5 sends U;2;x;W;1;=;5.
	 */
	public int ExecuteUpdate(String query) {
		String queryType = "U";
		query = query.replace(";", "").trim();

		// check SQL statement
		if (query.length() < 20 || query.indexOf("SET") == -1) {
			AddToLog("Unknown query syntax!");
			return -1;
		}

		// parse SQL statement
		int iSet = query.indexOf("SET");
		int iWhere = query.indexOf("WHERE");

		// get table, field values and where condition
		String nTable = query.substring("UPDATE".length(), iSet).trim();
		String actionId = GetActionId(nTable, queryType);
		// No action id (a refused login) or the FIRST_LAUNCH_ERROR marker, before parseInt.
		if (actionId == null || FirstLaunch && actionId.equals("FIRST_LAUNCH_ERROR"))
			return -1;
		if (Integer.parseInt(actionId) == 0) {
			AddToLog("ERROR: There is no action for table: " + nTable
					+ " and query type: " + queryType);
			return -1;
		}

		DBRow actionStruct = GetActionStruct(actionId);
		if (actionStruct == null) {
			AddToLog("ERROR: Cannot parse action structure for action nr: "
					+ actionId);
			return -1;
		}

		// The SET list runs up to WHERE or to the end of the query. Each item must split into
		// exactly field = value, so a value that contains = is rejected.
		String sUpdateValues = query.substring(iSet + "SET".length(),
				iWhere == -1 ? query.length() : iWhere).trim();
		String sWhere = iWhere == -1 ? ""
				: query.substring(iWhere + "WHERE".length()).trim();

		// get update fields and values
		String[] values = Helper.split(sUpdateValues, ",");
		String[] pair;
		String data = "U";
		for (String section : values) {
			section = section.trim();
			pair = Helper.split(section, "=");
			if (pair.length != 2) {
				AddToLog("ERROR: Cannot parse query, error next to '" + section + "'");
				return -1;
			}
			pair[0] = pair[0].trim();
			pair[1] = pair[1].replace("'", "").trim();

			int nNr = GetFieldNr(pair[0], actionStruct);
			if (nNr == 0) {
				AddToLog("ERROR: Unknown field: " + pair[0]);
				return -1;
			} else
				data += ";" + nNr + ";" + pair[1];
		}

		// WHERE is required, but this check runs after the SET list is parsed, so SET errors are
		// reported first.
		if (iWhere == -1) {
			AddToLog("ERROR: Empty where part: " + sWhere);
			return -1;
		}

		data += ";W";

		// Conditions are cut and encoded exactly as in ExecuteSelect.
		int iAND = sWhere.indexOf("AND");
		int iOR = sWhere.indexOf("OR");
		if (iAND == -1)
			iAND = sWhere.length();

		if (iOR == -1)
			iOR = sWhere.length();

		// get where condition
		while (sWhere.length() > 0) {
			int iTmpBegin, iTmpEnd;
			if (iAND < iOR)
				iTmpBegin = iAND;
			else
				iTmpBegin = iOR;

			iTmpEnd = iTmpBegin;
			if (iTmpBegin + 3 <= sWhere.length())
				iTmpEnd += 3;

			String tmp = sWhere.substring(0, iTmpEnd).trim();

			// parse condition
			String[] tmpCondition = Helper.split(tmp, " ");
			int nFieldNr = GetFieldNr(tmpCondition[0], actionStruct);
			String tmpConditionBool;
			if (nFieldNr == 0) {
				AddToLog("ERROR: Cannot parse action field number for field: "
						+ tmpCondition[0]);
				return -1;
			}

			String tmpConditionOperator = tmpCondition[1];
			tmpConditionBool = tmpCondition[tmpCondition.length - 1];
			int iLast = tmpCondition.length - 1;

			if (tmpConditionBool.equals("AND") || tmpConditionBool.equals("OR")) {
				iLast--;
				tmpConditionBool = ";" + tmpConditionBool.substring(0, 1);
			} else
				tmpConditionBool = "";

			String tmpConditionValue = "";
			for (int i = 2; i <= iLast; i++)
				tmpConditionValue += tmpCondition[i] + " ";

			tmpConditionValue = tmpConditionValue.trim().replace("'", "");
			data += ";" + nFieldNr + ";" + tmpConditionOperator + ";"
					+ tmpConditionValue + tmpConditionBool;

			if (iTmpBegin + 3 <= sWhere.length())
				iTmpBegin += 3;

			sWhere = sWhere.substring(iTmpBegin).trim();
			iAND = sWhere.indexOf("AND");
			iOR = sWhere.indexOf("OR");
			if (iAND == -1)
				iAND = sWhere.length();

			if (iOR == -1)
				iOR = sWhere.length();
		}

		String response = Send(actionId, data);
		// Trimming keeps surrounding whitespace from turning a numeric reply into 0.
		response = response.trim();
		Integer status;
		try {
			status = Integer.parseInt(response);
		} catch (Exception e) {
			status = 0;
		}
		return status;
	}

	/**
	 * Returns true only when the reply contains OKDELETE, and every local failure logs and returns
	 * false. Unlike select and update, no W marker comes before the conditions: DELETE FROM cars
	 * WHERE id = 5 with [id, name] sends D;1;=;5.
	 */
	public boolean ExecuteDelete(String query) {
		String queryType = "D";

		query = query.replaceAll(";", "").trim();

		// check SQL statement
		if (query.length() < 20 || query.indexOf("WHERE") == -1) {
			AddToLog("Unknown query syntax!");
			return false;
		}

		// parse SQL statement
		int iTable = query.indexOf("FROM") + 4;
		// The table name is the text between FROM and WHERE, and both keywords must be upper case.
		int iWhere = query.indexOf("WHERE");

		// getting table, field values and where condition
		String nTable = query.substring(iTable, iWhere).trim();
		String actionId = GetActionId(nTable, queryType);
		// No action id (a refused login) or the FIRST_LAUNCH_ERROR marker, before parseInt.
		if (actionId == null || FirstLaunch && actionId.equals("FIRST_LAUNCH_ERROR"))
			return false;
		if (Integer.parseInt(actionId) == 0) {
			AddToLog("ERROR: There is no action for table: " + nTable
					+ " and query type: " + queryType);
			return false;
		}

		DBRow actionStruct = GetActionStruct(actionId);
		if (actionStruct == null) {
			AddToLog("ERROR: Cannot parse action structure for action nr: "
					+ actionId);
			return false;
		}

		String sWhere = query.substring(iWhere + "WHERE".length()).trim();
		String data = queryType;
		if (iWhere != -1) {
			int iAND = sWhere.indexOf("AND");
			int iOR = sWhere.indexOf("OR");
			if (iAND == -1)
				iAND = sWhere.length();

			if (iOR == -1)
				iOR = sWhere.length();

			// get where condition
			while (sWhere.length() > 0) {
				int iTmpBegin, iTmpEnd;
				if (iAND < iOR)
					iTmpBegin = iAND;
				else
					iTmpBegin = iOR;

				iTmpEnd = iTmpBegin;
				if (iTmpBegin + 3 <= sWhere.length())
					iTmpEnd += 3;

				String tmp = sWhere.substring(0, iTmpEnd).trim();

				// parse condition
				String[] tmpCondition = Helper.split(tmp, " ");
				int nFieldNr = GetFieldNr(tmpCondition[0], actionStruct);
				String tmpConditionBool;
				if (nFieldNr == 0) {
					AddToLog(
							"ERROR: Cannot parse action field number for field: "
									+ tmpCondition[0]);
					return false;
				}

				String tmpConditionOperator = tmpCondition[1];
				tmpConditionBool = tmpCondition[tmpCondition.length - 1];
				int iLast = tmpCondition.length - 1;

				// if last condition's element is operator OR, AND
				if (tmpConditionBool.equals("AND")
						|| tmpConditionBool.equals("OR")) {
					iLast--;
					tmpConditionBool = ";" + tmpConditionBool.substring(0, 1);
				} else
					tmpConditionBool = "";

				String tmpConditionValue = "";
				for (int i = 2; i <= iLast; i++)
					tmpConditionValue += tmpCondition[i] + " ";

				tmpConditionValue = tmpConditionValue.trim().replaceAll("'", "");
				data += ";" + nFieldNr + ";" + tmpConditionOperator + ";"
						+ tmpConditionValue + tmpConditionBool;

				if (iTmpBegin + 3 <= sWhere.length())
					iTmpBegin += 3;

				sWhere = sWhere.substring(iTmpBegin).trim();
				iAND = sWhere.indexOf("AND");
				iOR = sWhere.indexOf("OR");
				if (iAND == -1)
					iAND = sWhere.length();

				if (iOR == -1)
					iOR = sWhere.length();
			}

			// Action ids of 7000 and above also carry flotaId, firmaId and K. For example, with
			// ids 3 and 4, D;1;=;5 becomes D;1;=;5;3;4;K. A non-numeric id makes parseInt throw
			// here.
			if (Integer.parseInt(actionId) >= 7000) {
				if (Integer.parseInt(flotaId) == 0
						|| Integer.parseInt(firmaId) == 0) {
					AddToLog("ERROR: Unknown fields! flota_id: " + flotaId
							+ " or firma_id: " + firmaId);
					return false;
				}
				data += ";" + flotaId + ";" + firmaId + ";K";
			}

			String response = Send(actionId, data).trim();
			return response.contains("OKDELETE");
		} else {
			AddToLog("ERROR: Empty where part: " + sWhere);
			return false;
		}
	}
}
