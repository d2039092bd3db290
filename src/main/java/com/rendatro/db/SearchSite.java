/*
 * Stores sites keyed by a unique URL, with a title, a thumbnail and an insertion timestamp used
 * for ordering. getAll returns them oldest first and getAllDescending returns them newest first.
 */
package com.rendatro.db;

import com.orm.SugarRecord;
import com.orm.dsl.Table;
import com.orm.dsl.Unique;
import com.orm.query.Select;

import java.util.Calendar;
import java.util.List;

@Table
public class SearchSite extends SugarRecord {

    @Unique
    public String url;

    public String title;
    public String thumbnail;
    public long orderNumber;

    public static List<SearchSite> getAll(){
        return Select.from(SearchSite.class)
                .orderBy("ORDER_NUMBER")
                .list();
    }

    public static List<SearchSite> getAllDescending(){
        return Select.from(SearchSite.class)
                .orderBy("ORDER_NUMBER DESC")
                .list();
    }

    public static long count(){
        return Select.from(SearchSite.class).count();
    }

    public static SearchSite save(String url, String title, String thumbnail){
        SearchSite site = new SearchSite();
        site.url = url;
        site.title = title;
        site.thumbnail = thumbnail;
        // The current time is used as the order value, so later saves sort after earlier ones in
        // getAll.
        site.orderNumber = Calendar.getInstance().getTimeInMillis();
        site.save();
        return site;
    }

    public static void remove(String url){
        deleteAll(SearchSite.class, "URL = ?", url);
    }

}
