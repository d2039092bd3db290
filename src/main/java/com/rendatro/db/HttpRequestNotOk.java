/*
 * Counts failed HTTP requests per host in a Sugar ORM table and reports a host as not OK once its
 * count reaches OVER_LIMIT. The whole table is occasionally wiped, so all counts start over.
 */
package com.rendatro.db;

import android.util.Log;

import bolts.Task;

import com.orm.SugarRecord;
import com.orm.dsl.Table;
import com.orm.dsl.Unique;
import com.orm.query.Select;

import java.util.Random;

import lib.utils.UriUtil;

@Table
public class HttpRequestNotOk extends SugarRecord {

	static final int OVER_LIMIT = 3;
	static final int MAX_COUNT = 10;
	/**
	 * Holds the host parsed from a URL, not the full URL; n is that host's failure count.
	 */
	@Unique
	public String url;
	public int n;

	public static void increment(String url) {
		  Task.callInBackground(() -> {
            maintain();
            String host = UriUtil.parseHost(url);

            HttpRequestNotOk record = get(host);
            // The first failure inserts n = 1 and each later one adds one, so isOk turns false
            // from the third failure on.
            if (record == null) {
                save(host);
            } else {
                record.n++;
                record.save();
            }

            Log.i("HttpRequestNotOk", "increment: " + url);
            return null;
        });
	}

	public static boolean isOk(String url) {
		HttpRequestNotOk record = get(UriUtil.parseHost(url));
		boolean bool = true;
		if (record != null && record.n >= OVER_LIMIT) {
			bool = false;
		}
        if (!bool) {
            Log.i("HttpRequestNotOk", "isOK=FALSE: " + url);
        }
		return bool;
	}

	static HttpRequestNotOk get(String url) {
		if (url == null)
			return null;
		return Select.from(HttpRequestNotOk.class).where("URL = ? ", new String[]{url}).first();
	}

	static void save(String url) {
		HttpRequestNotOk row = new HttpRequestNotOk();
		row.url = url;
		row.n = 1;
		row.save();
	}

	static void maintain() {

		Random rand = new Random();
		// On about one call in 10, this clears every row before the increment, which resets all
		// hosts to OK.
		if (rand.nextInt() % MAX_COUNT == 0) {
            Log.d("HttpRequestNotOk", "maintain");
			HttpRequestNotOk.deleteAll(HttpRequestNotOk.class);
		}
	}

}
