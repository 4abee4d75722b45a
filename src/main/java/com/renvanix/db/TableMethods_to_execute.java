/*
 * Describes the autoincrement-keyed methods_to_execute table. Each row holds a method_name, its
 * params as one text value, and a frame_nr.
 */
package com.renvanix.db;

class TableMethods_to_execute extends Table {
    public TableMethods_to_execute() {
        this._autoIncrement = true;
        this._name = "methods_to_execute";
    }

    public int frame_nr;
    public String method_name;
    public String params;

    @Override
    public String getCreationSQL() {
        return getCreationPrefix() + ", "
                + "frame_nr int null, "
                + "method_name text null, "
                + "params text null);";
    }
}
