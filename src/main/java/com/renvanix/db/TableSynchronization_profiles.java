/*
 * Holds the columns and CREATE statement of synchronization_profiles, which
 * Synchronization_profiles extends with query helpers. Each row holds a group_id, minutes_past,
 * user_id, terminal_id, typ, and two Dates stored as text.
 */
package com.renvanix.db;

class TableSynchronization_profiles  extends Table {

    public TableSynchronization_profiles() {
        this._name = "synchronization_profiles";
    }

	public int group_id;
	public int minutes_past;
    public int user_id;
    public String terminal_id;
    public String typ;

    public java.util.Date save_date;
    public java.util.Date received_date;

    @Override
    public String getCreationSQL() {
        return getCreationPrefix() + ", "
                + "group_id int null, "
                + "minutes_past int null, "
                + "user_id int null, "
                + "terminal_id text null, "
                + "typ text null, "
                + "save_date text null, "
                + "received_date text null);";
    }
}
