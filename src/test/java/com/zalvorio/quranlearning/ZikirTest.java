/*
 * Tests the dhikr list and detail screens, reached from the menu's entry point. It covers adding
 * entries through the list's dialog, counting up to the target, resetting, editing, deleting and
 * the vibration setting. Each step is checked both in the views and in the rows
 * LearningDatabaseHelper returns. The list starts with 11 built-in entries at 0/99 and puts a new
 * entry first. press idles the main looper after each button, so the dialogs' handlers and any
 * follow-up dialogs have run before the next step.
 */
package com.zalvorio.quranlearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalvorio.quranlearning.Activities.LearningDatabaseHelper;
import com.zalvorio.quranlearning.Activities.MenuActivity;
import com.zalvorio.quranlearning.Activities.ZikirDetailActivity;
import com.zalvorio.quranlearning.Activities.ZikirmatikActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ZikirTest {

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static ActivityController<ZikirmatikActivity> list() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Calls the menu's button handler directly with no view, then builds the list from the
        // intent it started.
        menu.ZikirmatikShow(null);
        return Robolectric.buildActivity(ZikirmatikActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
    }

    /** Fills the add dialog and taps Add; returns the dialog, whose fields hold the errors. */
    private static AlertDialog add(ZikirmatikActivity screen, String name, String count) {
        shadowOf(screen).clickMenuItem(R.id.zikirlist_addAction);
        AlertDialog add = dialog();
        ((EditText) add.findViewById(R.id.zikiradd_itemname)).setText(name);
        ((EditText) add.findViewById(R.id.zikiradd_itemcount)).setText(count);
        // The dialog stays open when a field is empty, so the returned dialog's fields carry the
        // errors; a valid entry closes it.
        press(add, DialogInterface.BUTTON_POSITIVE);
        return add;
    }

    /** Taps a row of the list and opens the detail screen it starts. */
    private static ZikirDetailActivity open(ZikirmatikActivity screen, int position) {
        ListView list = screen.findViewById(R.id.zikirmatik_listView);
        // A fresh row from the adapter is passed as the tapped view, with the position also used
        // as id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(ZikirDetailActivity.class, intent).setup().get();
    }

    private static HashMap stored(Activity detail) {
        // Re-reads the database row by the intent's zikir_id, or 0 if the extra is missing; values
        // come back as strings, and a deleted row gives an empty map.
        return new LearningDatabaseHelper(detail).getZikirById(detail.getIntent().getIntExtra("zikir_id", 0));
    }

    @Test
    public void addedDhikrIsCountedResetGuardedAndDeleted() {
        ZikirmatikActivity screen = list().get();
        ListView list = screen.findViewById(R.id.zikirmatik_listView);
        assertEquals("Press the + button to add a new dhikr.", ShadowToast.getTextOfLatestToast());
        assertEquals(11, list.getAdapter().getCount());
        for (int i = 0; i < 11; i++) assertEquals("0/99", text(list.getAdapter().getView(i, null, list), R.id.zikirlist_countTxt));

        AlertDialog wrong = add(screen, "", "3");
        assertEquals("Required space!", ((EditText) wrong.findViewById(R.id.zikiradd_itemname)).getError());
        assertTrue(wrong.isShowing());
        // An empty name and an empty count are both refused with the same error, and nothing is
        // added.
        assertEquals("Required space!", ((EditText) add(screen, "Morning", "").findViewById(R.id.zikiradd_itemcount)).getError());
        assertEquals(11, list.getAdapter().getCount());
        assertFalse(add(screen, "Morning", "3").isShowing());
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("Morning", text(list.getAdapter().getView(0, null, list), R.id.zikirlist_nameTxt));

        ZikirDetailActivity detail = open(screen, 0);
        assertEquals("Morning", detail.getTitle().toString());
        press(dialog(), DialogInterface.BUTTON_NEGATIVE); // no meaning yet: "add it?" - No
        TextView count = detail.findViewById(R.id.zikirdetail_countTxt);
        assertEquals("0/3", count.getText().toString()); // as in the list
        // Three counts reach the target of 3, in the view and in the database.
        for (int i = 0; i < 3; i++) detail.CountZikirFunc(null);
        assertEquals("3/3", count.getText().toString());
        assertEquals("3", stored(detail).get("zikir_currentvalue"));

        // At the target, a further count doesn't increment; it asks to reset, and Yes sets both
        // the view and the stored value back to 0.
        detail.CountZikirFunc(null);
        assertEquals("3", stored(detail).get("zikir_currentvalue"));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("0/3", count.getText().toString());
        assertEquals("0", stored(detail).get("zikir_currentvalue"));

        detail.CountZikirFunc(null);
        detail.CountZikirFunc(null);
        shadowOf(detail).clickMenuItem(R.id.zikirdetail_modifyAction);
        AlertDialog edit = dialog();
        ((EditText) edit.findViewById(R.id.zikiradd_itemcontent)).setText("Text");
        ((EditText) edit.findViewById(R.id.zikiradd_itemcount)).setText("1");
        // A target of 1 is below the 2 already counted, so it is refused with a toast and nothing
        // changes; the dialog stays open, and its fields are reused next.
        press(edit, DialogInterface.BUTTON_POSITIVE);
        assertEquals("The number can not be smaller than the number taken dhikr chanted!", ShadowToast.getTextOfLatestToast());
        assertEquals("3", stored(detail).get("zikir_count"));
        assertEquals("2/3", count.getText().toString());
        ((EditText) edit.findViewById(R.id.zikiradd_itemname)).setText("");
        press(edit, DialogInterface.BUTTON_POSITIVE);
        // The edit dialog's error text differs from the add dialog's, and an empty name keeps the
        // old title.
        assertEquals("Required fields!", ((EditText) edit.findViewById(R.id.zikiradd_itemname)).getError());
        assertTrue(edit.isShowing());
        assertEquals("Morning", detail.getTitle().toString());

        shadowOf(detail).clickMenuItem(R.id.zikirdetail_deleteAction);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(detail.isFinishing());
        // A confirmed delete closes the screen and removes the row.
        assertTrue(stored(detail).isEmpty());
    }

    @Test
    public void builtInDhikrStaysAndVibrationIsStored() {
        ActivityController<ZikirmatikActivity> controller = list();
        // Position 0 is a built-in entry here, since nothing was added in this test.
        ZikirDetailActivity detail = open(controller.get(), 0);
        shadowOf(detail).clickMenuItem(R.id.zikirdetail_deleteAction);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Deleting a built-in entry is refused with a toast, and the screen stays open.
        assertEquals("This dhikr can not be deleted!", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());

        View vibrate = detail.findViewById(R.id.vibrateButton);
        assertFalse(vibrate.isSelected());
        detail.VibrationZikirFunc(null);
        // Confirming the vibration dialog stores VIBRATE_STATE, selects the button and swaps in
        // the green icon.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(detail.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE).getBoolean("VIBRATE_STATE", false));
        assertTrue(vibrate.isSelected());
        assertEquals(R.drawable.ic_vibration_green_24dp, shadowOf(((android.widget.ImageButton) vibrate).getDrawable()).getCreatedFromResId());
        detail.CountZikirFunc(null);
        // With vibration on, a count starts the vibrator.
        assertTrue(shadowOf((Vibrator) detail.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        detail.finish();
        controller.pause().resume();
        ListView list = controller.get().findViewById(R.id.zikirmatik_listView);
        assertEquals(11, list.getAdapter().getCount());
        // Resuming the list reloads it from the database: it still has 11 entries, and the first
        // is now at 1/99 from the count above.
        assertEquals("1/99", text(list.getAdapter().getView(0, null, list), R.id.zikirlist_countTxt));
    }
}
