// Replacement for the unavailable com.zcx.helper library: a database (name and version from
// @SQLiteInit) that creates the tables listed by createSQLiteTables() when first opened.
package com.zcx.helper.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class SQLite {
    private SQLiteOpenHelper helper;

    protected abstract SQLiteTable[] createSQLiteTables();

    public synchronized SQLiteDatabase open(Context context) {
        if (helper == null) {
            SQLiteInit init = getClass().getAnnotation(SQLiteInit.class);
            final SQLiteTable[] tables = createSQLiteTables();
            helper = new SQLiteOpenHelper(context.getApplicationContext(), init.name(), null, init.version()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (SQLiteTable t : tables) t.create(db);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    for (SQLiteTable t : tables) {
                        db.execSQL("DROP TABLE IF EXISTS " + t.name());
                        t.create(db);
                    }
                }
            };
            for (SQLiteTable t : tables) t.helper = helper;
        }
        return helper.getWritableDatabase();
    }
}
