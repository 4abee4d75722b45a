/*
 * Describes the autoincrement-keyed sending_action_params table. Each row holds one value,
 * numbered by param_nr, for the sending_action_id it refers to.
 */
package com.renvanix.db;

class TableSending_action_params extends Table {
    public TableSending_action_params() {
        this._autoIncrement = true;
        this._name = "sending_action_params";
    }

	public int sending_action_id;
	public int param_nr;
	public String value;

    @Override
    public String getCreationSQL() {
        return getCreationPrefix() + ", "
                + "sending_action_id int null, "
                + "param_nr int null, "
                + "value text null);";
    }
}
