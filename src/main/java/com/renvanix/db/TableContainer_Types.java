/*
 * Describes the container_types table, where every column is nullable. capacity, capacity_unit and
 * max_load are text, so numeric comparisons on them need a cast; otherwise '100' sorts before
 * '20'.
 */
package com.renvanix.db;

class TableContainer_Types extends Table {
    public TableContainer_Types() {
        this._name = "container_types";
    }

   public String manufacturer;
   public String system_nr;
    public String capacity;
   public String capacity_unit;
   public String max_load;
    public int firm_id;
    public String name;
    public String description;
    public int flota_id;
    public int container_type_id;

    @Override
    public String getCreationSQL() {
        // The comma after the prefix has no space, unlike most tables; the resulting SQL is the
        // same.
        return getCreationPrefix() + "," +
                "manufacturer text null," +
                "system_nr text null," +
                "capacity text null," +
                "capacity_unit text null," +
                "max_load text null," +
                "firm_id int null," +
                "name text null," +
                "description text null," +
                "flota_id int null," +
                "container_type_id int null" +
                " );";
    }
}
