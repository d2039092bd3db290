/*
 * Checks a url against a fixed list of site markers and, on a match, posts an event on the default
 * EventBus naming the marker that matched. The same matching also backs a plain yes/no check.
 */
package com.rendatro.events;

import org.greenrobot.eventbus.EventBus;

public class SiteNotSupportedEvent {

    public String site;

    public SiteNotSupportedEvent(String site) {
        this.site = site;
    }

    public static final String[] SITES = new String[]{
            "//neunlds",
            "neulion.com/",
    };

    /**
     * Posts nothing when the url is null or matches no marker.
     */
    public static void postIfSiteNotSupported(String url) {
        String site = findSite(url);
        if (site != null) EventBus.getDefault().post(new SiteNotSupportedEvent(site));
    }

    /**
     * Plain substring search; the first marker in SITES order that occurs anywhere in the url
     * wins.
     */
    static String findSite(String url) {

        if (url == null)
            return null;

        for(String site: SITES) {
            if (url.contains(site))
                return site;
        }
        return null;
    }

    /**
     * Takes any string, not only a full url, and applies the same substring rule.
     */
    public static boolean exists(String site) {
        return findSite(site) != null;
    }

}
