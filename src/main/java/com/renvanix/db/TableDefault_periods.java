/*
 * Describes the default_periods table, where each row gives an integer period for a group_id and
 * conn_type pair; its key is not autoincrement.
 */
package com.renvanix.db;

class TableDefault_periods extends Table {
    public TableDefault_periods() {
        this._name = "default_periods";
    }

    public int group_id;
    public String conn_type;
    public int period;

    @Override
    public String getCreationSQL() {
        return getCreationPrefix() + ", "
                + "group_id int null, "
                + "conn_type text null, "
                + "period int null);";
    }
}
