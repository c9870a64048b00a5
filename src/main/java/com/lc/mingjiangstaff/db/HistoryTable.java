/*
 * Table named history that stores HistoryAddressItem rows, with address given as its delete_field.
 */
package com.lc.mingjiangstaff.db;

import com.lc.mingjiangstaff.model.HistoryAddressItem;
import com.zcx.helper.db.SQLiteTable;
import com.zcx.helper.db.SQLiteTableInit;

@SQLiteTableInit(name = "history", delete_field = "address")
public class HistoryTable extends SQLiteTable<HistoryAddressItem> {
}
