/*
 * Describes the routes table, with one route per row. Each row holds a name, a date, a region, a
 * vehicle type, an administration unit, an active flag, notes and ownership ids; every column is
 * nullable.
 */
package com.renvanix.db;

import java.util.Date;

class TableRoutes extends Table {
    public TableRoutes() {
        this._name = "routes";
    }

    public int route_id;
	public String name;
    /**
     * date and create_date are Dates held in text columns.
     */
    public Date date;
    public int region_id;
    public String vehicle_type;
	public String vehicle_type_notes;
	public int administration_unit_id;
    public Date create_date;
	public int active;
    public String notes;
    public int firm_id;
    public String route_number;
    public int flota_id;
    public String type;

    @Override
    public String getCreationSQL() {
        // The administration_unit_id column and its following comma are split over two literals,
        // which join into the same SQL text.
        return getCreationPrefix() + ", "
                + "route_id int null, "
                + "name text null, "
                + "date text null, "
                + "region_id int null,"
                + "vehicle_type text null,"
                + "vehicle_type_notes text null,"
                + "administration_unit_id int null"
                + ","
                + "create_date text null,"
                + "active int null,"
                + "notes text null, "
                + "firm_id int null,"
                + "route_number text null,"
                + "flota_id int null,"
                + "type text null);";
    }
}
