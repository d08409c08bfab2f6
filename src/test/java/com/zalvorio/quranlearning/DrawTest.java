/*
 * Drives the drawing screen end to end. It opens the screen from the menu, checks the word against
 * its picture, draws in two colours, undoes and redoes, moves and erases with the bottom tools,
 * clears with a confirmation, sets the pen size in the settings sheet and moves on to the next
 * word. The fragment's private drawController is read as a DrawHistory, and its path list is kept,
 * so later checks see the state the touch events produced. Every click is followed by idling the
 * main looper, so posted work runs before the next check.
 */
package com.zalvorio.quranlearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.slider.Slider;
import com.zalvorio.quranlearning.Activities.DrawActivity;
import com.zalvorio.quranlearning.Activities.MenuActivity;
import com.zalvorio.quranlearning.Helper.DrawHelper.DrawHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawTest {

    private View root;

    private static void idle() {
        // Runs everything queued on the main looper for up to one simulated second, long enough
        // for posted UI updates and dialog changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void click(int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** One finger stroke on the canvas through the given points. */
    private void stroke(float... xy) {
        View canvas = root.findViewById(R.id.draw_view);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // The first point goes down, the last lifts and those between move; with only two
            // points there is a down and an up and no move. Event times step by the array index,
            // so each event comes after the one before.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0));
        }
    }

    private static float top(Object path) {
        RectF bounds = new RectF();
        ((Path) path).computeBounds(bounds, true);
        return bounds.top;
    }

    /** The word on screen, checked against the picture shown beside it. */
    private String word() {
        String word = ((TextView) root.findViewById(R.id.exam_textview)).getText().toString();
        String[] names = root.getResources().getStringArray(R.array.exam_names);
        TypedArray images = root.getResources().obtainTypedArray(R.array.exam_images);
        int image = shadowOf(((ImageView) root.findViewById(R.id.exam_img)).getDrawable()).getCreatedFromResId();
        // exam_names and exam_images are read as parallel arrays: the picture's resource id must
        // sit at the same index as the word's name.
        assertEquals(images.getResourceId(Arrays.asList(names).indexOf(word), -1), image);
        images.recycle();
        return word;
    }

    @Test
    public void drawingAWordWithPenUndoRedoMoveEraserClearPenSizeAndNextWord() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The menu's button handler is called directly with a null view, and the intent it starts
        // is what builds DrawActivity.
        menu.DrawShow(null);
        DrawActivity activity = Robolectric.buildActivity(DrawActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        idle();
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
        root = fragment.getView();
        // drawController is private, so reflection reads it; the paths list taken from it is
        // checked again after each action below.
        Field field = fragment.getClass().getDeclaredField("drawController");
        field.setAccessible(true);
        DrawHistory history = (DrawHistory) field.get(fragment);
        List paths = history.getPaths();
        View undo = root.findViewById(R.id.undo_fab);
        View redo = root.findViewById(R.id.redo_fab);
        View clear = root.findViewById(R.id.clear_all_btn);
        String first = word();
        assertFalse(undo.isEnabled());
        assertFalse(redo.isEnabled());

        click(R.id.red_fab);
        // Two horizontal strokes from x 40 to 140: red at y 40 and blue at y 120.
        stroke(40, 40, 90, 40, 140, 40);
        click(R.id.blue_fab);
        stroke(40, 120, 90, 120, 140, 120);
        assertEquals(2, paths.size());
        assertEquals(Arrays.asList(Color.RED, Color.BLUE), history.getColors());
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());

        click(R.id.undo_fab);
        assertEquals(Arrays.asList(Color.RED), history.getColors());
        assertTrue(redo.isEnabled());
        click(R.id.redo_fab);
        assertEquals(Arrays.asList(Color.RED, Color.BLUE), history.getColors());
        assertFalse(redo.isEnabled());

        BottomNavigationView tools = root.findViewById(R.id.bottom_tools_nav);
        tools.setSelectedItemId(R.id.move_tool);
        // With the move tool, one 30-pixel drag down shifts every path: the red line's top goes
        // from about 40 to 70 and the blue one's from about 120 to 150, within 6 pixels.
        stroke(100, 100, 100, 115, 100, 130, 100, 130);
        assertEquals(70, top(paths.get(0)), 6);
        assertEquals(150, top(paths.get(1)), 6);

        tools.setSelectedItemId(R.id.eraser_tool);
        assertEquals(View.VISIBLE, clear.getVisibility());
        // A tap at (90, 72) lands on the moved red line near y 70, so only the blue path is left.
        stroke(90, 72, 90, 72);
        assertEquals(Arrays.asList(Color.BLUE), history.getColors());

        // The negative button closes the dialog without clearing; only the positive one empties
        // the paths, returns to the pen tool and hides the clear button again.
        click(R.id.clear_all_btn);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(ask.isShowing());
        assertEquals(1, paths.size());
        click(R.id.clear_all_btn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, paths.size());
        assertEquals(R.id.pen_tool, tools.getSelectedItemId());
        assertEquals(View.GONE, clear.getVisibility());

        shadowOf(activity).clickMenuItem(R.id.settingAction);
        idle();
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(root.findViewById(R.id.bottom_sheet_behavior_id));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        ((Slider) root.findViewById(R.id.slider)).setValue(12);
        click(R.id.saveBtn);
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());
        assertEquals(12, history.getStrokeWidth());
        assertEquals(0, history.getTopOffset());

        stroke(40, 40, 90, 40);
        // A stroke is drawn first, so the empty path list after solving shows that moving to the
        // next word clears the canvas.
        click(R.id.solve_fab);
        assertNotEquals(first, word());
        assertEquals(0, paths.size());

        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertEquals(MenuActivity.class.getName(), activity.getSupportParentActivityIntent().getComponent().getClassName());
    }
}
