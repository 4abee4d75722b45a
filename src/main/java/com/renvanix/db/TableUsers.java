/*
 * Maps the users table: the public fields mirror its columns, and getCreationSQL appends their
 * definitions to the shared prefix, keeping both Date fields, last_active and synch_date, in text
 * columns.
 */
package com.renvanix.db;

import java.util.Date;

class TableUsers extends BaseTableUsers {
	public TableUsers(){
		_name = "users";
	}
	
	public String imie;
	public String nazwisko;
	public String typ;
	public String login;
	public String haslo;
	public int flota_id;
	public int flota_user_id;
	public int firma_id;
	public Date last_active;
	public int lang_id;
	public String phone_number;
	public Date synch_date;
	public String email;
	@Override
	public String getCreationSQL() {
		// Every added column may be null, and the closing parenthesis and semicolon end the
		// statement that the prefix leaves open.
		return getCreationPrefix() + ", imie text null, nazwisko text null, typ text null, login text null, haslo text null, flota_id int null, flota_user_id int null, firma_id int null, last_active text null, lang_id int null, phone_number text null, synch_date text null, email text null);";
	}

}
