/*
 * Lists the document types for the flota_id and firma_id currently held in Config. It uses the
 * DataSource constructor that takes no context.
 */
package com.renvanix.db;

import com.renvanix.helpers.Config;

import java.util.List;

public class Doc_types extends TableDoc_types
{	
	
	public static List<Doc_types> getTypes()
	{
		DataSource<Doc_types> dataSource = new DataSource<Doc_types>(Doc_types.class);
		return dataSource.query("flota_id = ? AND firma_id = ?", new String[]{Config.GetValue("flota_id"),Config.GetValue("firma_id")});
	}
}
