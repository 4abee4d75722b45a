/*
 * Describes the orders_transport_route table, with one route per row. Each row holds a vehicle,
 * loading and unloading times, numbering and a status. It also holds counts of orders and
 * stations, and every column is nullable.
 */
package com.renvanix.db;

class TableOrders_transport_route  extends Table {

    public TableOrders_transport_route() {
        this._name = "orders_transport_route";
    }

	public int flota_route_id;
    public int vehicle_id;
    /**
     * These two datetime fields and received_date are Dates held in text columns.
     */
    public java.util.Date loading_datetime;
    public java.util.Date unloading_datetime;

    public int flota_id;
    public int firma_id;

    public String route_number;
    public String route_name;
    public int status_id;

    public java.util.Date received_date;

    /**
     * Both counts are plain stored columns; nothing in this class derives them from other tables.
     */
    public int orders_count;
    public int stations_count;

    @Override
    public String getCreationSQL() {
        return getCreationPrefix() + ", "
                + "flota_route_id int null, "
                + "vehicle_id int null, "
                + "loading_datetime text null, "
                + "unloading_datetime text null,"
                + " flota_id int null, "
                + "firma_id int null, "
                + "route_number text null, "
                + "route_name text null, "
                + "status_id int null, "
                + "received_date text null,"
                + " orders_count int null, "
                + "stations_count int null);";
    }
}
