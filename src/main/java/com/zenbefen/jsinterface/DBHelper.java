/*
 * Keeps a local SQLite cache behind one shared helper. getInstance creates the helper once and
 * opens a writable database, whose handle sits in a static field that every other method uses, so
 * getInstance must run before any of them. The five tables built from QueryManager hold JSON
 * responses per menu and request type, hotel JSON, item rows, template elements and a backlog of
 * menu entries. Inserts report success as a boolean from the row id, updates and deletes return
 * row counts, and the readers return a string, "ERROR", null or a list.
 */
package com.zenbefen.jsinterface;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenbefen.data.Item;
import com.zenbefen.utils.ZenbefenGlobal;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Static so every method shares the one connection opened in initDatabase; it stays null until
     * getInstance has run once.
     */
    private static SQLiteDatabase mDatabase;
    private static DBHelper sInstance;
    private static final String DATABASE_NAME = "ZenbefenDB";
    private static final int DATABASE_VERSION = 1;

    /**
     * Synchronized so two threads arriving first at once cannot both build a helper; later calls
     * return the same instance and ignore the context they pass.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DBHelper(context, DATABASE_NAME);
            // The database is opened eagerly here, so the first getInstance call also creates the
            // tables through onCreate when the database file is new.
            sInstance.initDatabase();
        }
        return sInstance;
    }

    private DBHelper(Context context, String databaseName) {
        super(context, databaseName, null, DATABASE_VERSION);
    }

    private void initDatabase() {
        mDatabase = getWritableDatabase();
    }

    /**
     * This is called only once when your database file does not exists and it
     * creates the new table
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(QueryManager.CREATE_JSON_DATA);
        database.execSQL(QueryManager.CREATE_BACKLOG);
        database.execSQL(QueryManager.CREATE_HOTEL_INFO);
        database.execSQL(QueryManager.CREATE_ITEM_INFO);
        database.execSQL(QueryManager.CREATE_TEMPLATE_INFO);
    }

    /**
     * With an empty body, raising DATABASE_VERSION leaves existing tables as they are; onCreate
     * runs only for a new database file, so changed CREATE statements reach only new files.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Insert the json response to local database
     *
     * @param value
     * @return boolean value
     */
    public boolean insertJSONData(String menuID, String requestType, String timeStamp, String value) {
        boolean isInserted = false;
        ContentValues cv = new ContentValues();
        cv.put("time_stamp", timeStamp);
        cv.put("json_string", value);
        cv.put("menu_id", menuID);
        cv.put("request_type", requestType);
        // insert returns the new row id, or -1 on failure such as a null value for a not null
        // column, and -1 becomes false. No uniqueness is checked, so a second insert for the same
        // menu and request type adds another row.
        long rc = mDatabase.insert("json_data", null, cv);
        if (rc != -1)
            isInserted = true;
        return isInserted;
    }

    public boolean insertItemInfo(String itemId, String itemUrl) {
        boolean isInserted = false;
        ContentValues cv = new ContentValues();
        cv.put("item_id", itemId);
        // The key from ZenbefenGlobal must equal the item_url column of item_info, or the insert
        // fails and returns false.
        cv.put(ZenbefenGlobal.ITEM_URL, itemUrl);
        long rc = mDatabase.insert("item_info", null, cv);
        if (rc != -1) {
            isInserted = true;
        }
        return isInserted;
    }

    /**
     * Insert the json response of get hotel_info to local database
     *
     * @param value
     * @return boolean value
     */
    public boolean insertJSONInHotelInfo(String hotelID, String timeStamp, String value) {
        boolean isInserted = false;
        ContentValues cv = new ContentValues();
        cv.put("time_stamp", timeStamp);
        cv.put("json_string", value);
        cv.put("hotel_id", hotelID);
        // hotel_id is not unique, so repeated inserts for one hotel accumulate, and
        // getHotelInfoJSON returns the last one it reads.
        long rc = mDatabase.insert("hotel_info", null, cv);
        if (rc != -1)
            isInserted = true;
        return isInserted;
    }

    /**
     * Insert a backlog entry for the given item to local database
     *
     * @param item
     * @return boolean value
     */

    public boolean insertBackLogEntry(Item item) {
        boolean isInserted = false;
        ContentValues cv = new ContentValues();
        // backlog has no id column, so these three values (not image_url) are what
        // deleteBacklogEntry later matches on.
        cv.put("menu_id", item.getMenu_id());
        cv.put("parent_id", item.getParent_id());
        cv.put("menu_sequence", item.getMenu_sequence());
        cv.put("image_url", item.getMenu_image());

        long rc = mDatabase.insert("backlog", null, cv);
        if (rc != -1)
            isInserted = true;

        return isInserted;
    }

    public String getJsonDataWhere(String menuID, String reqType) {
        // Stays "ERROR" both when no row matches and when reading fails, so the result alone does
        // not tell a miss from a failure.
        String jsonData = "ERROR";
        Cursor mCursor = mDatabase.rawQuery(
                "Select * From json_data Where menu_id = ? And request_type = ?", new String[]{menuID, reqType});
        mCursor.moveToFirst();
        try {
            if (mCursor != null && mCursor.getCount() > 0) {
                // With several matching rows each pass overwrites jsonData, so the value from the
                // last row visited wins; rows A then B return B.
                do {
                    jsonData = mCursor.getString(mCursor
                            .getColumnIndex("json_string"));
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            jsonData = "ERROR";
            e.printStackTrace();
        } finally {
            mCursor.close();
        }
        return jsonData;
    }

    public String getHotelInfoJSON(String hotelID) {
        String jsonData = "ERROR";
        Cursor mCursor = mDatabase.rawQuery(
                "Select * From hotel_info Where hotel_id = ?", new String[]{hotelID}
        );
        mCursor.moveToFirst();
        try {
            if (mCursor != null && mCursor.getCount() > 0) {
                do {
                    jsonData = mCursor.getString(mCursor
                            .getColumnIndex("json_string"));
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            jsonData = "ERROR";
            e.printStackTrace();
        } finally {
            mCursor.close();
        }
        return jsonData;
    }


    /**
     * Overwrites json_string and time_stamp on every row with this menu and request type and
     * returns how many changed; 0 means no row exists yet for that pair.
     */
    public int updateJSONData(String menuId, String reqType, String timeStamp, String data) {

        ContentValues vals = new ContentValues();
        vals.put("json_string", data);
        vals.put("time_stamp", timeStamp);
        String whereClause = "menu_id = ? and request_type = ?";
        int rowsAffected = mDatabase.update("json_data",
                vals, whereClause, new String[]{menuId, reqType});

        return rowsAffected;
    }

    public String getTimeStampWhere(String menuID, String reqType) {
        // Starts null, so no match returns null while a read failure returns "ERROR"; as in
        // getJsonDataWhere, the last matching row's value wins.
        String timestamp = null;
        Cursor mCursor = mDatabase.rawQuery(
                "Select * From json_data Where menu_id = ? And request_type = ?", new String[]{menuID, reqType});
        mCursor.moveToFirst();
        try {
            if (mCursor != null && mCursor.getCount() > 0) {
                do {
                    timestamp = mCursor.getString(mCursor
                            .getColumnIndex("time_stamp"));
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            timestamp = "ERROR";
            e.printStackTrace();
        } finally {
            mCursor.close();
        }
        // Log rejects a null message, so no match is logged as "null"
        Log.i("Timestamp", String.valueOf(timestamp));
        return timestamp;
    }

    public int deleteBacklogEntry(Item item) {
        int rc = 0;
        // Deletes every backlog row equal in all three columns, so duplicates added by
        // insertBackLogEntry are removed together.
        String whereClause = "menu_id=? AND parent_id=? AND menu_sequence=?";

        rc = mDatabase.delete("backlog", whereClause, new String[]{
                item.getMenu_id(), item.getParent_id(), item.getMenu_sequence()
        });
        return rc;
    }

    public int deleteItem(Item item) {
        int rc = 0;
        // The item's image value is compared against item_url, the column that insertItemInfo
        // fills and isItemExist checks.
        String whereClause = "item_id = ? AND item_url = ?";

        rc = mDatabase.delete("item_info", whereClause, new String[]{
                item.getItem_id(), item.getItem_image()
        });
        return rc;
    }

    public boolean isItemExist(String itemId, String itemimage) {
        boolean isExist = false;
        Cursor mCursor = mDatabase.rawQuery(
                "Select * From item_info Where item_id = ? And item_url = ?", new String[]{itemId, itemimage});
        // Only the row count is read, so the cursor is never moved; one or more matches give true.
        if (mCursor.getCount() > 0)
            isExist = true;
        // Always call close() to release the cursor
        mCursor.close();
        return isExist;
    }

    public boolean insertTemplatesInfo(String templateId, String elementList) {
        boolean isInserted = false;
        ContentValues cv = new ContentValues();
        cv.put("template_id", templateId);
        cv.put("element", elementList);
        long rc = mDatabase.insert("template_info", null, cv);
        if (rc != -1) {
            isInserted = true;
        }
        return isInserted;
    }

    public ArrayList<Item> getAllElementWithTemplateID(String templateID) {
        // Returned empty when no row matches; if reading throws, the rows collected before the
        // error are still returned.
        ArrayList<Item> templateList = new ArrayList<Item>();
        Cursor mCursor = mDatabase.rawQuery(
                "Select * From template_info Where template_id = ?", new String[]{templateID});
        mCursor.moveToFirst();
        try {
            if (mCursor != null && mCursor.getCount() > 0) {
                do {
                    // Each Item carries only template_id and element; its other fields keep
                    // whatever new Item() gives them.
                    Item item = new Item();
                    item.setTemplate_id(mCursor.getString(mCursor
                            .getColumnIndex("template_id")));
                    item.setElement(mCursor.getString(mCursor.getColumnIndex("element")));
                    templateList.add(item);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mCursor.close();
        }
        return templateList;
    }

    public int deleteTemplateEntry(Item item) {
        int rc = 0;
        String whereClause = "template_id=? AND element=?";

        rc = mDatabase.delete("template_info", whereClause, new String[]{
                item.getTemplate_id(), item.getElement()
        });
        return rc;
    }
}
