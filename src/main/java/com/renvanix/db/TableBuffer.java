/*
 * Describes the autoincrement-keyed buffer table, whose rows hold a user_id, an action_name, a
 * frame_nr and params kept as one text value.
 */
package com.renvanix.db;

class TableBuffer extends Table {
    public TableBuffer() {
        this._autoIncrement = true;
        this._name = "buffer";
    }
    public int user_id;
    public String action_name;
    public int frame_nr;
    public String params;

    @Override
    public String getCreationSQL() {
        return getCreationPrefix() + ", "
                + "user_id int null, "
                + "action_name text null, "
                + "frame_nr int null, "
                + "params text null);";
    }
}
