/*
 * Describes the languages table, which holds a name and an english_name per id, both nullable
 * text.
 */
package com.renvanix.db;

class TableLanguages extends Table {

    public TableLanguages() {
        this._name = "languages";
    }

	public String name;
    public String english_name;

    @Override
    public String getCreationSQL() {
        return getCreationPrefix() + ", "
                + "name text null, english_name text null);";
    }
}
