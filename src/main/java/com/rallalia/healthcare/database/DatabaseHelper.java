/*
 * Keeps a local SQLite database with four tables: menus, sub-menus, notifications and product
 * quantities per warehouse. One shared helper instance is handed out by getInstance. The tables
 * are created once, when the database file is first opened, and the remaining methods either
 * update one product quantity or delete rows. Each method opens the writable database through the
 * inherited getWritableDatabase. Only updateQTY closes it afterwards, and the next call reopens
 * it.
 */
package com.rallalia.healthcare.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHelper";
    private Context context;
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases instead of
     * onCreate. onUpgrade here has an empty body, so changed table definitions reach only newly
     * created databases.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "localDatabase";

    private static final String KEY_productName = "productName";
    private static final String KEY_werehouseName = "werehouseName";
    private static final String KEY_product_qty = "product_qty";
    private static final String KEY_menuName = "menuName";
    private static final String KEY_title = "title";
    private static final String KEY_pageUrl = "pageUrl";
    private static final String KEY_viewRight = "viewRight";
    private static final String KEY_editRight = "editRight";
    private static final String KEY_deleteRight = "deleteRight";
    private static final String KEY_imgAttachmentFilePath = "imgAttachmentFilePath";

    private static final String KEY_subMenuName = "submenuName";
    private static final String KEY_pageUrl1 = "pageUrl1";
    private static final String KEY_viewRight1 = "viewRight1";
    private static final String KEY_editRight1 = "editRight1";
    private static final String KEY_deleteRight1 = "deleteRight1";
    private static final String KEY_imgAttachmentFilePath1 = "imgAttachmentFilePath1";
    private static final String KEY_asset_name = "asset_name";
    private static final String KEY_id = "id";
    private static final String TABLE_ProductMaster = "productMaster";

    private static final String TABLE_MENULIST = "MemuList";

    private static final String TABLE_SUB_MENULIST = "SUBMemuList";
    private static DatabaseHelper sInstance;

    private static final String LOG = "DatabaseHelper";

    private static final String NOTIFICATION_TABLE = "notification_Table";


    private static final String KEY_ID = "ID";
    private static final String KEY_NOTIFICATION_TITLE = "title";
    private static final String KEY_NOTIFICATION_STATUS = "status";
    private static final String KEY_NOTIFICATION_MESSAGE = "message";
    private static final String KEY_NOTIFICATIONTYPE = "notificationType";
    private static final String KEY_PONO = "pono";

    private static final String TIMESTAMP = "timestamp";

    private static final String TIMESTAMP_SORTING = "timestamp_sorting";

    /**
     * id is the text primary key, so inserting a second row with an existing id fails. product_qty
     * is declared TEXT, so numbers stored in it are read back as text.
     */
    private static final String CREATE_TABLE_productMaster = "CREATE TABLE "
            + TABLE_ProductMaster
            + "("
            + KEY_id
            + " TEXT PRIMARY KEY,"
            + KEY_productName
            + " TEXT,"
            + KEY_werehouseName
            + " TEXT,"
            + KEY_product_qty
            + " TEXT)";



    /**
     * menuName is the primary key, so each menu name can appear at most once.
     */
    private static final String CREATE_TABLE_MENULIST = "CREATE TABLE " +
            TABLE_MENULIST
            + "("
            + KEY_menuName
            + " TEXT PRIMARY KEY,"
            + KEY_title
            + " TEXT,"
            + KEY_pageUrl
            + " TEXT,"
            + KEY_viewRight
            + " TEXT,"
            + KEY_editRight
            + " TEXT," + KEY_deleteRight
            + " TEXT," + KEY_imgAttachmentFilePath
            + " TEXT"
            + ")";


    /**
     * SQLite treats an INTEGER PRIMARY KEY as the row id and fills it automatically when an insert
     * leaves it out. The menuName column links a row to its menu only by value; with no REFERENCES
     * clause, SQLite does not check that the menu exists.
     */
    private static final String CREATE_TABLE_SUB_MENULIST = "CREATE TABLE " +
            TABLE_SUB_MENULIST
            + "("
            + KEY_ID
            + " INTEGER PRIMARY KEY,"
            + KEY_subMenuName
            + " TEXT,"
            + KEY_pageUrl1
            + " TEXT,"
            + KEY_viewRight1
            + " TEXT,"
            + KEY_editRight1
            + " TEXT," + KEY_deleteRight1
            + " TEXT," + KEY_imgAttachmentFilePath1
            + " TEXT,"
            + KEY_menuName
            + " TEXT" // Foreign key of MEMU Table
            + ")";

    /**
     * Holds the time twice: timestamp as text and timestamp_sorting as an integer. An ORDER BY on
     * the integer column compares the values as numbers.
     */
    private static final String CREATE_TABLE_NOTIFICATION = "CREATE TABLE " +
            NOTIFICATION_TABLE
            + "("
            + KEY_ID
            + " INTEGER PRIMARY KEY,"
            + KEY_NOTIFICATION_TITLE
            + " TEXT,"
            + KEY_NOTIFICATION_MESSAGE
            + " TEXT,"
            + KEY_NOTIFICATION_STATUS
            + " TEXT,"
            + KEY_PONO
            + " TEXT,"
            + TIMESTAMP
            + " TEXT,"
            + TIMESTAMP_SORTING
            + " INTEGER,"
            + KEY_NOTIFICATIONTYPE
            + " TEXT "
            + ")";



    /**
     * synchronized stops two threads that call at the same moment from each building an instance.
     * Keeping the application context means the singleton does not hold on to an Activity after
     * that Activity is destroyed.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        Log.v("DatabaseHelper", "DATABASE_VERSION: " + DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper runs this only when the database file does not exist yet, during the first
     * getWritableDatabase or getReadableDatabase call. The creation order does not matter because
     * no table declares a reference to another.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_TABLE_MENULIST);
        db.execSQL(CREATE_TABLE_SUB_MENULIST);
        db.execSQL(CREATE_TABLE_NOTIFICATION);
        db.execSQL(CREATE_TABLE_productMaster);
        Log.v("DatabaseHelper", "Oncreate ");
    }

    /**
     * Sets the quantity on every row that matches both the product and the warehouse; when no row
     * matches, nothing is inserted. The double goes into a TEXT column, so SQLite stores its text
     * form: 2.5 becomes '2.5'. A null name passes through String.valueOf(Object) as the
     * four-letter string "null".
     */
    public void updateQTY(String productName, String werehouseName, double product_qty) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_product_qty, product_qty);

        // updating row
        db.update(TABLE_ProductMaster, values, KEY_productName + " =? AND " + KEY_werehouseName + "=?",
                new String[]{String.valueOf(productName), String.valueOf(werehouseName)});
        // This closes the shared connection; later calls reopen it through getWritableDatabase.
        db.close();

    }

    /**
     * Matches on product name alone, so the product's rows are removed for every warehouse.
     */
    public void deleteProductTablerow(String productName) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_ProductMaster, KEY_productName + " =?", new String[]{String.valueOf(productName)});
    }

    /**
     * A null where clause deletes every row, while the table itself remains.
     */
    public void deleteProductTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_ProductMaster, null, null);
    }

    /**
     * The pattern uses a 24-hour clock and zero-padded fields ordered from largest to smallest, so
     * the resulting strings sort in time order.
     */
    private String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Clears only the menu table; sub-menu rows that name these menus stay until
     * deleteSubMenuTable is called.
     */
    public void deleteMenuTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_MENULIST, null, null);
    }

    public void deleteNotificationTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(NOTIFICATION_TABLE, null, null);
    }

    public void deleteSubMenuTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SUB_MENULIST, null, null);
    }
}
