/*
 * Describes the orders_transport_product table, with one product per row. A row is tied to an
 * order by flota_order_id and server_order_id, and holds three name fields, a weight, and the adr_
 * text columns plus adr_unrnr.
 */
package com.renvanix.db;

class TableOrders_transport_product extends Table {
    public TableOrders_transport_product() {
        this._name = "orders_transport_product";
    }
    public int flota_product_id;
    public int flota_order_id;
    public int server_order_id;
    public String name;
    public String name2;
    public String name3;
    /**
     * weight is a Java float, so once read back into this field it keeps single precision, about
     * seven significant digits.
     */
    public float weight;
    public String adr_point;
    public String adr_class;
    public String adr_group;
    public String adr_material;
    public int adr_unrnr;

    public java.util.Date received_date;

    @Override
    public String getCreationSQL() {
        return getCreationPrefix() + ", "
                + "flota_product_id int null, "
                + "flota_order_id int null, "
                + "server_order_id int null, "
                + "name text null, "
                + "name2 text null, "
                + "name3 text null, "
                + "weight float null, "
                + "adr_point text null, "
                + "adr_class text null, "
                + "adr_group text null, "
                + "adr_material text null, "
                + "adr_unrnr int null, "
                + "received_date text null);";
    }
}
