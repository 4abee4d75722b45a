/*
 * Maps users_activities rows, each holding a user_id and an is_active flag, with auto-increment
 * switched off for this table.
 */
package com.renvanix.db;

class TableUsers_activities extends Table{
	public TableUsers_activities(){
		_name = "users_activities";
		_autoIncrement = false;
	}

	public int user_id;
	public int is_active;
	@Override
	public String getCreationSQL() {		
		return getCreationPrefix() + ", user_id int null, is_active int null);";
	}
}
