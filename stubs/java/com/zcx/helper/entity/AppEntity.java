// Replacement for the unavailable com.zcx.helper library: base of stored entities (rows of a SQLiteTable).
package com.zcx.helper.entity;

import java.io.Serializable;

public class AppEntity implements Serializable {
}
