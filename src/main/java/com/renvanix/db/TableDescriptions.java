/*
 * Describes the descriptions table, which holds a text per flota_description_id together with
 * flota_id and firm_id, all of them nullable.
 */
package com.renvanix.db;

class TableDescriptions extends Table {
    public TableDescriptions() {
        this._name = "descriptions";
    }

    public int flota_id;
    public int firm_id;
    public int flota_description_id;
    public String text;


    @Override
    public String getCreationSQL() {
        return getCreationPrefix() + "," +
                "flota_id int null," +
                "firm_id int null," +
                "flota_description_id int null," +
                "text text null);";
    }
}
