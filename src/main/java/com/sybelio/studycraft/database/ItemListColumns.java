/*
 * Column names for an item list index and its JSON.
 */
package com.sybelio.studycraft.database;

public class ItemListColumns {
	public static final String itemListIndexColumn = "item_list_index";
	public static final String itemListJsonColumn = "item_list_json";
}
