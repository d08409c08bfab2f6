package com.zalvorio.quranlearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zalvorio.quranlearning.Activities.ExamActivity;
import com.zalvorio.quranlearning.Activities.MenuActivity;
import com.zalvorio.quranlearning.Activities.MenuExamActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Opens the statistics screen from the menu's button. */
    private static ActivityController<MenuExamActivity> statistics() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.ExamShow(null);
        return Robolectric.buildActivity(MenuExamActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
    }

    /** Fills the setup dialog and taps Start; returns the exercise the statistics screen started. */
    private static ExamActivity startExam(MenuExamActivity stats, int difficulty, boolean auto) {
        stats.ExamShow(null);
        Dialog setup = ShadowDialog.getLatestDialog();
        ((Spinner) setup.findViewById(R.id.soruSayisiSpinner)).setSelection(0);
        ((Spinner) setup.findViewById(R.id.soruZorlukSpinner)).setSelection(difficulty);
        if (auto) setup.findViewById(R.id.gecisSwitch).performClick();
        idle();
        setup.findViewById(R.id.startBtn).performClick();
        assertFalse(setup.isShowing());
        Intent intent = shadowOf(stats).getNextStartedActivity();
        assertEquals(ExamActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra("askCount", 0));
        assertEquals(difficulty, intent.getIntExtra("difficultyLevel", -1));
        assertEquals(auto, intent.getBooleanExtra("automaticSwitching", !auto));
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
        idle();
        return exam;
    }

    private static Button[] buttons(Activity exam) {
        return new Button[] {exam.findViewById(R.id.exam_Abtn), exam.findViewById(R.id.exam_Bbtn),
                exam.findViewById(R.id.exam_Cbtn), exam.findViewById(R.id.exam_Dbtn)};
    }

    private static int shown(Activity exam) {
        return shadowOf(((ImageView) exam.findViewById(R.id.exam_img)).getDrawable()).getCreatedFromResId();
    }

    /** The button whose name belongs to the image on screen, and checks the question's choices. */
    private static Button rightButton(Activity exam) {
        String[] names = exam.getResources().getStringArray(R.array.exam_names);
        TypedArray images = exam.getResources().obtainTypedArray(R.array.exam_images);
        int shown = shown(exam);
        Button right = null;
        for (Button b : buttons(exam)) {
            int index = Arrays.asList(names).indexOf(b.getText().toString());
            if (images.getResourceId(index, -1) == shown) right = b;
        }
        images.recycle();
        return right;
    }

    private static Button wrongButton(Activity exam) {
        Button right = rightButton(exam);
        for (Button b : buttons(exam)) if (b != right) return b;
        return null;
    }

    private static int colour(View v) {
        return v.getBackground() instanceof ColorDrawable ? ((ColorDrawable) v.getBackground()).getColor() : 0;
    }

    private static void answerRightToTheEnd(ExamActivity exam, int from) {
        TextView prompt = exam.findViewById(R.id.exam_questionTxt);
        for (int q = from; q <= 5; q++) {
            rightButton(exam).performClick();
            if (q < 5) prompt.performClick();
        }
        idle();
    }

    private static String title(AppCompatActivity a) {
        return a.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void wordExerciseIsScoredStoredAndListed() {
        ActivityController<MenuExamActivity> controller = statistics();
        MenuExamActivity stats = controller.get();
        assertEquals(View.VISIBLE, stats.findViewById(R.id.menuexam_imageView).getVisibility());

        ExamActivity exam = startExam(stats, 1, false);
        TextView prompt = exam.findViewById(R.id.exam_questionTxt);
        // Easy words only: every choice is 1 to 4 letters and the four differ.
        for (Button b : buttons(exam)) assertTrue(b.getText().length() <= 4);
        assertEquals(4, Arrays.stream(buttons(exam)).map(b -> b.getText().toString()).distinct().count());

        rightButton(exam).performClick();
        assertEquals("W:0/C:1", title(exam));
        assertEquals("Skip to next question", prompt.getText().toString());
        rightButton(exam).performClick();
        assertEquals("W:0/C:1", title(exam));

        prompt.performClick();
        Button wrong = wrongButton(exam);
        Button right = rightButton(exam);
        wrong.performClick();
        assertEquals("W:1/C:1", title(exam));
        assertEquals(exam.getResources().getColor(R.color.red), colour(wrong));
        assertEquals(exam.getResources().getColor(R.color.green), colour(right));
        prompt.performClick();
        assertEquals(0, colour(wrong));
        assertEquals("Which of the following words are shown above?", prompt.getText().toString());

        answerRightToTheEnd(exam, 3);
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        result.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("W:0/C:0", title(exam));
        for (Button b : buttons(exam)) assertEquals(0, colour(b));

        answerRightToTheEnd(exam, 1);
        result = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(exam.isFinishing());

        controller.pause().resume();
        ListView list = stats.findViewById(R.id.menuexam_listView);
        assertEquals(View.GONE, stats.findViewById(R.id.menuexam_imageView).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("1.Exercise", ((TextView) newest.findViewById(R.id.zikirlist_nameTxt)).getText().toString());
        assertEquals("W:0/C:5", ((TextView) newest.findViewById(R.id.zikirlist_countTxt)).getText().toString());
        assertEquals("2.Exercise", ((TextView) first.findViewById(R.id.zikirlist_nameTxt)).getText().toString());
        assertEquals("W:1/C:4", ((TextView) first.findViewById(R.id.zikirlist_countTxt)).getText().toString());

        shadowOf(stats).clickMenuItem(R.id.exammenu_deleteAction);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, stats.findViewById(R.id.menuexam_imageView).getVisibility());
    }

    @Test
    public void automaticSwitchingMovesOnByItselfAndHardChoicesAreLongWords() {
        ExamActivity exam = startExam(statistics().get(), 3, true);
        TextView prompt = exam.findViewById(R.id.exam_questionTxt);
        for (Button b : buttons(exam)) assertTrue(b.getText().length() >= 6);
        int first = shown(exam);
        rightButton(exam).performClick();
        // A real device delivers the timer's messages a little late; the first one here too.
        SystemClock.sleep(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(prompt.getText().toString().startsWith("Moving on to the next question..."));
        assertFalse(buttons(exam)[0].isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Which of the following words are shown above?", prompt.getText().toString());
        assertTrue(buttons(exam)[0].isEnabled());
        assertNotEquals(first, shown(exam));
        assertEquals("W:0/C:1", title(exam));
    }
}
