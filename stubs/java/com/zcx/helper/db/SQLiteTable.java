// Replacement for the unavailable com.zcx.helper library: a table (name from @SQLiteTableInit) of
// rows of T, one TEXT column per public String field of T; usable once its SQLite is opened.
package com.zcx.helper.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

public abstract class SQLiteTable<T> {
    SQLiteOpenHelper helper;
    private final SQLiteTableInit init = getClass().getAnnotation(SQLiteTableInit.class);
    @SuppressWarnings("unchecked")
    private final Class<T> type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

    String name() {
        return init.name();
    }

    private List<Field> columns() {
        List<Field> list = new ArrayList<>();
        for (Field f : type.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && f.getType() == String.class) list.add(f);
        }
        return list;
    }

    void create(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name() + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns()) sql.append(", ").append(f.getName()).append(" TEXT");
        db.execSQL(sql.append(')').toString());
    }

    public long insert(T row) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field f : columns()) values.put(f.getName(), (String) f.get(row));
        return helper.getWritableDatabase().insert(name(), null, values);
    }

    public List<T> select() throws ReflectiveOperationException {
        List<T> rows = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().query(name(), null, null, null, null, null, "_id DESC")) {
            while (c.moveToNext()) {
                T row = type.newInstance();
                for (Field f : columns()) f.set(row, c.getString(c.getColumnIndexOrThrow(f.getName())));
                rows.add(row);
            }
        }
        return rows;
    }

    /** Deletes the rows whose delete_field column equals value. */
    public int delete(String value) {
        return helper.getWritableDatabase().delete(name(), init.delete_field() + " = ?", new String[]{value});
    }
}
