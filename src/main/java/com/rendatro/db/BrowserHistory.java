/*
 * Keeps visited URLs in a Sugar ORM table, each stamped with the time it was added. add runs
 * pruning and then the insert on a background thread, and getLast returns the newest URL on the
 * caller's thread. maintain occasionally trims the table back to 51 rows.
 */
package com.rendatro.db;

import bolts.Task;

import com.orm.SugarRecord;
import com.orm.dsl.Table;
import com.orm.dsl.Unique;
import com.orm.query.Select;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

@Table
public class BrowserHistory extends SugarRecord {

	static final int MAX_COUNT = 100;
	public long orderNumber;

	@Unique
	public String url;


	public static void add(String url) {
		  // Pruning runs before the insert inside the same background task, and the task's result
		  // is discarded.
		  Task.callInBackground(() -> {
              maintain();
            BrowserHistory h = new BrowserHistory();
            h.url = url;
            h.orderNumber = Calendar.getInstance().getTimeInMillis();
            return h.save();


        });
	}

	public static String getLast() {
		BrowserHistory last = Select.from(BrowserHistory.class).
				orderBy("ORDER_NUMBER DESC").
				first();
		return last == null ? null : last.url;
	}

	public static Task<List<BrowserHistory>> search(String query) {
		return Task.callInBackground(() -> Select.from(BrowserHistory.class).where("URL LIKE ?", new String[]{"%" + query + "%"})
				.list());
	}

	public static void maintain() {
		Random rand = new Random();
		// Continues only when nextInt is a multiple of 100, which happens on about one call in
		// 100.
		if (rand.nextInt() % 100 != 0)
			return;

		// Trimming needs at least MAX_COUNT rows, which is 100.
		long count = Select.from(BrowserHistory.class).count();
		if (count < MAX_COUNT) {
			return;
		}

		List<BrowserHistory> list = Select.from(BrowserHistory.class).orderBy("ORDER_NUMBER DESC").list();
		int start = list.size() - 1;
		int end = MAX_COUNT / 2;
		// Deletes every row after index 50 in the newest-first select result, leaving 51 rows; for
		// 120 rows that removes indices 119 down to 51.
		for (int i = start; i > end; i--) {
			BrowserHistory b = list.get(i);
			b.delete();
		}

	}

}
