/*
 * Describes the orders_transport_station_type table, which gives a label for each type_id within a
 * flota_id and firma_id; all its columns are nullable.
 */
package com.renvanix.db;

class TableOrders_transport_station_type extends Table {
    public TableOrders_transport_station_type() {
        this._name = "orders_transport_station_type";
    }

	public int flota_id;
    public int firma_id;
    public int type_id;
    public String label;

    @Override
    public String getCreationSQL() {
        return getCreationPrefix() + ", "
                + "flota_id int null, "
                + "firma_id int null, "
                + "type_id int null, "
                + "label text null);";
    }
}
