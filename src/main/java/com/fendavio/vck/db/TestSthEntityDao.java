/*
 * Maps TestSthEntity to the table TEST_STH_ENTITY for greenDAO. Properties gives each field its
 * column index and name. createTable and dropTable build the schema that DaoMaster calls. The two
 * bindValues overloads write an entity into a statement at parameters 1 to 4, and readKey and
 * readEntity read it back from a cursor starting at an offset. After an insert,
 * updateKeyAfterInsert stores the new row id in the entity, so an entity saved with a null id gets
 * its AUTOINCREMENT key.
 */
package com.fendavio.vck.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendavio.vck.app.test.db.TestSthEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEST_STH_ENTITY".
 */
public class TestSthEntityDao extends AbstractDao<TestSthEntity, Long> {

    public static final String TABLENAME = "TEST_STH_ENTITY";

    /**
     * Properties of entity TestSthEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal from 0 to 3 is both the cursor column after the offset and, plus one, the
         * statement parameter index; the id maps to the column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
    }


    public TestSthEntityDao(DaoConfig config) {
        super(config);
    }

    public TestSthEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS", so an existing
        // table is left as it is instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TEST_STH_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"CONTENT\" TEXT," + // 2: content
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 3: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEST_STH_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TestSthEntity entity) {
        // Bindings are cleared first because statements are reused. A null title or content is
        // then simply not bound and stays SQL NULL, and a null id lets SQLite assign the next
        // AUTOINCREMENT value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        // createTime is a primitive, so it is always bound, which matches its NOT NULL column.
        stmt.bindLong(4, entity.getCreateTime());
    }

    /**
     * Same binding for the platform SQLiteStatement; both overloads must follow the same column
     * order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TestSthEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        stmt.bindLong(4, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 is the _id column; a NULL id comes back as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TestSthEntity readEntity(Cursor cursor, int offset) {
        // createTime is read without a null check because its column is NOT NULL.
        TestSthEntity entity = new TestSthEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.getLong(offset + 3) // createTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TestSthEntity entity, int offset) {
        // Refills an existing entity in place, with the same column order and null handling as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TestSthEntity entity, long rowId) {
        // Example: inserting an entity whose id is null, which SQLite stores as row 7, leaves
        // getId() returning 7 afterwards.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(TestSthEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TestSthEntity entity) {
        // A null id marks an entity that has no row yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
