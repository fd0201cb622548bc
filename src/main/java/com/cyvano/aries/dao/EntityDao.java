/*
 * Moves entity fields to and from rows by reflection, with the fields indexed by property ordinal
 * so that column i, field i and bind index i + 1 line up. The constructor finds the fields and the
 * primary-key ordinal, and createTable writes the schema from the same Properties. Reads turn NULL
 * into 0 for primitive fields, and writes leave null values unbound. The key is read and checked
 * from its field, and a Long key is filled from the row id after insert.
 */
package com.cyvano.aries.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Field;

/**
 * The part the greenDAO generator writes into every DAO, done once: each subclass names its table
 * (TABLENAME) and columns (Properties, ordinal order; the entity field is the property name), and
 * rows move between the entity fields and the columns. Columns are TEXT, INTEGER (int, long,
 * Long) or the primary key; a Long key is the row id.
 */
abstract class EntityDao<T> extends AbstractDao<T, Object> {

    private final Class<T> entityClass;
    private final Field[] fields;
    private final int pk;

    EntityDao(Class<T> entityClass, DaoConfig config, AbstractDaoSession session) {
        super(config, session);
        this.entityClass = entityClass;
        Property[] properties = config.properties;
        fields = new Field[properties.length];
        // If no property is marked as primary key, the key falls back to ordinal 0.
        int key = 0;
        for (Property p : properties) {
            try {
                fields[p.ordinal] = entityClass.getDeclaredField(p.name);
            } catch (NoSuchFieldException e) {
                throw new IllegalStateException(e);
            }
            fields[p.ordinal].setAccessible(true);
            if (p.primaryKey) key = p.ordinal;
        }
        pk = key;
    }

    /** CREATE TABLE for the Properties of daoClass, as DaoMaster runs it when the database is made. */
    static void createTable(Database db, String table, Property[] properties) {
        // Example for CourseInfoDao: CREATE TABLE IF NOT EXISTS "COURSE_INFO" ("ID" INTEGER
        // PRIMARY KEY AUTOINCREMENT,"UID" TEXT,...,"LAST_UPDATE_TIME" INTEGER); IF NOT EXISTS
        // keeps an existing table when this runs on every session start.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
        for (int i = 0; i < properties.length; i++) {
            Property p = properties[i];
            sql.append(i == 0 ? "" : ",").append('"').append(p.columnName).append("\" ")
                    .append(p.type == String.class ? "TEXT" : "INTEGER")
                    .append(p.primaryKey ? (p.type == Long.class ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY NOT NULL") : "");
        }
        db.execSQL(sql.append(");").toString());
    }

    private Object get(T entity, int i) {
        try {
            return fields[i].get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void set(T entity, int i, Object value) {
        try {
            fields[i].set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object read(Cursor cursor, int column, Class<?> type) {
        // A NULL column becomes 0 or 0L for int and long fields, which reflection cannot set to
        // null, and null for String, Integer and Long.
        if (cursor.isNull(column)) return type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : null;
        if (type == String.class) return cursor.getString(column);
        if (type == int.class || type == Integer.class) return cursor.getInt(column);
        // Any other type, such as long or Long, is read with getLong.
        return cursor.getLong(column);
    }

    @Override
    protected T readEntity(Cursor cursor, int offset) {
        try {
            // The entity needs an accessible no-argument constructor; the offset is where its
            // columns start in the cursor row.
            T entity = entityClass.newInstance();
            readEntity(cursor, entity, offset);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void readEntity(Cursor cursor, T entity, int offset) {
        for (int i = 0; i < fields.length; i++) set(entity, i, read(cursor, offset + i, fields[i].getType()));
    }

    @Override
    protected Object readKey(Cursor cursor, int offset) {
        return read(cursor, offset + pk, fields[pk].getType());
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, T entity) {
        stmt.clearBindings();
        // Bind indexes start at 1; a null field is skipped and stays NULL after clearBindings.
        for (int i = 0; i < fields.length; i++) {
            Object value = get(entity, i);
            if (value instanceof String) stmt.bindString(i + 1, (String) value);
            else if (value instanceof Number) stmt.bindLong(i + 1, ((Number) value).longValue());
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, T entity) {
        stmt.clearBindings();
        // Same binding for the plain SQLiteStatement variant, which greenDAO also calls.
        for (int i = 0; i < fields.length; i++) {
            Object value = get(entity, i);
            if (value instanceof String) stmt.bindString(i + 1, (String) value);
            else if (value instanceof Number) stmt.bindLong(i + 1, ((Number) value).longValue());
        }
    }

    @Override
    protected Object updateKeyAfterInsert(T entity, long rowId) {
        // Only a Long key takes the row id; a String key is returned unchanged.
        if (fields[pk].getType() == Long.class) set(entity, pk, rowId);
        return get(entity, pk);
    }

    @Override
    protected Object getKey(T entity) {
        return entity == null ? null : get(entity, pk);
    }

    @Override
    protected boolean hasKey(T entity) {
        return get(entity, pk) != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
