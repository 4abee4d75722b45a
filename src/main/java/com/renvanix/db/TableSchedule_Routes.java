/*
 * Describes the schedule_routes table, which ties a route_id and a pojazd_id to an rdate under a
 * schedule_route_id. Every column except flota_id and ident_number is not null.
 */
package com.renvanix.db;

import java.util.Date;

class TableSchedule_Routes extends Table {
    public TableSchedule_Routes() {
        this._name = "schedule_routes";
    }


	public int schedule_route_id;
    /**
     * rdate is a Date held in a text column.
     */
    public Date rdate;
    public int route_id;
    public int pojazd_id;
    public int flota_id;
    public String ident_number;

    @Override
    public String getCreationSQL() {
        return getCreationPrefix() + ", "
                + "schedule_route_id int not null, "
                + "rdate text not null, "
                + "route_id int not null,"
                + "pojazd_id int not null, "
                + "flota_id null,"
                + "ident_number text null);";
    }
}
