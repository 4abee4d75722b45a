/*
 * Describes the orders_transport table, with one row per order. Each row holds the order's
 * numbering, the sender, recipient and client ids, the loading and unloading windows, a route
 * link, a status and text details. Every column besides id is nullable, and the key is not
 * autoincrement.
 */
package com.renvanix.db;

class TableOrders_transport extends Table {

    public TableOrders_transport() {
        this._name = "orders_transport";
    }
    public int flota_order_id;
    public int firma_id;
    public int flota_id;
    public int order_number;
    public int sender_id;
    public int recipient_id;
    public int client_id;
    /**
     * Loading and unloading each have a from and a to Date. All four, like creation_date and
     * received_date, are stored in text columns.
     */
    public java.util.Date loading_date_from;
    public java.util.Date unloading_date_from;
    public int flota_route_id;
    public String description;
    public java.util.Date creation_date;
    public java.util.Date received_date;
    public int status_id;
    public String product_info;
    public String loading_info;
    public String unloading_info;
    public java.util.Date loading_date_to;
    public java.util.Date unloading_date_to;
    public int delivery_number;

    @Override
    public String getCreationSQL() {
        // Columns are matched by name, so their order here need not follow the field order;
        // loading_date_to and unloading_date_to, for example, come last.
        return getCreationPrefix() + ", "
                + "flota_order_id int null, "
                + "firma_id int null, "
                + "flota_id int null, "
                + "order_number int null, "
                + "sender_id int null, "
                + "recipient_id int null, "
                + "client_id int null, "
                + "loading_date_from text null, " //date
                + "unloading_date_from text null, "
                + "flota_route_id int null, "
                + "description text null, "
                + "creation_date text null, " //date
                + "received_date text null, "
                + "status_id int null, "
                + "product_info text null, "
                + "loading_info text null, "
                + "unloading_info text null, "
                + "loading_date_to text null, "
                + "unloading_date_to text null, "
                + "delivery_number int null);";
    }
}
