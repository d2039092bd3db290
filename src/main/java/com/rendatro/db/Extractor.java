/*
 * Sugar ORM table mapping for lib.mediafinder.Extractor, with no fields or behaviour of its own.
 */
package com.rendatro.db;

import com.orm.dsl.Table;

@Table
public class Extractor extends lib.mediafinder.Extractor {
}
