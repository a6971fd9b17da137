/*
 * Maps Sport entities to rows of the SPORT table through greenDAO's AbstractDao. Each column has
 * one position, used by every member: its ordinal in Properties, its place in the CREATE TABLE
 * statement, its bind index minus one in bindValues and its cursor offset in the readers, so
 * adding or moving a column means changing all four together. Rows go in through bindValues and
 * come out through readEntity or readKey. After an insert, updateKeyAfterInsert writes the new row
 * id back into the entity.
 */
package com.synerel.virun;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO access for table SPORT, keyed by the Long _id column.
 */
public class SportDao extends AbstractDao<Sport, Long> {

    public static final String TABLENAME = "SPORT";

    /**
     * Properties of entity Sport.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal matching the offsets in readEntity; true marks
         * Id as the primary key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property Exercise_id = new Property(2, String.class, "exercise_id", false, "EXERCISE_ID");
        public final static Property Begin_time = new Property(3, Long.class, "begin_time", false, "BEGIN_TIME");
        public final static Property End_time = new Property(4, Long.class, "end_time", false, "END_TIME");
        public final static Property Distance = new Property(5, Integer.class, "distance", false, "DISTANCE");
        public final static Property Calory = new Property(6, Integer.class, "calory", false, "CALORY");
        public final static Property Step = new Property(7, Integer.class, "step", false, "STEP");
    }


    public SportDao(DaoConfig config) {
        super(config);
    }

    public SportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement can run on a database that already holds the table
        // without failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SPORT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT NOT NULL ," + // 1: user_id
                "\"EXERCISE_ID\" TEXT," + // 2: exercise_id
                "\"BEGIN_TIME\" INTEGER," + // 3: begin_time
                "\"END_TIME\" INTEGER," + // 4: end_time
                "\"DISTANCE\" INTEGER," + // 5: distance
                "\"CALORY\" INTEGER," + // 6: calory
                "\"STEP\" INTEGER);"); // 7: step
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPORT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Sport entity) {
        // Null fields below are skipped rather than bound, so clearing first leaves them as SQL
        // NULL instead of a value left over from the previous entity bound to this reused
        // statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // SQLite parameters count from 1, so each bind index is the column ordinal plus one; a
            // null id stays unbound and AUTOINCREMENT assigns one.
            stmt.bindLong(1, id);
        }
        // Bound with no null check, matching the NOT NULL column, so the entity must carry a
        // non-null user_id.
        stmt.bindString(2, entity.getUser_id());

        String exercise_id = entity.getExercise_id();
        if (exercise_id != null) {
            stmt.bindString(3, exercise_id);
        }

        Long begin_time = entity.getBegin_time();
        if (begin_time != null) {
            stmt.bindLong(4, begin_time);
        }

        Long end_time = entity.getEnd_time();
        if (end_time != null) {
            stmt.bindLong(5, end_time);
        }

        Integer distance = entity.getDistance();
        if (distance != null) {
            // Integer fields are widened and bound as long; SQLite INTEGER stores both.
            stmt.bindLong(6, distance);
        }

        Integer calory = entity.getCalory();
        if (calory != null) {
            stmt.bindLong(7, calory);
        }

        Integer step = entity.getStep();
        if (step != null) {
            stmt.bindLong(8, step);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor, so a query that selects other
        // columns first can still be read; the key is at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Sport readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull first, because getLong and getInt return 0
        // for NULL and a missing value would turn into a real zero; user_id is read directly since
        // its column is NOT NULL.
        Sport entity = new Sport( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // user_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // exercise_id
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // begin_time
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // end_time
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // distance
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // calory
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // step
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Sport entity, int offset) {
        // Same mapping as above, written into an existing instance instead of a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.getString(offset + 1));
        entity.setExercise_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBegin_time(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setEnd_time(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDistance(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCalory(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setStep(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Sport entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the SQLite rowid is the _id, so the entity gets its
        // key straight from the insert.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Sport entity) {
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // True lets greenDAO update stored rows by key.
        return true;
    }
}
