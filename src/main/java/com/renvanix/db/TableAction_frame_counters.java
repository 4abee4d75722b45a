/*
 * Describes the autoincrement-keyed action_frame_counters table, which pairs an action text with
 * an integer counter.
 */
package com.renvanix.db;

class TableAction_frame_counters extends Table {
    public TableAction_frame_counters() {
        this._autoIncrement = true;
        this._name = "action_frame_counters";
    }

    public String action;
    public int counter;

    @Override
    public String getCreationSQL() {
        return getCreationPrefix() + ", "
                + "action text null, counter int null);";
    }
}
