/*
 * greenDAO data-access object for VideoCacheDao rows, keyed by the nullable Long id. Properties
 * gives each field an ordinal and a column name, and createTable lays the columns out in that same
 * order. bindValues writes an entity's fields into statement parameters in that order. readEntity
 * builds or refills an entity from cursor columns starting at an offset. After an insert the new
 * row id is written back into the entity, and later updates and deletes find the row by it.
 */
package com.fendavio.vck.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "VIDEO_CACHE_DAO".
*/
public class VideoCacheDaoDao extends AbstractDao<VideoCacheDao, Long> {

    /**
     * Must equal the quoted table name hard-coded in createTable and dropTable.
     */
    public static final String TABLENAME = "VIDEO_CACHE_DAO";

    /**
     * Properties of entity VideoCacheDao.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor column offset used by readEntity and one less than the bind
         * index in bindValues. The order here, the CREATE TABLE order and the entity constructor
         * order must stay the same.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VideoId = new Property(1, String.class, "videoId", false, "VIDEO_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property ImgDownUrl = new Property(3, String.class, "imgDownUrl", false, "IMG_DOWN_URL");
        public final static Property ImgLocalPath = new Property(4, String.class, "imgLocalPath", false, "IMG_LOCAL_PATH");
        public final static Property DoweUrl = new Property(5, String.class, "doweUrl", false, "DOWE_URL");
        public final static Property FileLocalPath = new Property(6, String.class, "fileLocalPath", false, "FILE_LOCAL_PATH");
        public final static Property IsOver = new Property(7, Boolean.class, "isOver", false, "IS_OVER");
        public final static Property IsPause = new Property(8, Boolean.class, "isPause", false, "IS_PAUSE");
        public final static Property IsEncrypt = new Property(9, Boolean.class, "isEncrypt", false, "IS_ENCRYPT");
        public final static Property CurrentSize = new Property(10, long.class, "currentSize", false, "CURRENT_SIZE");
        public final static Property MaxSize = new Property(11, long.class, "maxSize", false, "MAX_SIZE");
    }


    public VideoCacheDaoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used by DaoSession, which passes a config already given its identity scope.
     */
    public VideoCacheDaoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // VIDEO_ID and NAME are UNIQUE, so no two rows may share either value; CURRENT_SIZE and
        // MAX_SIZE are NOT NULL to match their primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_CACHE_DAO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VIDEO_ID\" TEXT UNIQUE ," + // 1: videoId
                "\"NAME\" TEXT UNIQUE ," + // 2: name
                "\"IMG_DOWN_URL\" TEXT," + // 3: imgDownUrl
                "\"IMG_LOCAL_PATH\" TEXT," + // 4: imgLocalPath
                "\"DOWE_URL\" TEXT," + // 5: doweUrl
                "\"FILE_LOCAL_PATH\" TEXT," + // 6: fileLocalPath
                "\"IS_OVER\" INTEGER," + // 7: isOver
                "\"IS_PAUSE\" INTEGER," + // 8: isPause
                "\"IS_ENCRYPT\" INTEGER," + // 9: isEncrypt
                "\"CURRENT_SIZE\" INTEGER NOT NULL ," + // 10: currentSize
                "\"MAX_SIZE\" INTEGER NOT NULL );"); // 11: maxSize
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_CACHE_DAO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoCacheDao entity) {
        // Statements may be reused across entities, so clearing first makes a null field leave its
        // parameter NULL rather than keep a value bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite parameters count from 1, so ordinal 0 binds at 1; a null id stays NULL and
            // the AUTOINCREMENT key supplies one on insert.
            stmt.bindLong(1, id);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(2, videoId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String imgDownUrl = entity.getImgDownUrl();
        if (imgDownUrl != null) {
            stmt.bindString(4, imgDownUrl);
        }
 
        String imgLocalPath = entity.getImgLocalPath();
        if (imgLocalPath != null) {
            stmt.bindString(5, imgLocalPath);
        }
 
        String doweUrl = entity.getDoweUrl();
        if (doweUrl != null) {
            stmt.bindString(6, doweUrl);
        }
 
        String fileLocalPath = entity.getFileLocalPath();
        if (fileLocalPath != null) {
            stmt.bindString(7, fileLocalPath);
        }
 
        Boolean isOver = entity.getIsOver();
        if (isOver != null) {
            // Booleans are stored as 1 or 0 in INTEGER columns; a null flag leaves the column
            // NULL.
            stmt.bindLong(8, isOver ? 1L: 0L);
        }
 
        Boolean isPause = entity.getIsPause();
        if (isPause != null) {
            stmt.bindLong(9, isPause ? 1L: 0L);
        }
 
        Boolean isEncrypt = entity.getIsEncrypt();
        if (isEncrypt != null) {
            stmt.bindLong(10, isEncrypt ? 1L: 0L);
        }
        // The primitive sizes are always bound, matching their NOT NULL columns.
        stmt.bindLong(11, entity.getCurrentSize());
        stmt.bindLong(12, entity.getMaxSize());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoCacheDao entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(2, videoId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String imgDownUrl = entity.getImgDownUrl();
        if (imgDownUrl != null) {
            stmt.bindString(4, imgDownUrl);
        }
 
        String imgLocalPath = entity.getImgLocalPath();
        if (imgLocalPath != null) {
            stmt.bindString(5, imgLocalPath);
        }
 
        String doweUrl = entity.getDoweUrl();
        if (doweUrl != null) {
            stmt.bindString(6, doweUrl);
        }
 
        String fileLocalPath = entity.getFileLocalPath();
        if (fileLocalPath != null) {
            stmt.bindString(7, fileLocalPath);
        }
 
        Boolean isOver = entity.getIsOver();
        if (isOver != null) {
            stmt.bindLong(8, isOver ? 1L: 0L);
        }
 
        Boolean isPause = entity.getIsPause();
        if (isPause != null) {
            stmt.bindLong(9, isPause ? 1L: 0L);
        }
 
        Boolean isEncrypt = entity.getIsEncrypt();
        if (isEncrypt != null) {
            stmt.bindLong(10, isEncrypt ? 1L: 0L);
        }
        stmt.bindLong(11, entity.getCurrentSize());
        stmt.bindLong(12, entity.getMaxSize());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoCacheDao readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, e.g. 0 for a plain query, so
        // IS_OVER is read from column offset + 7.
        VideoCacheDao entity = new VideoCacheDao( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // videoId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imgDownUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imgLocalPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // doweUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fileLocalPath
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isOver
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isPause
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isEncrypt
            cursor.getLong(offset + 10), // currentSize
            cursor.getLong(offset + 11) // maxSize
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoCacheDao entity, int offset) {
        // Refills an existing instance in place from the same column layout instead of allocating
        // a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImgDownUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImgLocalPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDoweUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileLocalPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsOver(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setIsPause(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setIsEncrypt(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setCurrentSize(cursor.getLong(offset + 10));
        entity.setMaxSize(cursor.getLong(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VideoCacheDao entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity so later updates and deletes can
        // match the row; the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VideoCacheDao entity) {
        // A null entity and an unsaved one both yield null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(VideoCacheDao entity) {
        // Unlike getKey, this reads from the entity directly, so the entity must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    

}
