/*
 * Describes the containers table, which links a container to a waste type, a container type and a
 * collection point by integer ids.
 */
package com.renvanix.db;

class TableContainers extends Table {
    public TableContainers() {
        this._name = "containers";
    }

    public int waste_type_id;
    public String name;
    public int firm_id;
    public int collection_point_id;
    public int container_type_id;
   public  int quantity;
    /**
     * container_id is the only not-null column; as a Java int it always has a value, 0 when unset.
     */
    public int container_id;
    public int flota_id;
    public int fraction;

    @Override
    public String getCreationSQL() {
        return getCreationPrefix() + ", " +
                "waste_type_id int null," +
                "name text null," +
                "firm_id int null," +
                "collection_point_id int null," +
                "container_type_id int null," +
                "quantity int null," +
                "container_id int not null," +
                "flota_id int null," +
                "fraction int null" +
                ");";
    }
}
