/*
 * Describes the route_collection_point table, which places a collection point on a route by
 * sequence, with its status, description and document links.
 */
package com.renvanix.db;

import java.util.Date;

class TableRoute_Collection_Point extends Table {
    public TableRoute_Collection_Point() {
        this._name = "route_collection_point";
    }

	public int route_id;
	public int collection_point_id;
    public int sequence;
    public int route_poo_id;
    public int flota_id;
    public int status_id;
    public int description_id;
	public Date change_date;
	public Date server_received_date;
    public int doc_id;

    @Override
    public String getCreationSQL() {
        // route_poo_id and status_id are declared not null; as Java ints they always hold a value,
        // 0 when unset. change_date and server_received_date are Dates kept in text columns.
        return getCreationPrefix() + ", "
                + "route_id int null, "
                + "collection_point_id int null,"
                + "sequence int null,"
                + "route_poo_id int not null,"
                + "flota_id int null,"
                + "status_id int not null,"
                + "description_id int null, "
                + "change_date text null,"
                + "server_received_date text null,"
                + "doc_id int null);";
    }

}
