// Stand-in for xUtils 2 (not served anywhere): stores plain objects in SQLite, one table per class, one column per field.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** Minimal object store: table = simple class name, row key = the "id" field. */
public class DbUtils {
    private final SQLiteDatabase db;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    /** All stored rows of entityType; empty when its table does not exist yet. */
    public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
        List<T> list = new ArrayList<T>();
        Cursor c = null;
        try {
            // Unlike xUtils 2, whose findAll gives null for a class that has no table yet, this
            // stub returns an empty list, so callers here never see null.
            if (!tableExists(entityType)) {
                return list;
            }
            Constructor<T> ctor = entityType.getDeclaredConstructor();
            ctor.setAccessible(true);
            List<Field> fields = fields(entityType);
            c = db.rawQuery("SELECT * FROM \"" + entityType.getSimpleName() + "\"", null);
            while (c.moveToNext()) {
                T entity = ctor.newInstance();
                for (Field f : fields) {
                    int col = c.getColumnIndex(f.getName());
                    if (col >= 0 && !c.isNull(col)) {
                        f.set(entity, read(c, col, f.getType()));
                    }
                }
                list.add(entity);
            }
            return list;
        } catch (Exception e) {
            throw new DbException("findAll failed for " + entityType.getName(), e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** Creates the table if needed, then inserts or replaces the row with entity's id. */
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        String table = type.getSimpleName();
        try {
            List<Field> fields = fields(type);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
            ContentValues values = new ContentValues();
            for (int i = 0; i < fields.size(); i++) {
                Field f = fields.get(i);
                String name = f.getName();
                // Only a field literally named "id" becomes the INTEGER PRIMARY KEY; xUtils 2 also
                // takes an @Id annotation or a field named "_id".
                sql.append(i > 0 ? ", " : "").append('"').append(name).append("\" ")
                        .append("id".equals(name) ? "INTEGER PRIMARY KEY" : isInteger(f.getType()) ? "INTEGER" : "TEXT");
                Object v = f.get(entity);
                if (v == null) {
                    values.putNull(name);
                } else if (isInteger(f.getType())) {
                    values.put(name, ((Number) v).longValue());
                } else {
                    values.put(name, String.valueOf(v));
                }
            }
            db.execSQL(sql.append(")").toString());
            db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            throw new DbException("saveOrUpdate failed for " + type.getName(), e);
        }
    }

    private boolean tableExists(Class<?> type) {
        Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[] {type.getSimpleName()});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /** Declared non-static, non-synthetic fields, made accessible. */
    private static List<Field> fields(Class<?> type) {
        List<Field> list = new ArrayList<Field>();
        for (Field f : type.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static boolean isInteger(Class<?> t) {
        return t == int.class || t == long.class || t == Integer.class || t == Long.class;
    }

    /** Converts a non-null column back to the field's type. */
    private static Object read(Cursor c, int col, Class<?> t) {
        if (t == int.class || t == Integer.class) {
            return c.getInt(col);
        } else if (t == long.class || t == Long.class) {
            return c.getLong(col);
        }
        String s = c.getString(col);
        if (t == boolean.class || t == Boolean.class) {
            return Boolean.valueOf(s);
        } else if (t == double.class || t == Double.class) {
            return Double.valueOf(s);
        } else if (t == float.class || t == Float.class) {
            return Float.valueOf(s);
        }
        return s; // String (other types are not supported)
    }
}
