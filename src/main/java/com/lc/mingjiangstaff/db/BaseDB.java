/*
 * Declares the SQLite database mjstaff.db at version 1. It registers its single table, the shared
 * history table, through createSQLiteTables.
 */
package com.lc.mingjiangstaff.db;

import com.zcx.helper.db.SQLite;
import com.zcx.helper.db.SQLiteInit;
import com.zcx.helper.db.SQLiteTable;

@SQLiteInit(name = "mjstaff.db", version = 1)
public class BaseDB extends SQLite {

    public static HistoryTable HistoryTable = new HistoryTable();

    @Override
    protected SQLiteTable[] createSQLiteTables() {
        return new SQLiteTable[]{HistoryTable};
    }
}
