/*
 * Pulls pending row changes from a server for each configured table name and holds them per table
 * until the caller drains them. The factory methods read the connection settings and the
 * comma-separated table names from Config, and the constructor builds a pending-row list and a
 * newest-version-date entry for each name. HasNewVersion sends a synch request and refills one
 * table's pending list. SynchCount, HasNextSynchronization and NextSynchronization then read and
 * drain that list in arrival order. GetDBRow and GetUserDBRow fetch single rows by id or by login,
 * and most table-keyed methods first check the name against dataBaseNames, logging or returning a
 * default when it is not listed.
 */
package com.renvanix.baseclienttest;

import android.content.Context;

import com.renvanix.db.DBRow;
import com.renvanix.db.SynchFilter;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.Helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClientServer extends SQLClientServer {

    /**
     * Newest db_version_date per table; it starts as "" for each configured name, is overwritten
     * by HasNewVersion and is read or set through GetDBVersionDate and SetDBVersionDate.
     */
    protected HashMap<String, String> synchNewestDBVersionDate;
    /**
     * Pending rows per table; HasNewVersion replaces a table's list with a fresh one, and
     * NextSynchronization removes rows from its front.
     */
    protected HashMap<String, List<DBRow>> dataBasesSynchDBRowList;
    /**
     * Rows already handed out by NextSynchronization, keyed by table; InitializeDataBases adds no
     * keys here, so a list must be present under the table name before NextSynchronization appends
     * to it.
     */
    public HashMap<String, List<DBRow>>
            dataBasesSynchDBRowList_tmp = new HashMap<String, List<DBRow>>();
    protected String[] dataBaseNames;

    public ClientServer(Context context, String server, String port, String flotaId, String firmaId, String[] dataBaseNames) {
        super(context, server, port, flotaId, firmaId);

        synchNewestDBVersionDate = new HashMap<String, String>();
        this.flotaId = flotaId;
        this.firmaId = firmaId;

        InitializeDataBases(dataBaseNames);
    }

    /**
     * Calling this again replaces both maps, discarding pending rows and stored version dates; a
     * null array leaves both maps empty.
     */
    public void InitializeDataBases(String[] dataBaseNames) {
        this.dataBaseNames = dataBaseNames;
        dataBasesSynchDBRowList = new HashMap<String, List<DBRow>>();
        synchNewestDBVersionDate = new HashMap<String, String>();

        if (this.dataBaseNames != null) {
            for (String dataBaseName : this.dataBaseNames) {
                dataBasesSynchDBRowList.put(dataBaseName, new ArrayList<DBRow>());
                synchNewestDBVersionDate.put(dataBaseName, "");
            }
        }
    }

    /**
     * Returns null when Config.appContext has not been set, so callers must check the result.
     */
    public static ClientServer Create() {

        if (Config.appContext != null) {
            return Create(Config.appContext);
        }
        return null;
    }

    public static ClientServer CreateFromContener() {
        if (Config.appContext != null) {
            return CreateFromContener(Config.appContext);
        }
        return null;
    }

    public static ClientServer Create(Context context) {
        // The db_names setting is split on commas, so "orders,users" yields two tables, each
        // starting with an empty pending list and a "" version date.
        String[] dataBaseNames = Helper.split(Config.GetValue("db_names"), ",");

        return new ClientServer(context,
                Config.GetValue("ip"), Config.GetValue("port"),
                Config.GetValue("flota_id"),
                Config.GetValue("firma_id"),
                dataBaseNames);
    }

    public static ClientServer CreateFromContener(Context context) {
        // With a saved user and password, the configured ids are used to build the client, and
        // SetUserData then applies the user's own login, flota_id and firma_id; otherwise it falls
        // back to Create.
        if (Config.currentUser != null && Config.currentPass != null) {
            String[] dataBaseNames = Helper.split(Config.GetValue("db_names"), ",");

            //Create client server with saved in contener flotaID and firmaID users
            ClientServer cs = new ClientServer(context,
                    Config.GetValue("ip"), Config.GetValue("port"),
                    Config.GetValue("flota_id"),
                    Config.GetValue("firma_id"),
                    dataBaseNames);

            //Set user to this flotaID and firmaID
            cs.SetUserData(Config.currentUser.login, Config.currentPass, Config.currentUser.flota_id, Config.currentUser.firma_id);

            return cs;
        }

        return Create(context);
    }

    public String NewestVersionDate(String tableName) {
        String res = "";
        // For an unlisted name, logs an error and returns "".
        if (!Helper.contains(dataBaseNames, tableName)) {
            AddToLog("ERROR: Unknown table name " + tableName + "!");
        } else {
            res = synchNewestDBVersionDate.get(tableName);
        }
        return res;
    }

    public boolean HasLastModified(String tableName) {
        return false;
    }

    /**
     * The match ignores case and strips a leading "table" prefix, so "TableOrders_Brygady" becomes
     * "orders_brygady" and returns true.
     */
    public static boolean HasReceivedDate(String tableName) {
        String tName = tableName.toLowerCase();
        if (tName.startsWith("table")) {
            tName = tName.substring("table".length());
        }

        return (tName.equals("orders_brygady") || tName.equals("orders.orders_brygady"));
    }

    /**
     * Returns true only when the response parses into at least one row; each row is queued and
     * logged as "R:" followed by type(value) pairs.
     */
    public boolean HasNewVersion(String tableName, SynchFilter synchFilter) {
        boolean res = false;
        if (!Helper.contains(dataBaseNames, tableName)) {
            AddToLog("ERROR: Unknown table name " + tableName + "!");
        } else {
            // The start date is read from the Config key formed by the table name plus "_date",
            // e.g. "orders_date" for table orders.
            String from_date = Config.GetValue(tableName + "_date");

            // For user-dependent filters with a logged-in user, the saved date is replaced by a
            // fixed early date, so the request is not limited by the last saved date.
            if (SynchFilter.FilterDependsOnUser(tableName) && Config.currentUser != null) {
                from_date = "2000-01-01 10:10:10";
            }

            String serverTableName = GetServerTableName(tableName);
            String aID = GetActionId(serverTableName, "S");


            // An action id of "0" is rejected the same way as a missing one.
            if (aID == null || aID.equals("0")) {
                AddToLog("ERROR: Unknown table name " + tableName + "! Cannot find actionId");
            } else {
                String msg = "SF;" + from_date + synchFilter.ToString();
                String response = Send(aID, msg);

                DataParser parser = new DataParser(response,
                        GetActionStruct(aID, BaseClientServerAndroid.ActionStructMode.SYNCH));

                // The list is replaced before parsing, so rows left from an earlier call are
                // dropped even when the new response is empty.
                dataBasesSynchDBRowList.put(tableName, new ArrayList<DBRow>());
                while (parser.HasNext()) {
                    DBRow row = parser.Next();
                    String str = "R:";
                    dataBasesSynchDBRowList.get(tableName).add(row);
                    // Overwritten on each row, so it ends holding the last parsed row's value,
                    // which is not necessarily the greatest.
                    synchNewestDBVersionDate.put(tableName, row.get("db_version_date"));
                    res = true;
                    for (int i = 0; i < row.length(); i++) {
                        str = str + " " + row.GetType(i) + "(" + row.get(i) + ")";
                    }
                    AddToLog(str);
                }

            }
        }
        return res;
    }

    public int SynchCount(String tableName) {
        // Unlisted names give 0 without logging.
        if (!Helper.contains(dataBaseNames, tableName))
            return 0;

        return dataBasesSynchDBRowList.get(tableName).size();
    }

    public boolean HasNextSynchronization(String tableName) {
        boolean res = false;

        if (!Helper.contains(dataBaseNames, tableName)) {
            AddToLog("ERROR: Unknown table name " + tableName + "!");
        } else {
            res = dataBasesSynchDBRowList.get(tableName).size() > 0;
        }

        return res;
    }

    /**
     * Takes rows in arrival order: index 0 is returned, appended to the _tmp list and then
     * removed; returns null for an unlisted name or an empty queue.
     */
    public DBRow NextSynchronization(String tableName) {
        DBRow res = null;

        if (!Helper.contains(dataBaseNames, tableName)) {
            AddToLog("ERROR: Unknown table name " + tableName + "!");
        } else {
            if (HasNextSynchronization(tableName)) {
                res = dataBasesSynchDBRowList.get(tableName).get(0);
                dataBasesSynchDBRowList_tmp.get(tableName).add(res);
                dataBasesSynchDBRowList.get(tableName).remove(0);
            }
        }

        return res;
    }

    public List<DBRow> GetSynchronizeIDs(String tableName) {
        List<DBRow> res = null;
        if (!Helper.contains(dataBaseNames, tableName)) {
            AddToLog("ERROR: Unknown table name " + tableName + "!");
        } else {
            if (dataBasesSynchDBRowList.containsKey(tableName)) {
                // The stored list itself is returned, so changes made by the caller affect the
                // pending queue.
                res = dataBasesSynchDBRowList.get(tableName);
            }
        }
        return res;
    }

    public List<DBRow> GetTmpSynchronizeIDs(String tableName) {
        List<DBRow> res = null;
        if (!Helper.contains(dataBaseNames, tableName)) {
            AddToLog("ERROR: Unknown table name " + tableName + "!");
        } else {
            if (dataBasesSynchDBRowList_tmp.containsKey(tableName)) {
                res = dataBasesSynchDBRowList_tmp.get(tableName);
            }
        }
        return res;
    }

    public DBRow GetUserDBRow(String login) {
        DBRow row = null;
        String aID = "6303"; //tablica w bazie

        // Builds "S;1;2;3;4;5;6;7;8;W;1;=;" followed by the login.
        String msg = "S" + ";" + 1 + ";" + 2 + ";" + 3 + ";" + 4 + ";" + 5 + ";" + 6 + ";" + 7 + ";" + 8 + ";" + "W" + ";" + 1 + ";" + "=" + ";" + login;
        String response = SendToSerwer(aID, msg);
        // On an "Unknown Token" response it calls Authorization once and resends; if the token is
        // still unknown it logs the failure and returns null.
        if (response.contains("Unknown Token")) {
            Authorization();

            response = SendToSerwer(aID, msg);
            if (response.contains("Unknown Token")) {
                AddToLog("UNKNOWN TOKEN! AUTHORIZATION FAIL!");
                return row;
            }
            AddToLog("AUTHORIZATION SUCCESS!");
        }

        // The first three characters are dropped before parsing; the rest is read with a fixed
        // list of eight column types.
        response = response.substring(3);
        String[] types = {"int", "text", "text", "text", "text", "text", "int", "int"};
        DataParser parser = new DataParser(response, types);
        if (parser.HasNext()) {

            row = parser.Next();
        }

        return row;
    }

    /**
     * Requests every column of the action struct, e.g. 3 columns and id 42 produce
     * "S;1;2;3;W;1;=;42".
     */
    public DBRow GetDBRow(String tableName, String id) {
        DBRow res = null;
        if (!Helper.contains(dataBaseNames, tableName)) {
            AddToLog("ERROR: Unknown table name " + tableName + "!");
        } else {
            String serverTableName = GetServerTableName(tableName);
            String aID = GetActionId(serverTableName, "S");
            // Only a null id is rejected here, so an id of "0" still goes on to GetActionStruct.
            if (aID == null) {
                AddToLog("ERROR: Unknown table name " + tableName + "! Cannot find actionId");
            } else {
                DBRow actionStruct = GetActionStruct(aID);
                if (actionStruct != null) {
                    String msg = "S;";
                    for (int i = 1; i <= actionStruct.length(); i++) {
                        msg = msg + i + ";";
                    }
                    msg = msg + "W" + ";" + 1 + ";" + "=" + ";" + id;
                    // Integer.parseInt throws NumberFormatException for a non-numeric id; for
                    // "7001" the message gains ";<flotaId>;<firmaId>;X".
                    if (Integer.parseInt(aID) >= 7000) { //dla akcji >= 7000 konieczne podanie flota i firma
                        msg = msg + ";" + flotaId + ";" + firmaId + ";" + "X";
                    }
                    String response = Send(aID, msg);
                    DataParser parser = new DataParser(response, actionStruct.GetTypes());
                    if (parser.HasNext()) {
                        res = parser.Next();
                    }
                } else {
                    AddToLog("ERROR: Unknown table name " + tableName + "!");
                }
            }
        }

        return res;
    }


    /**
     * Unlisted names give "", and a listed table not yet synched also gives "" from
     * initialization.
     */
    public String GetDBVersionDate(String tableName) {
        if (!Helper.contains(dataBaseNames, tableName)) {
            return "";
        }

        return synchNewestDBVersionDate.get(tableName);
    }

    public void SetDBVersionDate(String tableName, String dbVersionDate) {
        // Unlisted names are ignored silently.
        if (!Helper.contains(dataBaseNames, tableName)) {
            return;
        }

        this.synchNewestDBVersionDate.put(tableName, dbVersionDate);
    }

}
