/*
 * Maps Person objects to and from the PERSON table through greenDAO's AbstractDao. bindValues
 * fills a prepared statement for inserts and updates, and readEntity and readKey rebuild objects
 * from query cursors. The Property ordinals, the cursor offsets and the bind indexes (ordinal plus
 * one, since SQLite binds from 1) must all follow the column order in createTable. The three
 * optional strings are bound or skipped after a null check, while every primitive is bound
 * directly, so the NOT NULL columns always receive a value.
 */
package com.synerel.virun;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO access for table PERSON, keyed by the Long _id column. USER_ID is unique, so insertOrReplace overwrites the user's row.
 */
public class PersonDao extends AbstractDao<Person, Long> {

    public static final String TABLENAME = "PERSON";

    /**
     * Properties of entity Person.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set maps id to _id. The ordinals run from 0 to 11 in
         * createTable's column order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property User_name = new Property(2, String.class, "user_name", false, "USER_NAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        /**
         * A primitive type here (int, and long for create_time) marks a column that createTable
         * declares NOT NULL.
         */
        public final static Property Gender = new Property(4, int.class, "gender", false, "GENDER");
        public final static Property Birthday = new Property(5, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Weight = new Property(6, int.class, "weight", false, "WEIGHT");
        public final static Property Height = new Property(7, int.class, "height", false, "HEIGHT");
        public final static Property Target_distance = new Property(8, int.class, "target_distance", false, "TARGET_DISTANCE");
        public final static Property Donated_distance = new Property(9, int.class, "donated_distance", false, "DONATED_DISTANCE");
        public final static Property Remain_distance = new Property(10, int.class, "remain_distance", false, "REMAIN_DISTANCE");
        public final static Property Create_time = new Property(11, long.class, "create_time", false, "CREATE_TIME");
    }


    public PersonDao(DaoConfig config) {
        super(config);
    }

    public PersonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Here the prefix applies only to the table. The UNIQUE on USER_ID sits in the column
        // definition, so there is no separate index statement as the sport tables have.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PERSON\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT NOT NULL UNIQUE ," + // 1: user_id
                "\"USER_NAME\" TEXT," + // 2: user_name
                "\"AVATAR\" TEXT," + // 3: avatar
                "\"GENDER\" INTEGER NOT NULL ," + // 4: gender
                "\"BIRTHDAY\" TEXT," + // 5: birthday
                "\"WEIGHT\" INTEGER NOT NULL ," + // 6: weight
                "\"HEIGHT\" INTEGER NOT NULL ," + // 7: height
                "\"TARGET_DISTANCE\" INTEGER NOT NULL ," + // 8: target_distance
                "\"DONATED_DISTANCE\" INTEGER NOT NULL ," + // 9: donated_distance
                "\"REMAIN_DISTANCE\" INTEGER NOT NULL ," + // 10: remain_distance
                "\"CREATE_TIME\" INTEGER NOT NULL);"); // 11: create_time
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is false, execSQL throws if PERSON does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PERSON\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Person entity) {
        // Removes values left on this reused statement by the previous entity, so each string
        // skipped below is written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Only a known id is bound. An unbound _id is NULL on insert, so SQLite assigns the
            // AUTOINCREMENT key.
            stmt.bindLong(1, id);
        }
        // There is no null check because bindString rejects null and USER_ID is NOT NULL. Every
        // Person written needs a user_id.
        stmt.bindString(2, entity.getUser_id());

        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(3, user_name);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
        // gender is a primitive int and is always bound. A Person whose field was never set writes
        // 0 here, and the same holds for the other int and long columns.
        stmt.bindLong(5, entity.getGender());

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(6, birthday);
        }
        stmt.bindLong(7, entity.getWeight());
        stmt.bindLong(8, entity.getHeight());
        stmt.bindLong(9, entity.getTarget_distance());
        stmt.bindLong(10, entity.getDonated_distance());
        stmt.bindLong(11, entity.getRemain_distance());
        // create_time is bound as a long with no narrowing, and readEntity reads it back with
        // getLong.
        stmt.bindLong(12, entity.getCreate_time());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id from offset, the first column of this entity in the cursor row, and maps NULL
        // to a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Person readEntity(Cursor cursor, int offset) {
        // Only id and the three optional strings are null-checked. The NOT NULL columns are read
        // straight into the constructor's primitive parameters.
        Person entity = new Person( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // user_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // user_name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
                cursor.getInt(offset + 4), // gender
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // birthday
                cursor.getInt(offset + 6), // weight
                cursor.getInt(offset + 7), // height
                cursor.getInt(offset + 8), // target_distance
                cursor.getInt(offset + 9), // donated_distance
                cursor.getInt(offset + 10), // remain_distance
                cursor.getLong(offset + 11) // create_time
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Person entity, int offset) {
        // Refills an existing Person using the same offsets as the constructor form, overwriting
        // all twelve fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.getString(offset + 1));
        entity.setUser_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.getInt(offset + 4));
        entity.setBirthday(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWeight(cursor.getInt(offset + 6));
        entity.setHeight(cursor.getInt(offset + 7));
        entity.setTarget_distance(cursor.getInt(offset + 8));
        entity.setDonated_distance(cursor.getInt(offset + 9));
        entity.setRemain_distance(cursor.getInt(offset + 10));
        entity.setCreate_time(cursor.getLong(offset + 11));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Person entity, long rowId) {
        // Copies the new rowid into the entity so that getKey returns it for later updates and
        // deletes.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Person entity) {
        // A null entity and an entity that has not been inserted yet both give a null key.
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
