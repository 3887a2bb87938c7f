/*
 * Loads every reminder row from the database once, in onCreate, and copies each row into a
 * ReminderModel. It then hands the filled list to CustomAdaptor to show in the ListView. The list
 * is never reloaded while this activity lives, so the update and delete flows start a new instance
 * of it to show their changes.
 */
package com.talmelin.remindmewhere;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.talmelin.remindmewhere.adaptor.CustomAdaptor;
import com.talmelin.remindmewhere.database.DBHelper;
import com.talmelin.remindmewhere.model.ReminderModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher screen: lists every stored reminder through CustomAdaptor.
 */
public class ImageDetailListviewActivity extends AppCompatActivity {

    ListView listView;
    DBHelper dbHelper;
    SQLiteDatabase sqLiteDatabase;
    /**
     * Starts empty and is filled only in onCreate, so an empty table leaves an empty list rather
     * than null.
     */
    List<ReminderModel> reminderModelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail_listview);
        listView = findViewById(R.id.listview);

        dbHelper = new DBHelper(this);
        sqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = dbHelper.getAllRecords(sqLiteDatabase);

        // Columns by index, in CREATE_TABLE order: 0 id, 1 image, 2 itmeName, 3 itemPlace.
        while (cursor.moveToNext()) {
            ReminderModel reminderModel = new ReminderModel();
            reminderModel.id = cursor.getInt(0);
            reminderModel.image = cursor.getBlob(1);
            reminderModel.itmeName = cursor.getString(2);
            reminderModel.itemPlace = cursor.getString(3);
            reminderModelList.add(reminderModel);
        }
        // Both cursor and helper can be closed before setAdapter because every row was already
        // copied into reminderModelList, and the adapter receives only that list.
        cursor.close();
        dbHelper.close();

        listView.setAdapter(new CustomAdaptor(this, reminderModelList));
    }
}
