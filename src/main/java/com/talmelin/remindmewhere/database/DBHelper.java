/*
 * Manages one SQLite table, forgot_img, which stores an image blob, an item name, a place and a
 * date string under an autoincrement id. Callers get a database from the helper and pass it to the
 * query, update and delete methods. insertRecord opens its own writable database instead of using
 * the one it is given.
 */
package com.talmelin.remindmewhere.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "FORGOTITEM.DB";
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "forgot_img";

    /**
     * Code elsewhere reads columns by index, so the order here matters; the name column is spelled
     * itmeName and every query and ContentValues key must use that spelling.
     */
    public static final String CREATE_TABLE = "CREATE TABLE "
            + TABLE_NAME + "(id INTEGER PRIMARY KEY AUTOINCREMENT, image BLOB NOT NULL, itmeName TEXT NULL, itemPlace TEXT NULL, currentDate TEXT NULL)";

    Context context;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        // The log line runs on every construction; SQLiteOpenHelper opens or creates the file only
        // when a database is first requested.
        Log.e("DATABASE OPERATION", "Database Created / Opend.....");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);

    }

    public void insertRecord(byte[] img, String itemname, String itemplace, String reminderDate, SQLiteDatabase sqLiteDatabase) {

        try {
            SQLiteDatabase dbb = this.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("image", img);
            contentValues.put("itmeName", itemname);
            contentValues.put("itemPlace", itemplace);
            contentValues.put("currentDate", reminderDate);

            dbb.insert(TABLE_NAME, null, contentValues);
        } catch (Exception e) {
            Log.e("TAG", e.toString());

        }

    }

    public Cursor getFilterRecord(String name, SQLiteDatabase sqLiteDatabase) {
        String selectQuery = "select * from " + TABLE_NAME + " where itmeName = ?";
        // The name is bound as a parameter, so quotes or other SQL characters in it are matched as
        // plain text.
        return sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(name)});
    }

    public void updateRecords(int id, byte[] image, String itemName, String ItemPlace,String date, SQLiteDatabase sqLiteDatabase) {
        // updating row
        ContentValues contentValues = new ContentValues();
        // The id is written with the same value the where clause matches on, so the key stays
        // unchanged.
        contentValues.put("id", id);
        contentValues.put("image", image);
        contentValues.put("itmeName", itemName);
        contentValues.put("itemPlace", ItemPlace);
        contentValues.put("currentDate", date);


        // If no row has this id, no row is changed.
        sqLiteDatabase.update(TABLE_NAME, contentValues, "id=?", new String[]{String.valueOf(id)});
    }

    public void delete(int id, SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.delete(TABLE_NAME, "id=?", new String[]{String.valueOf(id)});
    }

    public Cursor getAllRecords(SQLiteDatabase sqLiteDatabase) {
        return sqLiteDatabase.rawQuery("select * from " + TABLE_NAME, null);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored reminder is lost when the version goes up, because the table is dropped and
        // then rebuilt empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
