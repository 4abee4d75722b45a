/*
 * Loads collection point rows that match route collection points. Each loaded row gets the route
 * point's status, sequence and id in its underscore fields. GetPoints handles every route point in
 * list order and also attaches the route point object. GetPointFirstLast handles only the first
 * and last route points, and GetPoint looks up a single point by its id.
 */
package com.renvanix.db;

import com.renvanix.helpers.Config;

import java.util.ArrayList;
import java.util.List;

public class Collection_Points extends TableCollection_points
{
	public Route_Collection_Point _route_collection_point;
	public int _status_id, _seq, _route_collection_point_id;
	public static List<Collection_Points> GetPointFirstLast(List<Route_Collection_Point> routeCollectionPoints)
	{
		List<Collection_Points> cps = new ArrayList<Collection_Points>();
		DataSource<Collection_Points> dataSource = new DataSource<Collection_Points>(Config.appContext, Collection_Points.class);
		
		Route_Collection_Point rcp = null;
		// Pass 0 takes the first route point and pass 1 takes the last. With a single route point,
		// both passes pick it, so its rows are added twice. With an empty list, each pass queries
		// using a freshly created Route_Collection_Point instead.
		for (int x = 0; x < 2; x++)
		{
			switch (x)
			{
				case 0:
					if (routeCollectionPoints.size() > 0)
						rcp = routeCollectionPoints.get(0);
					else
						rcp = new Route_Collection_Point();
					
					break;
				case 1:
					if (routeCollectionPoints.size() > 0)
						rcp = routeCollectionPoints.get(routeCollectionPoints.size() - 1);
					else
						rcp = new Route_Collection_Point();
					
					break;
			}
			
			List<Collection_Points> clist = dataSource.query(
					"collection_point_id = ?",
					new String[] { String.valueOf(rcp.collection_point_id) });
			
			// Several rows can share one collection_point_id; every one is kept and annotated.
			if (clist.size() > 0)
			{
				for (Collection_Points c : clist)
				{
					c._status_id = rcp.status_id;
					c._seq = rcp.sequence;
					c._route_collection_point_id = rcp.id;

					cps.add(c);
				}
			}
		}
		
		return cps;
	}
	
	public static List<Collection_Points> GetPoints(List<Route_Collection_Point> routeCollectionPoints)
	{
		List<Collection_Points> cps = new ArrayList<Collection_Points>();
		DataSource<Collection_Points> dataSource = new DataSource<Collection_Points>(Config.appContext, Collection_Points.class);
		
		for (Route_Collection_Point rcp : routeCollectionPoints)
		{
			List<Collection_Points> clist = dataSource.query(
					"collection_point_id = ?",
					new String[] { String.valueOf(rcp.collection_point_id) });
			
			if (clist.size() > 0)
			{
				for (Collection_Points c : clist)
				{
					c._route_collection_point = rcp;
					c._status_id = rcp.status_id;
					c._seq = rcp.sequence;
					c._route_collection_point_id = rcp.id;

					cps.add(c);
				}
			}
		}
		
		return cps;
	}
	
	public static Collection_Points GetPoint(String cp_id)
	{
		DataSource<Collection_Points> dataSource = new DataSource<Collection_Points>(Config.appContext, Collection_Points.class);
		List<Collection_Points> cps = dataSource.query(
				"collection_point_id = ?",
				new String[] { String.valueOf(cp_id) });
		// Never returns null: when nothing matches, the result is an empty new instance, so
		// callers cannot detect absence with a null check.
		return cps.size() > 0 ? cps.get(0) : new Collection_Points();
	}
}
