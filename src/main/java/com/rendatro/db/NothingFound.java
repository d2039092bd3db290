/*
 * Stores URLs in a table where each URL is unique and answers whether a URL is present. save
 * writes a row on a background task and then calls maintain, which now and then trims the table
 * once it reaches MAX_COUNT rows.
 */
package com.rendatro.db;

import android.util.Log;

import bolts.Task;

import com.orm.SugarRecord;
import com.orm.dsl.Table;
import com.orm.dsl.Unique;
import com.orm.query.Select;

import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

@Table
public class NothingFound extends SugarRecord {

    @Unique
    public String url;

    static final int MAX_COUNT = 10000;

    public static void save(final String url) {
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                NothingFound row = new NothingFound();
                row.url = url;
                row.save();
                maintain();
                return null;
            }
        });
    }

    public static boolean exists(String url){
        if (url == null) return false;
        return Select.from(NothingFound.class)
                .where("URL = ? ", new String[]{url})
                .count() > 0;
    }

    public static void maintain(){
        // Goes on for about one call in a hundred, so the count query and trimming rarely run.
        if (new Random().nextInt() % 100 != 0) return;
        long count = Select.from(NothingFound.class).count();
        Log.i("NothingFound:maintain", "count="+count);
        if (count < MAX_COUNT) return;
        List<NothingFound> list = Select.from(NothingFound.class).list();
        // Deletes from the end of the list down to index MAX_COUNT/2 + 1. With 10000 rows this
        // removes indices 9999 to 5001 and keeps 5001.
        for (int i = list.size()-1; i > MAX_COUNT/2; i--){
            list.get(i).delete();
        }
    }

}
