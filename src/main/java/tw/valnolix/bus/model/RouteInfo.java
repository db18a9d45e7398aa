package tw.valnolix.bus.model;

/**
 * One route as the route list shows it; region indexes RouteListAdapter's region names.
 */
public class RouteInfo {
    /**
     * -1 means the route was not read from the database. RouteQuery's missing-extra default is the
     * same.
     */
    public int routeId = -1;
    public String routeCode;
    public int region;
    public String regionName;
    public String routeName;
    public String routeDescription;
    public String departure;
    public String destination;
    public boolean isFavorite;
}
