/*
 * Drives the Quran Meal screen from the menu through its options menu. The page dialog jumps
 * between pages, and the save action toggles a mark on the current page. The marks are read back
 * from SharedPreferences as a JSON array string under LAST_MEAL_NUMBER. The flow also covers the
 * dialog's input checks, reopening at the last mark and deleting all marks.
 */
package com.zalvorio.quranlearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;

import com.zalvorio.quranlearning.Activities.MealActivity;
import com.zalvorio.quranlearning.Activities.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MealTest {

    /** Types into the open page dialog, clicks one of its buttons and returns the latest dialog. */
    private static Dialog pageDialog(int button, String typed) {
        // The dialog is fetched before the click because a failed jump dismisses it and shows a
        // new one, which the final lookup returns.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.page_edittext)).setText(typed);
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static MealActivity openMeal(MenuActivity menu, String subtitle) throws InterruptedException {
        MealActivity meal = AppFlow.open(menu, "Quran Meal", MealActivity.class);
        // String.valueOf turns a null subtitle into "null", so the wait goes on until the screen
        // has set the expected page text.
        AppFlow.idleUntil(() -> subtitle.equals(String.valueOf(meal.getSupportActionBar().getSubtitle())));
        return meal;
    }

    @Test
    public void mealPagesJumpAreMarkedAndReopenAtTheLastMark() throws Exception {
        MenuActivity start = AppFlow.menu();
        SharedPreferences prefs = start.getSharedPreferences("MY_SHARED_PREF", 0);
        MealActivity meal = openMeal(start, "Page  0/6");
        Menu menu = AppFlow.optionsMenu(meal);
        menu.performIdentifierAction(R.id.action_pagenumber, 0);
        pageDialog(R.id.inisBtn, "");
        menu.performIdentifierAction(R.id.action_save, 0);
        menu.performIdentifierAction(R.id.action_pagenumber, 0);
        pageDialog(R.id.alfabetikBtn, "");
        menu.performIdentifierAction(R.id.action_save, 0);
        // Marks keep the order of saving, and the stored values are not the subtitle's page
        // numbers: page 2 below is stored as "7".
        assertEquals("[\"1\",\"5\"]", prefs.getString("LAST_MEAL_NUMBER", null));

        menu.performIdentifierAction(R.id.action_pagenumber, 0);
        Dialog first = ShadowDialog.getLatestDialog();
        Dialog reopened = pageDialog(R.id.jumpBtn, " ");
        assertEquals("Please enter a page number!", ShadowToast.getTextOfLatestToast());
        assertNotSame(first, reopened);
        assertTrue(reopened.isShowing());
        // 13 is past the 6 pages, so it only toasts.
        pageDialog(R.id.jumpBtn, "13");
        assertEquals("Please enter a valid page number!", ShadowToast.getTextOfLatestToast());
        pageDialog(R.id.jumpBtn, "2");
        assertEquals("Page  2/6", meal.getSupportActionBar().getSubtitle());
        menu.performIdentifierAction(R.id.action_save, 0);
        assertEquals("[\"1\",\"5\",\"7\"]", prefs.getString("LAST_MEAL_NUMBER", null));

        meal.finish();
        meal = openMeal(start, "Page  2/6");
        menu = AppFlow.optionsMenu(meal);
        // Reopened on a marked page, the save item reads "Read", and pressing it removes that
        // page's mark, "7".
        assertEquals("Read", menu.findItem(R.id.action_save).getTitle());
        menu.performIdentifierAction(R.id.action_save, 0);
        assertEquals("[\"1\",\"5\"]", prefs.getString("LAST_MEAL_NUMBER", null));
        menu.performIdentifierAction(R.id.action_deleteAction, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming delete removes the key itself rather than leaving an empty array.
        assertNull(prefs.getString("LAST_MEAL_NUMBER", null));
    }
}
