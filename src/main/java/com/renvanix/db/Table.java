/*
 * Base for the table descriptors. Each subclass names its table, declares public fields that match
 * its columns and builds its CREATE statement from the shared prefix. getTables lists one instance
 * per table that is to be created.
 */
package com.renvanix.db;

import java.util.ArrayList;
import java.util.List;

public abstract class Table {
    /**
     * Name of the primary-key column that every generated table starts with; the public id field
     * holds its value.
     */
    public static final String _ID = "id";

    protected String _name;
	public int id;
    /**
     * When true, the key column gets the autoincrement keyword; subclasses set it in their
     * constructors before getCreationPrefix is used.
     */
    protected boolean _autoIncrement = false;

    Table() {}

    public String getName() {
        return _name;
    }

    /**
     * Stops after the key column and leaves the parenthesis open, so each getCreationSQL must
     * append a comma, its columns and ');'. For languages this gives 'CREATE TABLE IF NOT EXISTS
     * languages(id integer primary key , name text null, english_name text null);'. Because of IF
     * NOT EXISTS, an existing table is left as it is.
     */
    protected String getCreationPrefix() {
        return "CREATE TABLE IF NOT EXISTS " + getName() + "("
                + _ID + " integer primary key " + (_autoIncrement ? "autoincrement" : "");
    }

    public abstract String getCreationSQL();

    public void onAfterInitialize() {
        // extend this if needed
    }

    /**
     * Builds new instances on each call and returns them in the order listed.
     */
    public static List<Table> getTables() {
        List<Table> output = new ArrayList<Table>();
        output.add(new TableMessages());
        output.add(new TableUsers());
        output.add(new TableSettings());
        output.add(new TableAction_frame_counters());
        output.add(new TableSending_action());
        output.add(new TableSending_action_params());
        output.add(new TableSending_action_params_before());
        output.add(new TableLanguages());
        output.add(new TableWords());
        output.add(new TableTranslates());
        output.add(new TableUsers_activities());
        output.add(new TableMethods_to_execute());
        output.add(new TableBuffer());
        output.add(new TableOrders_transport());
        output.add(new TableOrders_transport_station());
        output.add(new TableOrders_transport_status());
        output.add(new TableOrders_transport_address());
        output.add(new TableOrders_transport_route());
        output.add(new TableOrders_transport());
        output.add(new TableOrders_transport());
        output.add(new TableOrders_transport_product());
        output.add(new TableSynchronization_profiles());
        output.add(new TableVehicles());
        output.add(new TableOrders_transport_status_configuration());
        output.add(new TableOrders_transport_station_type());
        output.add(new TableDoc_types());
        output.add(new TableDocuments());
        output.add(new TableSchedule_Routes());
        output.add(new TableRoutes());
        output.add(new TableRoute_Collection_Point());
        output.add(new TableCollection_points());
        output.add(new TableContainers());
        output.add(new TableContainer_Types());
        output.add(new TableWaste_Types());
        output.add(new TableRipok());
        output.add(new TableDescriptions());
        output.add(new TableDefault_periods());
        output.add(new TableCost_account());
        return output;
    }
}
