/*
 * Maps waste_types rows; waste_type_id and flota_id are created not null, while code and name may
 * be null.
 */
package com.renvanix.db;

class TableWaste_Types extends Table {

	public TableWaste_Types(){
		_name = "waste_types";
	}
	
	public int waste_type_id;
	public String code;
	public String name;
	public int flota_id;
	
	@Override
	public String getCreationSQL() {
		return getCreationPrefix() + ",waste_type_id int not null,code text null,name text null,flota_id int not null );";
	}
	
	

}
