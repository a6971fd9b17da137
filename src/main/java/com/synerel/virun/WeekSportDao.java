/*
 * Maps WeekSport objects to and from the WEEK_SPORT table through greenDAO's AbstractDao, with the
 * same layout as DaySportDao. bindValues fills a reused prepared statement from the getters, and
 * readEntity and readKey rebuild objects from cursor columns starting at a given offset. The
 * Property ordinals, the cursor offsets and the bind indexes (ordinal plus one) all follow
 * createTable's column order. Because of the unique index on user and begin time, a plain insert
 * of an existing pair fails with a constraint error, while an INSERT OR REPLACE deletes the old
 * row first.
 */
package com.synerel.virun;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO access for table WEEK_SPORT, keyed by the Long _id column. A user has one row per begin_time, so insertOrReplace overwrites a cached period.
 */
public class WeekSportDao extends AbstractDao<WeekSport, Long> {

    public static final String TABLENAME = "WEEK_SPORT";

    /**
     * Properties of entity WeekSport.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, mapped to _id. Each ordinal equals that column's cursor
         * offset in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property Begin_time = new Property(2, Long.class, "begin_time", false, "BEGIN_TIME");
        public final static Property Distance = new Property(3, Integer.class, "distance", false, "DISTANCE");
        public final static Property Calory = new Property(4, Integer.class, "calory", false, "CALORY");
        public final static Property Step = new Property(5, Integer.class, "step", false, "STEP");
    }


    public WeekSportDao(DaoConfig config) {
        super(config);
    }

    public WeekSportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // One prefix serves both statements, so when ifNotExists is true, an existing table and
        // index are left alone instead of raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"WEEK_SPORT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT NOT NULL ," + // 1: user_id
                "\"BEGIN_TIME\" INTEGER," + // 2: begin_time
                "\"DISTANCE\" INTEGER," + // 3: distance
                "\"CALORY\" INTEGER," + // 4: calory
                "\"STEP\" INTEGER);"); // 5: step
        // The unique index lets insertOrReplace overwrite a period saved before.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_WEEK_SPORT_USER_ID_BEGIN_TIME ON WEEK_SPORT (\"USER_ID\",\"BEGIN_TIME\");");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEEK_SPORT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WeekSport entity) {
        // The statement object is shared across rows. Without this, a null field skipped below
        // would keep the value bound for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bound only when set. An unbound _id is NULL, so SQLite gives the row the next
            // AUTOINCREMENT key.
            stmt.bindLong(1, id);
        }
        // Bound unconditionally because bindString rejects null and USER_ID is NOT NULL, so each
        // entity written must have a user_id.
        stmt.bindString(2, entity.getUser_id());

        Long begin_time = entity.getBegin_time();
        if (begin_time != null) {
            stmt.bindLong(3, begin_time);
        }

        Integer distance = entity.getDistance();
        if (distance != null) {
            // The Integer is widened to long for binding, then read back with getInt.
            stmt.bindLong(4, distance);
        }

        Integer calory = entity.getCalory();
        if (calory != null) {
            stmt.bindLong(5, calory);
        }

        Integer step = entity.getStep();
        if (step != null) {
            stmt.bindLong(6, step);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin in the cursor row. Column offset+0 holds
        // _id, and NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public WeekSport readEntity(Cursor cursor, int offset) {
        // user_id skips the isNull check because its column is NOT NULL. The other columns turn
        // NULL into a null field.
        WeekSport entity = new WeekSport( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // user_id
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // begin_time
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // distance
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // calory
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // step
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WeekSport entity, int offset) {
        // Same offsets as the constructor form, but it overwrites the fields of an existing object
        // instead of allocating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.getString(offset + 1));
        entity.setBegin_time(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDistance(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCalory(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setStep(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(WeekSport entity, long rowId) {
        // Stores the rowid returned by the insert in the entity, so getKey can locate the row for
        // later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(WeekSport entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
