package tw.valnolix.bus.model;

import java.io.Serializable;

/**
 * One route at one stop: seq is the stop's place on the route, distance the meters from the
 * device, and estTime the last estimate shown for it.
 */
public class StopEntry implements Serializable {
    public int stopId;
    public String stopName;
    public String code;
    public int routeId;
    public String routeName;
    public String destination;
    public int seq;
    public double latitude;
    public double longitude;
    public double distance;
    /**
     * This stays null until a first estimate arrives. EstTimeView shows "更新中" until then.
     */
    public String estTime;
}
