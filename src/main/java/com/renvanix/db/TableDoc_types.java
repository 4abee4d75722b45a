/*
 * Describes the doc_types table, which holds a type text with flota_id, firma_id and
 * flota_doc_type_id, all as nullable columns.
 */
package com.renvanix.db;

class TableDoc_types extends Table {
    public TableDoc_types() {
        this._name = "doc_types";
    }

    public String type;
    public int flota_id;
    public int firma_id;
    public int flota_doc_type_id;

    @Override
    public String getCreationSQL() {
        return getCreationPrefix() + ", "
                + "type text null, flota_id int null, firma_id int null,"
                + "flota_doc_type_id int null);";
    }
}
