/*
 * Describes the autoincrement-keyed cost_account table, where every column besides id is nullable
 * text.
 */
package com.renvanix.db;

class TableCost_account  extends Table {

    public TableCost_account() {
        this._autoIncrement = true;
        this._name = "cost_account";
    }

    public String path_in_controlling_support_app;
    public String jo;
    public String name;
    public String central_decret_code;
    public String unit_decret_code;
    public String mpk_account_wroclaw;
    public String mpk_account_krakow;

    @Override
    public String getCreationSQL() {
        // The created table has only the columns named in this string, so a new field also needs
        // its column added here.
        return getCreationPrefix() + ", "
                + "path_in_controlling_support_app text null, jo text null, name text null, central_decret_code text null, "
                + "unit_decret_code text null, mpk_account_wroclaw text null, mpk_account_krakow text null);";
    }

}
