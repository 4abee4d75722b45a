/*
 * Has the same columns as sending_action_params but lives in its own sending_action_params_before
 * table; each row is one numbered value for a sending_action_id.
 */
package com.renvanix.db;

class TableSending_action_params_before extends Table {

    public TableSending_action_params_before() {
        this._autoIncrement = true;
        this._name = "sending_action_params_before";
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
