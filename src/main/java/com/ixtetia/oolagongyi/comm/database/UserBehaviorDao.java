/*
 * Stores UserBehavior objects in the SQLite table USER_BEHAVIOR through greenDAO's AbstractDao,
 * keyed by a Long id held in the "_id" column. createTable and dropTable manage the schema. The
 * two bindValues methods copy an entity's 29 fields into positional statement parameters, and both
 * readEntity methods copy cursor columns back into an entity. Properties describes the same
 * columns for query building. One ordering ties every part together: column ordinal n in the
 * CREATE statement is Property ordinal n, cursor column offset+n and bind parameter n+1, so adding
 * or moving a column means changing all of them in step.
 */
package com.ixtetia.oolagongyi.comm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixtetia.oolagongyi.comm.beans.UserBehavior;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Entity type UserBehavior with a Long primary key. AbstractDao drives the overridden hooks below
 * during insert, load, refresh and key lookup.
 */
public class UserBehaviorDao extends AbstractDao<UserBehavior, Long> {

    /**
     * Same name as the quoted table literals in createTable and dropTable, which do not reference
     * this constant, so a rename has to touch all three places.
     */
    public static final String TABLENAME = "USER_BEHAVIOR";

    /**
     * Builds the DAO from table metadata alone, with no session attached.
     */
    public UserBehaviorDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also attaches the owning DaoSession, which AbstractDao keeps for session-level features.
     */
    public UserBehaviorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the table with 29 columns: a Long key and 28 TEXT columns with no NOT NULL
     * constraints, so every non-key field may be stored as NULL.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS \"USER_BEHAVIOR\"
        // (" and does nothing if the table already exists. With false it begins "CREATE TABLE
        // \"USER_BEHAVIOR\" (" and SQLite fails if the table is present.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" is declared INTEGER PRIMARY KEY, which in SQLite aliases the rowid, so inserting
        // with a NULL id makes SQLite assign the next row id. The column order here fixes the
        // ordinals used by every other method.
        db.execSQL("CREATE TABLE "
                + constraint
                + "\"USER_BEHAVIOR\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IMEI\" TEXT," + // 1: imei
                "\"TIMESTAMP\" TEXT," + // 2: timestamp
                "\"VERSION\" TEXT," + // 3: version
                "\"SYSTEM\" TEXT," + // 4: system
                "\"VSYSTEM\" TEXT," + // 5: vsystem
                "\"VPHONE\" TEXT," + // 6: vphone
                "\"CHANNEL\" TEXT," + // 7: channel
                "\"NET\" TEXT," + // 8: net
                "\"PAGE_TYPE\" TEXT," + // 9: pageType
                "\"PAGE_ID\" TEXT," + // 10: pageId
                "\"ACTION\" TEXT," + // 11: action
                "\"TEXT\" TEXT," + // 12: text
                "\"A1\" TEXT," + // 13: a1
                "\"A2\" TEXT," + // 14: a2
                "\"USER_ID\" TEXT," + // 15: userId
                "\"DURTIME\" TEXT," + // 16: durtime
                "\"PRODUCT_ID\" TEXT," + // 17: productId
                "\"PLATFORM\" TEXT," + // 18: platform
                "\"HREF\" TEXT," + // 19: href
                "\"EXTEND1\" TEXT," + // 20: extend1
                "\"EXTEND2\" TEXT," + // 21: extend2
                "\"EXTEND3\" TEXT," + // 22: extend3
                "\"EXTEND4\" TEXT," + // 23: extend4
                "\"EXTEND5\" TEXT," + // 24: extend5
                "\"EXTEND6\" TEXT," + // 25: extend6
                "\"EXTEND7\" TEXT," + // 26: extend7
                "\"EXTEND8\" TEXT," + // 27: extend8
                "\"EXTEND9\" TEXT);"); // 28: extend9
    }

    /**
     * Drops the table and all stored rows. With ifExists false the SQL is "DROP TABLE
     * \"USER_BEHAVIOR\"", which SQLite rejects when the table is absent.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_BEHAVIOR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBehavior entity) {
        // The statement is reused across entities, so bindings are cleared first. Without this, a
        // null field would keep the previous entity's value instead of being written as NULL.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, i.e. NULL, which lets SQLite pick the row id;
        // updateKeyAfterInsert then copies it back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Each null string is skipped, so its parameter stays NULL after clearBindings. Here, for
        // example, imei (column ordinal 1) goes to index 2.
        String imei = entity.getImei();
        if (imei != null) {
            stmt.bindString(2, imei);
        }

        String timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindString(3, timestamp);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(4, version);
        }

        String system = entity.getSystem();
        if (system != null) {
            stmt.bindString(5, system);
        }

        String vsystem = entity.getVsystem();
        if (vsystem != null) {
            stmt.bindString(6, vsystem);
        }

        String vphone = entity.getVphone();
        if (vphone != null) {
            stmt.bindString(7, vphone);
        }

        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(8, channel);
        }

        String net = entity.getNet();
        if (net != null) {
            stmt.bindString(9, net);
        }

        String pageType = entity.getPageType();
        if (pageType != null) {
            stmt.bindString(10, pageType);
        }

        String pageId = entity.getPageId();
        if (pageId != null) {
            stmt.bindString(11, pageId);
        }

        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(12, action);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(13, text);
        }

        String a1 = entity.getA1();
        if (a1 != null) {
            stmt.bindString(14, a1);
        }

        String a2 = entity.getA2();
        if (a2 != null) {
            stmt.bindString(15, a2);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(16, userId);
        }

        String durtime = entity.getDurtime();
        if (durtime != null) {
            stmt.bindString(17, durtime);
        }

        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(18, productId);
        }

        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(19, platform);
        }

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(20, href);
        }

        String extend1 = entity.getExtend1();
        if (extend1 != null) {
            stmt.bindString(21, extend1);
        }

        String extend2 = entity.getExtend2();
        if (extend2 != null) {
            stmt.bindString(22, extend2);
        }

        String extend3 = entity.getExtend3();
        if (extend3 != null) {
            stmt.bindString(23, extend3);
        }

        String extend4 = entity.getExtend4();
        if (extend4 != null) {
            stmt.bindString(24, extend4);
        }

        String extend5 = entity.getExtend5();
        if (extend5 != null) {
            stmt.bindString(25, extend5);
        }

        String extend6 = entity.getExtend6();
        if (extend6 != null) {
            stmt.bindString(26, extend6);
        }

        String extend7 = entity.getExtend7();
        if (extend7 != null) {
            stmt.bindString(27, extend7);
        }

        String extend8 = entity.getExtend8();
        if (extend8 != null) {
            stmt.bindString(28, extend8);
        }

        // extend9 is column ordinal 28, so it binds at the last index, 29.
        String extend9 = entity.getExtend9();
        if (extend9 != null) {
            stmt.bindString(29, extend9);
        }
    }

    @Override
    public Long getKey(UserBehavior entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserBehavior entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public UserBehavior readEntity(Cursor cursor, int offset) {
        // Arguments must follow the constructor's parameter order, which is the column order. Each
        // isNull check maps a SQL NULL to Java null instead of a converted value.
        UserBehavior entity = new UserBehavior(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // imei
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // timestamp
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // version
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // system
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // vsystem
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // vphone
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // channel
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // net
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // pageType
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // pageId
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // action
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // text
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // a1
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // a2
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // userId
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // durtime
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // productId
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // platform
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // href
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // extend1
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // extend2
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // extend3
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // extend4
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // extend5
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // extend6
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // extend7
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // extend8
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28) // extend9
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserBehavior entity, int offset) {
        // With offset 5, for example, the id comes from column 5 and extend9 from column 33.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImei(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimestamp(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVersion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSystem(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVsystem(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVphone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setChannel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNet(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPageType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPageId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAction(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setText(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setA1(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setA2(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUserId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDurtime(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setProductId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPlatform(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setHref(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setExtend1(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setExtend2(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setExtend3(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setExtend4(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setExtend5(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setExtend6(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setExtend7(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setExtend8(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setExtend9(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBehavior entity) {
        // Cleared for the same reuse reason as in the other bindValues.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String imei = entity.getImei();
        if (imei != null) {
            stmt.bindString(2, imei);
        }

        String timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindString(3, timestamp);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(4, version);
        }

        String system = entity.getSystem();
        if (system != null) {
            stmt.bindString(5, system);
        }

        String vsystem = entity.getVsystem();
        if (vsystem != null) {
            stmt.bindString(6, vsystem);
        }

        String vphone = entity.getVphone();
        if (vphone != null) {
            stmt.bindString(7, vphone);
        }

        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(8, channel);
        }

        String net = entity.getNet();
        if (net != null) {
            stmt.bindString(9, net);
        }

        String pageType = entity.getPageType();
        if (pageType != null) {
            stmt.bindString(10, pageType);
        }

        String pageId = entity.getPageId();
        if (pageId != null) {
            stmt.bindString(11, pageId);
        }

        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(12, action);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(13, text);
        }

        String a1 = entity.getA1();
        if (a1 != null) {
            stmt.bindString(14, a1);
        }

        String a2 = entity.getA2();
        if (a2 != null) {
            stmt.bindString(15, a2);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(16, userId);
        }

        String durtime = entity.getDurtime();
        if (durtime != null) {
            stmt.bindString(17, durtime);
        }

        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(18, productId);
        }

        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(19, platform);
        }

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(20, href);
        }

        String extend1 = entity.getExtend1();
        if (extend1 != null) {
            stmt.bindString(21, extend1);
        }

        String extend2 = entity.getExtend2();
        if (extend2 != null) {
            stmt.bindString(22, extend2);
        }

        String extend3 = entity.getExtend3();
        if (extend3 != null) {
            stmt.bindString(23, extend3);
        }

        String extend4 = entity.getExtend4();
        if (extend4 != null) {
            stmt.bindString(24, extend4);
        }

        String extend5 = entity.getExtend5();
        if (extend5 != null) {
            stmt.bindString(25, extend5);
        }

        String extend6 = entity.getExtend6();
        if (extend6 != null) {
            stmt.bindString(26, extend6);
        }

        String extend7 = entity.getExtend7();
        if (extend7 != null) {
            stmt.bindString(27, extend7);
        }

        String extend8 = entity.getExtend8();
        if (extend8 != null) {
            stmt.bindString(28, extend8);
        }

        // Last parameter, index 29, matching the 29 columns in createTable.
        String extend9 = entity.getExtend9();
        if (extend9 != null) {
            stmt.bindString(29, extend9);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(UserBehavior entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * One Property per column, giving the ordinal, Java type, entity field name, primary-key flag
     * and database column name. The ordinals 0 to 28 must equal the column positions in
     * createTable and the cursor offsets used in readEntity.
     */
    public static class Properties {
        /**
         * Only Id carries the primary-key flag. Its column is "_id", not "ID", so queries built
         * from this Property target the rowid alias.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Imei = new Property(1, String.class, "imei", false, "IMEI");
        public final static Property Timestamp = new Property(2, String.class, "timestamp", false, "TIMESTAMP");
        public final static Property Version = new Property(3, String.class, "version", false, "VERSION");
        public final static Property System = new Property(4, String.class, "system", false, "SYSTEM");
        public final static Property Vsystem = new Property(5, String.class, "vsystem", false, "VSYSTEM");
        public final static Property Vphone = new Property(6, String.class, "vphone", false, "VPHONE");
        public final static Property Channel = new Property(7, String.class, "channel", false, "CHANNEL");
        public final static Property Net = new Property(8, String.class, "net", false, "NET");
        public final static Property PageType = new Property(9, String.class, "pageType", false, "PAGE_TYPE");
        public final static Property PageId = new Property(10, String.class, "pageId", false, "PAGE_ID");
        public final static Property Action = new Property(11, String.class, "action", false, "ACTION");
        public final static Property Text = new Property(12, String.class, "text", false, "TEXT");
        /**
         * A1 and A2 use column names "A1" and "A2", which are kept as they stand and not derived
         * from any longer name.
         */
        public final static Property A1 = new Property(13, String.class, "a1", false, "A1");
        public final static Property A2 = new Property(14, String.class, "a2", false, "A2");
        public final static Property UserId = new Property(15, String.class, "userId", false, "USER_ID");
        public final static Property Durtime = new Property(16, String.class, "durtime", false, "DURTIME");
        public final static Property ProductId = new Property(17, String.class, "productId", false, "PRODUCT_ID");
        public final static Property Platform = new Property(18, String.class, "platform", false, "PLATFORM");
        public final static Property Href = new Property(19, String.class, "href", false, "HREF");
        public final static Property Extend1 = new Property(20, String.class, "extend1", false, "EXTEND1");
        public final static Property Extend2 = new Property(21, String.class, "extend2", false, "EXTEND2");
        public final static Property Extend3 = new Property(22, String.class, "extend3", false, "EXTEND3");
        public final static Property Extend4 = new Property(23, String.class, "extend4", false, "EXTEND4");
        public final static Property Extend5 = new Property(24, String.class, "extend5", false, "EXTEND5");
        public final static Property Extend6 = new Property(25, String.class, "extend6", false, "EXTEND6");
        public final static Property Extend7 = new Property(26, String.class, "extend7", false, "EXTEND7");
        public final static Property Extend8 = new Property(27, String.class, "extend8", false, "EXTEND8");
        /**
         * The highest ordinal is 28, so the table has 29 columns; a new column would take ordinal
         * 29 and bind index 30.
         */
        public final static Property Extend9 = new Property(28, String.class, "extend9", false, "EXTEND9");
    }

}
