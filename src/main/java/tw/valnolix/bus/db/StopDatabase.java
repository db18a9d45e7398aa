/*
 * Keeps a flat SQLite table with one row for each route at each stop, each row carrying both the
 * route fields and the stop fields. load rebuilds the table from the raw text in one transaction:
 * stop lines are held in memory by id, and each route line expands into rows in stop order. The
 * read methods other than getRoutes go through query, which maps rows to StopEntry;
 * getNearbyStopGroups then filters by distance and groups the entries by stop. Callers open an
 * instance, read from it and close it.
 */
package tw.valnolix.bus.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;

import tw.valnolix.bus.model.RouteInfo;
import tw.valnolix.bus.model.StopEntry;
import tw.valnolix.bus.model.StopGroup;

/**
 * The city's routes and stops, one row for each route at each stop, filled from the raw data:
 * "S|id|name|code|lat|lon" lines for stops and "R|id|name|departure|destination|stop ids" lines
 * for routes.
 */
public class StopDatabase extends SQLiteOpenHelper {

    /**
     * The column order here fixes the indexes query reads, from 0 for route_id to 8 for lon;
     * departure is stored but not selected.
     */
    private static final String COLUMNS = "route_id, route_name, destination, seq, stop_id, stop_name, code, lat, lon";

    public StopDatabase(Context context) {
        // Schema version 1; raising it makes onUpgrade drop and recreate the table, which stays
        // empty until load runs again.
        super(context, "stops.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE entries (route_id INTEGER, route_name TEXT, departure TEXT, destination TEXT,"
                + " seq INTEGER, stop_id INTEGER, stop_name TEXT, code TEXT, lat REAL, lon REAL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS entries");
        onCreate(db);
    }

    /** Replaces the stored data with the raw data read from in. */
    public void load(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        // Stops seen so far, keyed by their id string, so stop lines must come before the route
        // lines that use them.
        HashMap<String, String[]> stops = new HashMap<>();
        SQLiteDatabase db = getWritableDatabase();
        // All deletes and inserts commit together. An exception skips setTransactionSuccessful, so
        // endTransaction rolls back and the old rows stay.
        db.beginTransaction();
        try {
            db.delete("entries", null, null);
            for (String line; (line = reader.readLine()) != null; ) {
                // split drops trailing empty fields, so a line whose last field is empty yields
                // fewer parts.
                String[] f = line.split("\\|");
                if (f[0].equals("S")) {
                    stops.put(f[1], f);
                } else if (f[0].equals("R")) {
                    String[] stopIds = f[5].split(",");
                    for (int seq = 0; seq < stopIds.length; seq++) {
                        String[] stop = stops.get(stopIds[seq]);
                        ContentValues values = new ContentValues();
                        values.put("route_id", Integer.parseInt(f[1]));
                        values.put("route_name", f[2]);
                        values.put("departure", f[3]);
                        values.put("destination", f[4]);
                        // seq is the stop's 0-based place on this route, which is what
                        // getRouteStops orders by.
                        values.put("seq", seq);
                        values.put("stop_id", Integer.parseInt(stop[1]));
                        values.put("stop_name", stop[2]);
                        values.put("code", stop[3]);
                        values.put("lat", Double.parseDouble(stop[4]));
                        values.put("lon", Double.parseDouble(stop[5]));
                        db.insertOrThrow("entries", null, values);
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList<RouteInfo> getRoutes() {
        ArrayList<RouteInfo> routes = new ArrayList<>();
        // DISTINCT folds the rows back to one per route, since every row of a route repeats the
        // same four fields.
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT DISTINCT route_id, route_name, departure, destination FROM entries ORDER BY route_id", null)) {
            while (c.moveToNext()) {
                RouteInfo route = new RouteInfo();
                route.routeId = c.getInt(0);
                route.routeName = c.getString(1);
                route.departure = c.getString(2);
                route.destination = c.getString(3);
                routes.add(route);
            }
        }
        return routes;
    }

    /** The route's stops in order. */
    public ArrayList<StopEntry> getRouteStops(int routeId) {
        return query("route_id = ? ORDER BY seq", String.valueOf(routeId));
    }

    /** Every route at the stop. */
    public StopGroup getStopGroup(int stopId, String stopName) {
        StopGroup group = new StopGroup();
        // Both the stop id and the name must match; an unknown pair gives an empty group, on which
        // getFirst throws.
        group.entries.addAll(query("stop_id = ? AND stop_name = ? ORDER BY route_id", String.valueOf(stopId), stopName));
        return group;
    }

    /** The stops within maxMeters of the point, each with every route at it, nearest first. */
    public ArrayList<StopGroup> getNearbyStopGroups(double latitude, double longitude, double maxMeters) {
        LinkedHashMap<Integer, StopGroup> groups = new LinkedHashMap<>();
        float[] meters = new float[1];
        // Every row is read and measured here; the WHERE text 1 is always true, so only the ORDER
        // BY applies.
        for (StopEntry entry : query("1 ORDER BY stop_id, route_id")) {
            Location.distanceBetween(latitude, longitude, entry.latitude, entry.longitude, meters);
            entry.distance = meters[0];
            // All entries of a stop share its coordinates, so a stop is kept or dropped whole.
            if (entry.distance <= maxMeters) {
                if (!groups.containsKey(entry.stopId)) {
                    groups.put(entry.stopId, new StopGroup());
                }
                groups.get(entry.stopId).entries.add(entry);
            }
        }
        // The LinkedHashMap keeps stop_id order and the sort is stable, so stops at equal distance
        // stay in id order.
        ArrayList<StopGroup> nearby = new ArrayList<>(groups.values());
        Collections.sort(nearby, new Comparator<StopGroup>() {
            @Override
            public int compare(StopGroup a, StopGroup b) {
                return Double.compare(a.getFirst().distance, b.getFirst().distance);
            }
        });
        return nearby;
    }

    private ArrayList<StopEntry> query(String where, String... args) {
        ArrayList<StopEntry> entries = new ArrayList<>();
        // The where text is pasted into the SQL, while the values go through ? placeholders in
        // args.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT " + COLUMNS + " FROM entries WHERE " + where, args)) {
            while (c.moveToNext()) {
                StopEntry entry = new StopEntry();
                entry.routeId = c.getInt(0);
                entry.routeName = c.getString(1);
                entry.destination = c.getString(2);
                entry.seq = c.getInt(3);
                entry.stopId = c.getInt(4);
                entry.stopName = c.getString(5);
                entry.code = c.getString(6);
                entry.latitude = c.getDouble(7);
                entry.longitude = c.getDouble(8);
                entries.add(entry);
            }
        }
        return entries;
    }
}
