/*
 * Reads and writes two strings in the default preferences: the favorite route keys and My stops.
 * getFavoriteRoutes splits the stored text on | into a set. The save methods replace the whole
 * string, so callers must pass the full text.
 */
package tw.valnolix.bus.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;

import tw.valnolix.bus.model.StopEntry;

/**
 * Favorite routes ("region,id|" entries) and My stops ("id_,name_|" entries), kept in the default
 * preferences.
 */
public class FavoriteStore {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static HashSet<String> getFavoriteRoutes(Context context) {
        HashSet<String> favorites = new HashSet<>();
        // Empty pieces from a leading, trailing or doubled | are skipped, and nothing saved yields
        // an empty set.
        for (String key : prefs(context).getString("favoriteRoutes", "").split("\\|")) {
            if (!key.isEmpty()) {
                favorites.add(key);
            }
        }
        return favorites;
    }

    public static void saveFavoriteRoutes(Context context, String favorites) {
        prefs(context).edit().putString("favoriteRoutes", favorites).apply();
    }

    /** Appends the stop unless it is saved already. */
    public static void addMyStop(Context context, StopEntry stop) {
        String entry = stop.stopId + "_," + stop.stopName + "_|";
        String myStops = prefs(context).getString("myStops", "");
        // The _| prefix lets the first entry match like the others, so a saved 11_,A_| does not
        // match a new 1_,A_|.
        if (!("_|" + myStops).contains("_|" + entry)) {
            saveMyStops(context, myStops + entry);
        }
    }

    public static void saveMyStops(Context context, String myStops) {
        prefs(context).edit().putString("myStops", myStops).apply();
    }
}
