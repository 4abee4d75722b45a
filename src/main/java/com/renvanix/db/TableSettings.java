/*
 * Describes the settings table of name and value text pairs, each scoped by a terminal_id. Nothing
 * here makes a name unique per terminal.
 */
package com.renvanix.db;

class TableSettings extends Table {
    public TableSettings() {
        this._name = "settings";
    }
	public String terminal_id;
	public String name;
	public String value;

    @Override
    public String getCreationSQL() {
        return getCreationPrefix() + ", "
                + "terminal_id text null, "
                + "name text null, "
                + "value text null);";
    }
}
