/*
 * Sugar ORM table of favorite ids, unique by _id, with an orderNumber column.
 */
package com.rendatro.db;

import com.orm.SugarRecord;
import com.orm.dsl.Table;
import com.orm.dsl.Unique;

@Table
public class Favorite extends SugarRecord {
	@Unique
	public String _id;
	public long orderNumber;
}
