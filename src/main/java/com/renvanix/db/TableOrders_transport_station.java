/*
 * Describes the orders_transport_station table. Each row is a stop that ties an order and a route
 * to an address_id, is placed by sequence, and is typed by an integer type.
 */
package com.renvanix.db;

class TableOrders_transport_station  extends Table {
    public TableOrders_transport_station(){
        this._name = "orders_transport_station";
    }

	public int flota_station_id;
    public int flota_order_id;
    public int flota_route_id;
    public int address_id;
    /**
     * sequence is a plain integer column; nothing here keeps it unique or contiguous within a
     * route.
     */
    public int sequence;
    public int type;
    public java.util.Date received_date;
    public int server_order_id;
    public int flota_id;

    @Override
    public String getCreationSQL() {
        return getCreationPrefix() + ", "
                + "flota_station_id int null, "
                + "flota_order_id int null, "
                + "flota_route_id int null, "
                + "address_id int null,"
                + " sequence int null, "
                + "type int null, "
                + "received_date text null, "
                + "server_order_id int null,"
                + "flota_id int null);";
    }
}
