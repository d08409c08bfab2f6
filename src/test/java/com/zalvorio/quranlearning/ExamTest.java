/*
 * Runs the word exercise from the statistics screen. A setup dialog picks five questions, a
 * difficulty and automatic switching, and its Start button passes these to ExamActivity as intent
 * extras. The helpers find the right or wrong choice by matching each button's word to the picture
 * on screen through the parallel exam_names and exam_images arrays. They read the score from the
 * action-bar title in the form W:wrong/C:correct. The first test plays two exercises, checks that
 * both are stored and listed, then deletes them; the second checks the timed move to the next
 * question.
 */
package com.zalvorio.quranlearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    private ExamActivity exam;

    private static void idle() {
        // Only 50 simulated milliseconds pass, so timed work such as automatic switching is not
        // reached unless a test advances the clock itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Opens the statistics screen from the menu's button. */
    private static ActivityController<MenuExamActivity> statistics() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.ExamShow(null);
        // The controller is returned rather than the activity, so a test can pause and resume the
        // screen to make it reload its list.
        return Robolectric.buildActivity(MenuExamActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
    }

    /** Picks 5 questions, the difficulty and the switch in the setup dialog, taps Start and opens the exercise. */
    private void startExam(MenuExamActivity stats, int difficulty, boolean auto) {
        stats.ExamShow(null);
        Dialog setup = ShadowDialog.getLatestDialog();
        ((Spinner) setup.findViewById(R.id.soruSayisiSpinner)).setSelection(0);
        ((Spinner) setup.findViewById(R.id.soruZorlukSpinner)).setSelection(difficulty);
        // The switch starts off, so one click turns automatic switching on.
        if (auto) setup.findViewById(R.id.gecisSwitch).performClick();
        idle();
        setup.findViewById(R.id.startBtn).performClick();
        assertFalse(setup.isShowing());
        Intent intent = shadowOf(stats).getNextStartedActivity();
        // Spinner position 0 gives an askCount of 5, and the difficulty spinner's position comes
        // through unchanged as difficultyLevel.
        assertEquals(5, intent.getIntExtra("askCount", 0));
        assertEquals(difficulty, intent.getIntExtra("difficultyLevel", -1));
        // The default is the opposite of the expected value, so a missing extra fails the check.
        assertEquals(auto, intent.getBooleanExtra("automaticSwitching", !auto));
        exam = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
        idle();
    }

    private Button button(int i) {
        return exam.findViewById(new int[] {R.id.exam_Abtn, R.id.exam_Bbtn, R.id.exam_Cbtn, R.id.exam_Dbtn}[i]);
    }

    private int shown() {
        return shadowOf(((ImageView) exam.findViewById(R.id.exam_img)).getDrawable()).getCreatedFromResId();
    }

    /** The button whose name belongs to the picture on screen, or else the first other one. */
    private Button pick(boolean right) {
        String[] names = exam.getResources().getStringArray(R.array.exam_names);
        TypedArray images = exam.getResources().obtainTypedArray(R.array.exam_images);
        for (int i = 0; i < 4; i++) {
            int image = images.getResourceId(Arrays.asList(names).indexOf(button(i).getText().toString()), -1);
            // Returns the first button whose picture match equals right, or null when no button
            // qualifies.
            if ((image == shown()) == right) return button(i);
        }
        return null;
    }

    private static int colour(View v) {
        // A background that is not a ColorDrawable counts as 0, which is how a button with its
        // colour reset reads.
        return v.getBackground() instanceof ColorDrawable ? ((ColorDrawable) v.getBackground()).getColor() : 0;
    }

    private TextView prompt() {
        return exam.findViewById(R.id.exam_questionTxt);
    }

    private void answerRightToTheEnd(int from) {
        // Answers each question from from through 5 correctly and taps the prompt to skip ahead
        // after all but the fifth; the fifth answer ends the exercise and opens the result dialog.
        for (int q = from; q <= 5; q++) {
            pick(true).performClick();
            if (q < 5) prompt().performClick();
        }
        idle();
    }

    private String title() {
        return exam.getSupportActionBar().getTitle().toString();
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private static String row(ListView list, int position) {
        // Each row is built straight from the adapter, so it need not be laid out; the row reuses
        // the zikirlist name and count views.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.zikirlist_nameTxt)).getText() + " " + ((TextView) row.findViewById(R.id.zikirlist_countTxt)).getText();
    }

    @Test
    public void wordExerciseIsScoredStoredAndListed() {
        ActivityController<MenuExamActivity> controller = statistics();
        MenuExamActivity stats = controller.get();
        assertEquals(View.VISIBLE, stats.findViewById(R.id.menuexam_imageView).getVisibility());

        startExam(stats, 1, false);
        for (int i = 0; i < 4; i++) assertTrue(button(i).getText().length() <= 4); // Easy

        pick(true).performClick();
        assertEquals("W:0/C:1", title());
        assertEquals("Skip to next question", prompt().getText().toString());
        // A second tap on the same question leaves the score unchanged, so each question is scored
        // only once.
        pick(true).performClick();
        assertEquals("W:0/C:1", title());

        prompt().performClick();
        Button wrong = pick(false);
        Button right = pick(true);
        // The wrong answer turns red, the right one turns green and W rises to 1; skipping to the
        // next question resets both colours.
        wrong.performClick();
        assertEquals("W:1/C:1", title());
        assertEquals(exam.getResources().getColor(R.color.red), colour(wrong));
        assertEquals(exam.getResources().getColor(R.color.green), colour(right));
        prompt().performClick();
        assertEquals(0, colour(wrong));
        assertEquals("Which of the following words are shown above?", prompt().getText().toString());

        // Questions 3 to 5 answered right bring this exercise to W:1/C:4 before the result dialog.
        answerRightToTheEnd(3);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        press(DialogInterface.BUTTON_NEGATIVE); // Start a New Test
        assertEquals("W:0/C:0", title());
        for (int i = 0; i < 4; i++) assertEquals(0, colour(button(i)));

        // Five right answers give W:0/C:5.
        answerRightToTheEnd(1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        press(DialogInterface.BUTTON_POSITIVE); // End Test
        assertTrue(exam.isFinishing());

        controller.pause().resume();
        ListView list = stats.findViewById(R.id.menuexam_listView);
        assertEquals(View.GONE, stats.findViewById(R.id.menuexam_imageView).getVisibility());
        // Both exercises were stored; the later W:0/C:5 one is listed first as 1.Exercise and the
        // earlier W:1/C:4 one second.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("1.Exercise W:0/C:5", row(list, 0));
        assertEquals("2.Exercise W:1/C:4", row(list, 1));

        shadowOf(stats).clickMenuItem(R.id.exammenu_deleteAction);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, stats.findViewById(R.id.menuexam_imageView).getVisibility());
    }

    @Test
    public void automaticSwitchingMovesOnByItselfAndHardChoicesAreLongWords() {
        MenuExamActivity stats = statistics().get();
        startExam(stats, 3, true);
        // Difficulty 3 gives choices of at least six characters, against at most four for
        // difficulty 1.
        for (int i = 0; i < 4; i++) assertTrue(button(i).getText().length() >= 6);
        int first = shown();
        pick(true).performClick();
        // A device delivers the timer's messages a little late; so does this one.
        SystemClock.sleep(1);
        // After 1.5 seconds the exercise is waiting with its buttons disabled; 3 more seconds
        // bring a new picture and prompt, with the score kept at C:1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(prompt().getText().toString().startsWith("Moving on to the next question..."));
        assertFalse(button(0).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Which of the following words are shown above?", prompt().getText().toString());
        assertTrue(button(0).isEnabled());
        assertNotEquals(first, shown());
        assertEquals("W:0/C:1", title());

        // A new setup dialog's switch is off, and so is the exercise it starts.
        startExam(stats, 3, false);
    }
}
