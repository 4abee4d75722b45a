/*
 * Maps the vehicles table: getCreationSQL lists seven nullable columns that match the public
 * fields, some of which are declared after the method, and received_date is a Date field kept in a
 * text column.
 */
package com.renvanix.db;

import java.util.Date;

class TableVehicles extends Table{

	public TableVehicles(){
		_name = "vehicles";
	}
	
	public int flota_id;
	public int firma_id;
	@Override
	public String getCreationSQL() {
		return getCreationPrefix() + ", flota_id int null, firma_id int null, registration_number text null, side_number text null, received_date text null, flota_vehicle_id int null,type int null);";
	}
	public String registration_number;
	public String side_number;
	public Date received_date;
	public int flota_vehicle_id;
	public int type;
}
