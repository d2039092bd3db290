/*
 * Sugar ORM table of bookmarks, unique by URL, with the insert time in milliseconds as
 * orderNumber, so getAll lists the newest first. getAll and search run their queries on a
 * background thread, while count and remove query on the caller's thread.
 */
package com.rendatro.db;

import android.webkit.WebView;

import bolts.Task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.rendatro.core.ThumbnailCache;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;
import com.orm.dsl.Table;
import com.orm.dsl.Unique;
import com.orm.query.Select;

import java.util.Calendar;
import java.util.List;

@Table
public class Bookmark extends SugarRecord {

	/**
	 * Gson skips this field in both directions, as it does thumbnail; url is serialized under the
	 * name _id.
	 */
	@Expose(deserialize = false, serialize = false)
	public long orderNumber;

	public String title;
	@Expose(deserialize = false, serialize = false)
	public String thumbnail;
	@SerializedName("_id")
	@Unique
	public String url;

	public Bookmark() {
	}

	public static Task<List<Bookmark>> getAll() {
		return Task.callInBackground(() -> Select.from(Bookmark.class).orderBy("ORDER_NUMBER DESC").list());
	}

	public static long add(String url, String title, String thumbnail) {
		Bookmark b = new Bookmark();
		b.url = url;
		b.title = title;
		b.thumbnail = thumbnail;
		b.orderNumber = Calendar.getInstance().getTimeInMillis();
		return b.save();
	}

	@Ignore
	static final String FOLDER = ".bookmark_images";

	public static void add(WebView webView) {
		// The thumbnail task completes first; its continuation runs on the UI thread, where
		// WebView getters must be called, and saves whatever path the task yields.
		ThumbnailCache.createThumbnail(webView).continueWith(task -> {
			String path = task.getResult();
			return add(webView.getUrl(), webView.getTitle(), path);
		}, Task.UI_THREAD_EXECUTOR);
	}

	public static long count() {
		return Select.from(Bookmark.class).count();
	}

	public static Task<List<Bookmark>> search(String query) {
		// The query is wrapped in % on both sides, so any title that contains it matches; a % or _
		// inside the query also acts as a wildcard.
		return Task.callInBackground(() -> Select.from(Bookmark.class).where("TITLE LIKE ?", new String[]{"%" + query + "%"})
				.list());
	}

	public static void remove(String url) {
		deleteAll(Bookmark.class, "URL = ?", url);
	}
}
