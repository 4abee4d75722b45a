/*
 * Immutable route row for the route list. Every display value, the station count included, is a
 * string shown as given, and only that count is parsed, by the adapter, to adjust its layout.
 */
package com.renvanix.route;

public class TransportRowBean{
    public final int id;
    public final int flota_route_id;
    public final String routeName;
    public final String routeDates;
    public final String startPoints;
    public final String endPoints;
    public final String countOfStations;
    public final String routeStartDate;
    public final String routeEndDate;
    /**
     * Parameter order differs from field order: the two route dates come before the start and end
     * points.
     */
    public TransportRowBean(int id, int flota_route_id, String routeName, String routeDates, String route_start_date, String route_end_date, String startPoints, String endPoints, String countOfStations){
        this.id = id;
        this.flota_route_id = flota_route_id;
        this.routeName = routeName;
        this.routeDates = routeDates;
        this.startPoints = startPoints;
        this.endPoints = endPoints;
        this.countOfStations = countOfStations;
        this.routeStartDate = route_start_date;
        this.routeEndDate = route_end_date;
    }
}
