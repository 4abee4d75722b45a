/*
 * Describes the messages table: one row per message, with nadawca_id and odbiorca_id, three Date
 * fields, order and brigade links, a canceled int and a terminal_id.
 */
package com.renvanix.db;

class TableMessages extends Table {
    public TableMessages() {
        this._name = "messages";
    }
    public int nadawca_id;
    public int odbiorca_id;
    public String message;
    /**
     * All three Date fields map to text columns, so the way dates are written as text decides how
     * they sort and compare in queries.
     */
    public java.util.Date data_wyslania;
    public java.util.Date data_odbioru;
    public java.util.Date data_odczytu;
    public int canceled;
    public int order_id;
    public int order_brigade_id;
    public String terminal_id;

    @Override
    public String getCreationSQL() {
        return getCreationPrefix() + ", "
                + "nadawca_id int null, "
                + "odbiorca_id int null, "
                + "message text null, "
                + "data_wyslania text null, " // date
                + "data_odbioru text null, "
                + "data_odczytu text null, "
                + "canceled int null, "
                + "order_id int null, "
                + "order_brigade_id int null, "
                + "terminal_id text null);";
    }
}
