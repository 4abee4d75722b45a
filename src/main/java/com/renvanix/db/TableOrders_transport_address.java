/*
 * Describes the orders_transport_address table, with one postal address per row plus its
 * coordinates. Every column is nullable text, including longitude and latitude.
 */
package com.renvanix.db;

class TableOrders_transport_address extends Table {
    public TableOrders_transport_address() {
        this._name = "orders_transport_address";
    }

   public String country;
    public String city;
    public String street;
   public  String number;
	public String postcode;
	public String longitude;
    public String latitude;
	/**
	 * received_date is a Date field but a text column.
	 */
	public java.util.Date received_date;

    @Override
    public String getCreationSQL() {
        return getCreationPrefix() + ", "
                + "country text null, "
                + "city text null, "
                + "street text null, "
                + "number text null,"
                + " postcode text null, "
                + "longitude text null, "
                + "latitude text null, "
                + "received_date text null);";
    }
}
