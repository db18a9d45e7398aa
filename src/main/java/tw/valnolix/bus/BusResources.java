/*
 * Re-exports the app's generated resource ids as constants grouped by kind: view ids, row layouts
 * and drawables. The shared adapters can then refer to BusResources rather than to R directly.
 * Each constant is read from R, so a resource that is renamed or removed from the XML breaks the
 * build here.
 */
package tw.valnolix.bus;

/**
 * The resource ids that the shared adapters use, taken from R.
 */
public final class BusResources {

    /**
     * View ids that the adapters look up inside inflated rows. Each name must match an id in the
     * layout XML, so renaming an id there means renaming it here too.
     */
    public static final class Id {
        public static final int TAG_DATA = R.id.TAG_DATA;
        public static final int stationName = R.id.stationName;
        public static final int stationNumber = R.id.stationNumber;
        public static final int trainInfo = R.id.trainInfo;
        public static final int routeName = R.id.routeName;
        public static final int routeOD = R.id.routeOD;
        public static final int txtRegion = R.id.txtRegion;
        public static final int btnStick = R.id.btnStick;
        public static final int stopName = R.id.stopName;
        public static final int estTime = R.id.estTime;
        public static final int carsIdView = R.id.carsIdView;
        public static final int routeList = R.id.routeList;
        public static final int distance = R.id.distance;
        public static final int distanceLayout = R.id.distanceLayout;
        public static final int direction = R.id.direction;
    }

    /**
     * Row layouts for the list adapters; for example, RouteList passes list_item_route_list to
     * RouteListAdapter.
     */
    public static final class Layout {
        public static final int list_item_kmrt_time = R.layout.list_item_kmrt_time;
        public static final int list_item_route_list = R.layout.list_item_route_list;
        public static final int list_item_route_query = R.layout.list_item_route_query;
        public static final int list_item_stop_group = R.layout.list_item_stop_group;
        public static final int list_item_stop_query = R.layout.list_item_stop_query;
    }

    /**
     * Drawables handed to row widgets, looked up through R like the ids above.
     */
    public static final class Drawable {
        public static final int icon_stick = R.drawable.icon_stick;
        public static final int icon_unstick = R.drawable.icon_unstick;
        public static final int icon_add = R.drawable.icon_add;
        public static final int icon_remove = R.drawable.icon_remove;
    }
}
