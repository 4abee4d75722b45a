/*
 * Describes the orders_transport_status table, which pairs a status_id with a nazwa text, a
 * flota_id and a save_date Date stored as text.
 */
package com.renvanix.db;

class TableOrders_transport_status extends Table {
    public TableOrders_transport_status() {
        this._name = "orders_transport_status";
    }
    public String nazwa;
	public java.util.Date save_date;
    public int status_id;
    public int flota_id;

    @Override
    public String getCreationSQL() {
        return getCreationPrefix() + ", "
                + "nazwa text null, "
                + "save_date text null, "
                + "status_id int null, "
                + "flota_id int null);";
    }
}
