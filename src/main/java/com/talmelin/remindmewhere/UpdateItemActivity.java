/*
 * Edit screen for one reminder, whose id, photo bytes, name and place all arrive as intent extras.
 * The id and image are captured as final locals, so the click listener writes back the same row
 * and the same photo with the edited name and place. After the write it starts the list activity,
 * which reloads from the database to show the change.
 */
package com.talmelin.remindmewhere;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.talmelin.remindmewhere.database.DBHelper;

import java.text.DateFormat;
import java.util.Date;

/**
 * Shows the reminder that CustomAdaptor.update hands on in the extras ID, IMAGE, ITEMNAME and
 * ITEMPLACE. Its button saves the edited name and place, with the same image and today's date,
 * and opens the list again.
 */
public class UpdateItemActivity extends AppCompatActivity {

    ImageView imageView;
    EditText itemNameEditText;
    EditText itemPlaceEditText;
    Button updateButton;
    DBHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_item);
        imageView = findViewById(R.id.imageview);
        itemNameEditText = findViewById(R.id.editItemName);
        itemPlaceEditText = findViewById(R.id.editItemPlace);
        updateButton = findViewById(R.id.updateButton);

        // A missing ID extra falls back to 0, and 0 is then passed to updateRecords.
        final int id = getIntent().getIntExtra("ID", 0);
        final byte[] image = getIntent().getByteArrayExtra("IMAGE");
        // decodeByteArray needs the bytes, so the IMAGE extra must be present; if it is missing,
        // image.length throws before the screen is shown.
        imageView.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        itemNameEditText.setText(getIntent().getStringExtra("ITEMNAME"));
        itemPlaceEditText.setText(getIntent().getStringExtra("ITEMPLACE"));

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new helper is opened on each click and closed right after the single write.
                dbHelper = new DBHelper(UpdateItemActivity.this);
                // The date is today's, in the default locale's default date style; the update test
                // compares it with the same DateFormat call.
                String date = DateFormat.getDateInstance().format(new Date());
                dbHelper.updateRecords(id, image, itemNameEditText.getText().toString(),
                        itemPlaceEditText.getText().toString(), date, dbHelper.getWritableDatabase());
                dbHelper.close();
                Intent intent = new Intent(UpdateItemActivity.this, ImageDetailListviewActivity.class);
                // No finish() follows, so this screen stays under the newly started list.
                startActivity(intent);
            }
        });
    }
}
