package com.renvanix.db;

import com.renvanix.helpers.Config;

import java.util.List;

public class Container_Types extends TableContainer_Types
{	
	/**
	 * Returns every container type row; no filtering or ordering happens here.
	 */
	public static List<Container_Types> GetContainer_Type()
	{
		DataSource<Container_Types> dataSource = new DataSource<Container_Types>(Config.appContext, Container_Types.class);
		return dataSource.getAll();
	}
}
