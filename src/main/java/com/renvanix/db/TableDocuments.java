/*
 * Describes the autoincrement-keyed documents table. Each row points to a file path and carries
 * its user, terminal, doc_type_id, sent flag and two descriptions.
 */
package com.renvanix.db;

class TableDocuments extends Table {
    public TableDocuments() {
        this._autoIncrement = true;
        this._name = "documents";
    }

    public int user_id;
    public String terminal_id;
    public int doc_type_id;
    public String path;
    /**
     * creation_date is a String in a text column, whereas other tables here hold their dates in
     * java.util.Date fields.
     */
    public String creation_date;
    public int is_sent;
    public int flota_id;
    public int firma_id;
    public String own_description;
    public int id_poo;
    public String secondDescription;

    @Override
    public String getCreationSQL() {
        return getCreationPrefix() + ", "
                + "user_id int null, terminal_id text null, doc_type_id int null, path text null,"
                + " creation_date text null, is_sent int null, flota_id int null, firma_id int null,"
                + " own_description text null, id_poo int null,"
                + "secondDescription text null);";
    }
}
