/*
 * Stand-in for Google Analytics' HitBuilders, which no registry serves; written from the app's
 * callers: a screen view and an event with its category, built as the hit's parameter map.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }

    /**
     * Takes only a category; the library's EventBuilder also offers setAction, setLabel and
     * setValue.
     */
    public static class EventBuilder {
        private String category;

        public EventBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "event");
            hit.put("&ec", category);
            return hit;
        }
    }
}
