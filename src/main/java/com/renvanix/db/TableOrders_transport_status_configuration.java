/*
 * Describes the orders_transport_status_configuration table. For each status_id, flota_id and
 * firma_id it holds a code, an actions text, a flags text and an integer typ.
 */
package com.renvanix.db;

class TableOrders_transport_status_configuration extends Table {
    public TableOrders_transport_status_configuration() {
        this._name = "orders_transport_status_configuration";
    }

    public int status_id;
    public int flota_id;
    public int firma_id;
    public String code;
    /**
     * actions and flags are single text columns; any structure inside them is up to the code that
     * reads them.
     */
    public String actions;
    public String flags;
	public int typ;

    @Override
    public String getCreationSQL() {
        return getCreationPrefix() + ", "
                + "status_id int null, "
                + "flota_id int null, "
                + "firma_id int null, "
                + "code text null, "
                + "actions text null, "
                + "flags text null, "
                + "typ int null);";
    }
}
