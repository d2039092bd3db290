/*
 * Sugar ORM table of blocked hosts. add puts the host, with its protocol, into
 * ContentTypeRequester.EXCLUDE_HOSTS for the running process and also stores it as a row; getAll
 * reads every row.
 */
package com.rendatro.db;

import com.orm.SugarRecord;
import com.orm.dsl.Table;
import com.orm.dsl.Unique;
import com.orm.query.Select;

import java.util.List;

import lib.mediafinder.ContentTypeRequester;
import lib.utils.UriUtil;

@Table
public class BlockHost extends SugarRecord {
	@Unique
	public String host;

	public static void add(String uri) {
		// All exceptions are swallowed; if save fails after the in-memory add, the host stays
		// excluded but has no stored row.
		try {

			String host = UriUtil.parseHostWithProtocol(uri);
			ContentTypeRequester.EXCLUDE_HOSTS.add(host);

			BlockHost b = new BlockHost();
			b.host = host;
			b.save();

		} catch (Exception ignored) {
		}
	}

	public static List<BlockHost> getAll() {
		return Select.from(BlockHost.class).list();
	}
}
