/*
 * Sugar ORM table of hosts. save stores the host parsed from a URI in a background task, and
 * exists counts the rows whose HOST equals the given string.
 */
package com.rendatro.db;

import bolts.Task;

import com.orm.SugarRecord;
import com.orm.dsl.Table;
import com.orm.dsl.Unique;
import com.orm.query.Select;

import lib.utils.UriUtil;

@Table
public class ContentHost extends SugarRecord {
	@Unique
	public String host;

	public static Task save(String uri) {
		return Task.callInBackground(() -> {
			ContentHost h = new ContentHost();
			h.host = UriUtil.parseHost(uri);
			return h.save();
		});
	}

	public static boolean exists (String uri) {
		// A null argument returns false without running a query.
		if (uri == null)
			return false;
		long count = Select.from(ContentHost.class)
				.where("HOST = ? ", new String[]{uri})
				.count();

		return count > 0;
	}
}
