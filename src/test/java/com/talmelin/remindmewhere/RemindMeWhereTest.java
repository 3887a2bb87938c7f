/*
 * Robolectric tests that run the real activities against the app's database, seeded before each
 * test with Keys in Drawer and then Passport in Safe, both sharing one small PNG. Helpers start
 * the list activity and force its rows to lay out. Other helpers read a row as "name in place",
 * pick Update or Delete from a row's popup menu, and press a dialog button. The tests cover
 * DBHelper's insert, filter and upgrade rules, and check that update and delete change the stored
 * rows and reopen the list.
 */
package com.talmelin.remindmewhere;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talmelin.remindmewhere.adaptor.CustomAdaptor;
import com.talmelin.remindmewhere.database.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class RemindMeWhereTest {

    DBHelper dbHelper;
    SQLiteDatabase db;
    byte[] photo;

    @Before
    public void storeTwoReminders() {
        // Built on the application context, so the rows inserted here are the ones the activities
        // under test read.
        dbHelper = new DBHelper(RuntimeEnvironment.getApplication());
        db = dbHelper.getWritableDatabase();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // A real 4x2 PNG, so the list and update screens can decode it into a bitmap.
        Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, stream);
        photo = stream.toByteArray();
        dbHelper.insertRecord(photo, "Keys", "Drawer", "1 Dec", db);
        dbHelper.insertRecord(photo, "Passport", "Safe", "2 Dec", db);
    }

    Activity start(Intent intent) {
        // setup() runs the lifecycle through resume, so onCreate has already loaded the rows when
        // the activity is returned.
        return Robolectric.buildActivity(ImageDetailListviewActivity.class, intent).setup().get();
    }

    ListView list(Activity activity) {
        ListView listView = activity.findViewById(R.id.listview);
        // Without populateItems the ListView has no child views under Robolectric, and getChildAt
        // would return null.
        shadowOf(listView).populateItems();
        return listView;
    }

    /**
     * Position is a child index and is valid only after list() has populated the rows; for the
     * first seeded row this returns "Keys in Drawer".
     */
    String row(ListView listView, int position) {
        return ((TextView) listView.getChildAt(position).findViewById(R.id.textItemName)).getText() + " in "
                + ((TextView) listView.getChildAt(position).findViewById(R.id.textItemPlace)).getText();
    }

    /** Clicks the icon of the row at position and picks menu item 0 (Update) or 1 (Delete). */
    void pick(ListView listView, int position, int item) {
        // The icon opens a popup whose content view is a ListView of menu items, so
        // performItemClick on it selects the item by position.
        listView.getChildAt(position).findViewById(R.id.updateicons).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, item, item);
    }

    void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Dialog button listeners run from a posted message, so the main looper is idled before
        // their effects are checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherListsStoredReminders() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.talmelin.remindmewhere");
        // Confirms that the manifest's launcher entry is the list activity, and starts it through
        // that same intent.
        assertEquals(ImageDetailListviewActivity.class.getName(), launcher.getComponent().getClassName());
        ListView listView = list(start(launcher));

        assertEquals(2, listView.getCount());
        assertEquals("Keys in Drawer", row(listView, 0));
        assertEquals("Passport in Safe", row(listView, 1));
        ImageView thumbnail = listView.getChildAt(0).findViewById(R.id.imageview);
        // The stored photo is only 4 pixels wide, but the thumbnail's bitmap is scaled to 150.
        assertEquals(150, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void insertWithoutImageStoresNothing() {
        dbHelper.insertRecord(null, "Umbrella", "Hall", "3 Dec", db);

        // A null image makes insertRecord store nothing, so the seeded count of 2 stays.
        assertEquals(2, dbHelper.getAllRecords(db).getCount());
    }

    @Test
    public void filterMatchesWholeNameOnly() {
        // Lower-case and trailing-space variants must not match "Keys"; only the seeded row, whose
        // place is Drawer, may.
        dbHelper.insertRecord(photo, "keys", "Car", "3 Dec", db);
        dbHelper.insertRecord(photo, "Keys ", "Car", "3 Dec", db);

        Cursor cursor = dbHelper.getFilterRecord("Keys", db);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        // Column 3 holds the place.
        assertEquals("Drawer", cursor.getString(3));
    }

    @Test
    public void deleteYesRemovesTheRowAndReopensTheList() {
        Activity activity = start(null);
        // Deletes row 0 (Keys) and confirms with the positive button.
        pick(list(activity), 0, 1);
        answer(DialogInterface.BUTTON_POSITIVE);

        assertEquals("Your Item Has Been Deleted", ShadowToast.getTextOfLatestToast());
        // The delete starts a new list activity, and running that intent shows the reloaded table
        // with only Passport left.
        ListView reopened = list(start(shadowOf(activity).getNextStartedActivity()));
        assertEquals(1, reopened.getCount());
        assertEquals("Passport in Safe", row(reopened, 0));
    }

    @Test
    public void deleteNoKeepsTheRow() {
        Activity activity = start(null);
        pick(list(activity), 1, 1);
        answer(DialogInterface.BUTTON_NEGATIVE);

        assertEquals(2, dbHelper.getAllRecords(db).getCount());
        // Declining must start no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void updateSavesTheEditsAndReopensTheList() {
        Activity activity = start(null);
        // Update on row 1 (Passport) starts UpdateItemActivity, which is built from that started
        // intent so it receives the extras.
        pick(list(activity), 1, 0);
        Activity update = Robolectric.buildActivity(UpdateItemActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) update.findViewById(R.id.editItemName)).setText("Visa");
        ((EditText) update.findViewById(R.id.editItemPlace)).setText("Desk");
        update.findViewById(R.id.updateButton).performClick();

        Cursor cursor = dbHelper.getFilterRecord("Visa", db);
        cursor.moveToFirst();
        // Id 2 shows that the second seeded row was rewritten rather than a new row added; the
        // photo bytes are unchanged and column 4 holds the new date.
        assertEquals(2, cursor.getInt(0));
        assertArrayEquals(photo, cursor.getBlob(1));
        assertEquals("Desk", cursor.getString(3));
        assertEquals(DateFormat.getDateInstance().format(new Date()), cursor.getString(4));
        ListView reopened = list(start(shadowOf(update).getNextStartedActivity()));
        assertEquals("Keys in Drawer", row(reopened, 0));
        assertEquals("Visa in Desk", row(reopened, 1));
    }

    @Test
    public void sharedNameActsOnTheTappedRow() {
        // A third Keys row, at position 2, shares its name with row 0, so both the update extras
        // and the delete must come from the tapped row, not the first name match.
        dbHelper.insertRecord(photo, "Keys", "Car", "3 Dec", db);
        Activity activity = start(null);
        pick(list(activity), 2, 0);
        assertEquals("Car", shadowOf(activity).getNextStartedActivity().getStringExtra("ITEMPLACE"));

        pick(list(activity), 2, 1);
        answer(DialogInterface.BUTTON_POSITIVE);
        ListView reopened = list(start(shadowOf(activity).getNextStartedActivity()));
        assertEquals("Keys in Drawer", row(reopened, 0));
        assertEquals("Passport in Safe", row(reopened, 1));
    }

    @Test
    public void updateOfAnUnknownNameOpensNothing() {
        Activity activity = start(null);
        ((CustomAdaptor) list(activity).getAdapter()).update("Wallet");

        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void upgradeEmptiesTheTable() {
        // After the upgrade the table can still be queried but holds no rows.
        dbHelper.onUpgrade(db, 1, 2);

        assertEquals(0, dbHelper.getAllRecords(db).getCount());
    }
}
