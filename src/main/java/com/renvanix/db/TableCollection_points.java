/*
 * Describes the collection_points table, whose key is not autoincrement. Coordinates, counts and
 * codes are all held in text columns, so they sort and compare as strings.
 */
package com.renvanix.db;

class TableCollection_points extends Table {
    public TableCollection_points() {
        this._name = "collection_points";
    }

   public String nazwa;
   public String owner;
    /**
     * These four coordinate fields and the four after them are Strings in text columns, so '10'
     * sorts before '9'.
     */
    public String latitudem;
    public String longitudem;
    public String latituded;
    public String longituded;
    public String szerokosc;
    public String dlugosc;
    public String szerokosc_stopnie;
   public  String dlugosc_stopnie;
    public String liczba_odwiedzin;
    public String miasto;
    public String kod_pocztowy;
    public String adres;
    public int min_dystans;
    public int firma1_id;
    public String description;
    public String administrative_region_name;
    public int region_id;
    public int active;
    public String system_nr;
    public String frequency;
    public int administration_unit_id;
    public int collection_point_id;
    public String aspect;
    public String collection_point_outside_id;
    public int flota_id;
    public int doc_id;

    @Override
    public String getCreationSQL() {
        // Eight columns are not null: szerokosc, dlugosc, liczba_odwiedzin and frequency as text,
        // and min_dystans, firma1_id, active and collection_point_id as int. The int fields always
        // carry a value, 0 when unset. A null in any of those four String fields breaks the
        // constraint if it is written as NULL. The remaining columns accept null.
        return getCreationPrefix() + ", " +
                "nazwa text null," +
                "owner text null," +
                "latitudem text null," +
                "longitudem text null," +
                "latituded text null," +
                "longituded text null," +
                "szerokosc text not null," +
                "dlugosc text not null," +
                "szerokosc_stopnie text null," +
                "dlugosc_stopnie text null," +
                "liczba_odwiedzin text not null," +
                "miasto text null," +
                "kod_pocztowy text null," +
                "adres text null," +
                "min_dystans int not null," +
                "firma1_id int not null," +
                "description text null," +
                "administrative_region_name text null," +
                "region_id int null," +
                "active int not null," +
                "system_nr text null," +
                "frequency text not null," +
                "administration_unit_id int null," +
                "collection_point_id int not null," +
                "aspect text null," +
                "collection_point_outside_id text null," +
                "flota_id int null," +
                "doc_id int null" +
                ");";
    }

}
