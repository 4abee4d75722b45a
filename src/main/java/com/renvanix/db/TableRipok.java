/*
 * Describes the ripok table, which records a weight with its waste_type_id, fraction and
 * weighing_date text. schedule_route_id is its only not-null column.
 */
package com.renvanix.db;

class TableRipok extends Table {
    public TableRipok() {
        this._name = "ripok";
    }

    public float weight;
	public int waste_type_id;
    public int schedule_route_id;
    public String weighing_date;
    public int fraction;

    @Override
    public String getCreationSQL() {
        return getCreationPrefix() + "," +
                "weight float null," +
                "waste_type_id int null," +
                "schedule_route_id int not null," +
                "weighing_date text null," +
                "fraction int null);";
    }
}
