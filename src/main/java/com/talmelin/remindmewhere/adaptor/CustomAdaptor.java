/*
 * Binds a list of ReminderModel entries to list rows that show a thumbnail, the item name and the
 * place, each with an icon that opens an update/delete popup. Tapping the icon stores that row's
 * name and id in shared fields. The popup actions then query DBHelper for every row with that name
 * and use moveToTappedRow to pick the one with the stored id. Update copies that row's columns
 * into an Intent for UpdateItemActivity. Delete asks for confirmation, removes the row by id and
 * opens ImageDetailListviewActivity.
 */
package com.talmelin.remindmewhere.adaptor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talmelin.remindmewhere.ImageDetailListviewActivity;
import com.talmelin.remindmewhere.R;
import com.talmelin.remindmewhere.UpdateItemActivity;
import com.talmelin.remindmewhere.database.DBHelper;
import com.talmelin.remindmewhere.model.ReminderModel;

import java.util.List;

public class CustomAdaptor extends BaseAdapter {

    Context customContext;
    LayoutInflater layoutInflater;
    /**
     * Replaced on each update or delete call; delete's dialog callbacks read whichever helper and
     * database are stored here when they run.
     */
    DBHelper dbHelper;
    SQLiteDatabase sqLiteDatabase;
    String name;
    /**
     * Id of the row whose icon was last tapped; it stays 0 until the first tap, and
     * moveToTappedRow compares query results against it.
     */
    int id = 0;
    List<ReminderModel> customReminderModelList;


    public CustomAdaptor(Context context, List<ReminderModel> reminderModelList) {
        customContext = context;
        customReminderModelList = reminderModelList;
        layoutInflater = (LayoutInflater) customContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // One row per model, so an empty list shows no rows.
        return customReminderModelList.size();


    }

    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        final ViewHolder viewHolder = new ViewHolder();

        convertView = layoutInflater.inflate(R.layout.row_detail_view_list, null);
        viewHolder.itemImage = convertView.findViewById(R.id.imageview);
        viewHolder.itemNameTextView = convertView.findViewById(R.id.textItemName);
        viewHolder.ItemPlaceTextView = convertView.findViewById(R.id.textItemPlace);
        viewHolder.updateIcon = convertView.findViewById(R.id.updateicons);


        // Scale the stored image down to a 150x150 thumbnail for the row
        byte[] imageData = customReminderModelList.get(position).image;
        // The whole blob is decoded and forced to 150x150 without keeping its shape, so a 300x150
        // photo ends up squashed to half its width.
        Bitmap thumbnail=Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(imageData,0,imageData.length), 150, 150, true);
        viewHolder.itemImage.setImageBitmap(thumbnail);

        viewHolder.itemNameTextView.setText(customReminderModelList.get(position).itmeName);
        viewHolder.ItemPlaceTextView.setText(customReminderModelList.get(position).itemPlace);

        viewHolder.updateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup actions look the row up again by item name, and among the rows that
                // share it act on the one with the tapped row's id.
                name = customReminderModelList.get(position).itmeName;
                id = customReminderModelList.get(position).id;

                // The popup is anchored to this row's icon, so it opens beside the row that was
                // tapped.
                PopupMenu popup = new PopupMenu(customContext, viewHolder.updateIcon, Gravity.FILL_HORIZONTAL);
                MenuInflater inflater = popup.getMenuInflater();

                inflater.inflate(R.menu.popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Only the two ids from R.menu.popup_menu lead to an action; both pass the
                        // name captured by the tap.
                        switch (item.getItemId()) {
                            case R.id.update:
                                update(name);
                                return true;
                            case R.id.delete:
                                delete(name);
                                return true;
                        }

                        return onMenuItemClick(item);
                    }
                });
                popup.show();

            }
        });


        return convertView;
    }

    public void update(String name) {

        Intent intent = new Intent(customContext, UpdateItemActivity.class);

        dbHelper = new DBHelper(customContext);
        sqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = dbHelper.getFilterRecord(name, sqLiteDatabase);

        // If no row with the tapped id comes back, no activity starts, but the cursor and helper
        // are still closed below.
        if (moveToTappedRow(cursor)) {

            // The indices follow the CREATE_TABLE column order that select * returns: id, image,
            // itmeName, itemPlace, currentDate; currentDate is not passed on.
            int id = cursor.getInt(0);
            byte[] image = cursor.getBlob(1);
            String itemname = cursor.getString(2);
            String itemPlace = cursor.getString(3);

            intent.putExtra("ID", id);
            intent.putExtra("IMAGE", image);
            intent.putExtra("ITEMNAME", itemname);
            intent.putExtra("ITEMPLACE", itemPlace);

            customContext.startActivity(intent);

        }
        cursor.close();
        dbHelper.close();

    }

    /** Moves the cursor to the row whose id is the tapped row's, if the query returned it. */
    boolean moveToTappedRow(Cursor cursor) {
        // The cursor starts before the first row. For example, with rows 3 and 7 both named "keys"
        // and row 7 tapped, the first step reads 3 and moves on, and the second reads 7 and
        // returns true with the cursor left on row 7.
        while (cursor.moveToNext()) {
            if (cursor.getInt(0) == id) {
                return true;
            }
        }
        return false;
    }

    public void delete(String name) {


        dbHelper = new DBHelper(customContext);
        sqLiteDatabase = dbHelper.getWritableDatabase();
        Cursor cursor = dbHelper.getFilterRecord(name, sqLiteDatabase);

        if (moveToTappedRow(cursor)) {

            // A match means the row's id already equals the field, so this keeps the same value.
            id = cursor.getInt(0);

        }
        // Only the cursor is closed here; the helper stays open because the YES callback still
        // uses sqLiteDatabase.
        cursor.close();

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(customContext);
        alertDialog.setTitle("Confirm Delete");
        alertDialog.setMessage("Are you sure to delete this? " + name);
        alertDialog.setIcon(R.drawable.ic_delete_black_24dp);
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Deleting by id removes just the tapped row, even when other rows share its name.
                dbHelper.delete(id, sqLiteDatabase);
                Toast.makeText(customContext, "Your Item Has Been Deleted", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(customContext, ImageDetailListviewActivity.class);
                customContext.startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Closes the helper once the dialog goes, whichever way it is answered.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dbHelper.close();
            }
        });
        alertDialog.show();


    }


    /**
     * Holds the four views of one row; getView fills a new one on each call.
     */
    public class ViewHolder {

        ImageView itemImage;
        TextView itemNameTextView;
        TextView ItemPlaceTextView;
        ImageView updateIcon;

    }


}
