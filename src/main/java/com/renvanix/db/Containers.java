/*
 * Container rows for a collection point. Once initialized, each row fills in its container type
 * and waste type from their own tables.
 */
package com.renvanix.db;

import com.renvanix.helpers.Config;

import java.util.List;

public class Containers extends TableContainers
{	
	public Container_Types _container_Types = null;
	public Waste_Types _wasteTypes = null;
	
	public static List<Containers> GetContainers(int collectionPointId)
	{
		DataSource<Containers> dataSource = new DataSource<Containers>(Config.appContext, Containers.class);
		return dataSource.query("collection_point_id = ?", new String[] { String.valueOf(collectionPointId) });
	}
	
	@Override
	public void onAfterInitialize()
	{
		// The superclass initialization runs first. The lookups then use this row's
		// container_type_id and waste_type_id, so each initialized container issues two extra
		// queries.
		super.onAfterInitialize();
		
		//get container type data
		DataSource<Container_Types> dataSource = new DataSource<Container_Types>(Config.appContext, Container_Types.class);
		List<Container_Types> contTypes = dataSource.query("container_type_id = ?", new String[] { String.valueOf(this.container_type_id) });
		
		// A missing type is replaced by an empty instance, so both type fields are non-null after
		// this method; the waste type lookup below follows the same rule.
		if (contTypes.size() > 0)
			this._container_Types = contTypes.get(0);
		else
			this._container_Types = new Container_Types();
			
		
		//get waste type data
		DataSource<Waste_Types> dataSourceW = new DataSource<Waste_Types>(Config.appContext, Waste_Types.class);
		List<Waste_Types> wTypes = dataSourceW.query("waste_type_id = ?", new String[] { String.valueOf(this.waste_type_id) });
		
		if (wTypes.size() > 0)
			this._wasteTypes = wTypes.get(0);
		else
			this._wasteTypes = new Waste_Types();
	}
}
