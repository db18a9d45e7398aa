/*
 * Stand-in for Google Analytics' hit builders: d_3 builds a screen-view hit.
 */
package com.google.android.gms.analytics;

import java.util.Collections;
import java.util.Map;

public class d_2 {

    public static class d_3 {

        public Map<String, String> a() {
            return Collections.singletonMap("&t", "screenview");
        }
    }
}
