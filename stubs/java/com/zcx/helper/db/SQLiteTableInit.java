// Replacement for the unavailable com.zcx.helper library: table name and the column that delete() matches.
package com.zcx.helper.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SQLiteTableInit {
    String name();

    String delete_field();
}
