/*
 * Keeps a set of unique host names taken from URLs and checks URLs against it by host.
 */
package com.rendatro.db;

import com.orm.SugarRecord;
import com.orm.dsl.Table;
import com.orm.dsl.Unique;
import com.orm.query.Select;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

@Table
public class RedirectAllow extends SugarRecord {

    @Unique
    public String host;

    public static void add(String url){
        // Any failure, including a malformed URL or a failed save, is silently ignored.
        try {
            URL u = new URL(url);
            RedirectAllow r = new RedirectAllow();
            r.host = u.getHost();
            r.save();
        }catch (Exception ex){
        }
    }

    public static boolean exists(String url){
        try {
            // Any URL containing "google." passes without a lookup. url must not be null, since
            // contains is called on it first and only MalformedURLException is caught.
            if (url.contains("google.")) return true;
            URL u = new URL(url);
            return Select.from(RedirectAllow.class)
                    .where("HOST = ?", new String[]{u.getHost()})
                    .count() > 0;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static List<RedirectAllow> getAll(){
        return Select.from(RedirectAllow.class).list();
    }

}
