/*
 * Tests of the audio exercise reached from the menu and from a lesson. Each question is checked
 * through the sound the shadow media player reports and the resource names of the four image
 * buttons. The right answer is the button whose image has the same entry name as the playing
 * sound. The first test answers wrong once and right for the rest, then checks the subtitle, the
 * result dialog and the stored exam row.
 */
package com.zalvorio.quranlearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zalvorio.quranlearning.Activities.AudioExamActivity;
import com.zalvorio.quranlearning.Activities.LearningDatabaseHelper;
import com.zalvorio.quranlearning.Activities.MenuActivity;
import com.zalvorio.quranlearning.Activities.esre;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.HashSet;
import java.util.Set;

import model.ExamRecord;

/**
 * Robolectric lets activities, resources, media and the database run on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioExamTest {

    /**
     * The latest player created anywhere, set by the create listener; checkQuestion reads the
     * current sound from it.
     */
    private MediaPlayer player;
    /**
     * Distinct sound resources heard in one test, used to show that no sound repeats; JUnit makes
     * a fresh instance per test.
     */
    private final Set<Integer> sounds = new HashSet<>();

    @Before
    public void media() {
        // Each source reports 150 ms of length and no preparation delay, so playback starts
        // without waiting.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
    }

    private static AudioExamActivity open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails unless the last screen started is the audio exercise.
        assertEquals(AudioExamActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AudioExamActivity.class, intent).setup().get();
    }

    private static ImageButton[] options(Activity exam) {
        return new ImageButton[] {exam.findViewById(R.id.exam_Abtn), exam.findViewById(R.id.exam_Bbtn),
                exam.findViewById(R.id.exam_Cbtn), exam.findViewById(R.id.exam_Dbtn)};
    }

    private static int resId(android.graphics.drawable.Drawable d) {
        // The resource id the drawable was created from, as the shadow records it.
        return shadowOf(d).getCreatedFromResId();
    }

    /** Checks that the question's sound plays and that exactly one of four different images is its own; returns it. */
    private ImageButton checkQuestion(Activity exam) {
        assertTrue(player.isPlaying());
        sounds.add(shadowOf(player).getSourceResId());
        Resources res = exam.getResources();
        String sound = res.getResourceEntryName(shadowOf(player).getSourceResId());
        Set<Integer> images = new HashSet<>();
        ImageButton right = null;
        for (ImageButton b : options(exam)) {
            images.add(resId(b.getDrawable()));
            // A sound and an image pair up by entry name: a sound named x matches the drawable
            // named x.
            if (res.getResourceEntryName(resId(b.getDrawable())).equals(sound)) {
                // A second match fails the test, so each question has exactly one right image.
                assertTrue(right == null);
                right = b;
            }
        }
        // Four distinct ids mean no image is offered twice.
        assertEquals(4, images.size());
        assertNotNull(right);
        return right;
    }

    @Test
    public void audioExerciseFromTheMenuPlaysEachSoundOnceAndStoresTheResult() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.AudioExamShow(null);
        AudioExamActivity exam = open(menu);
        TextView prompt = exam.findViewById(R.id.exam_questionTxt);
        // The number of questions is taken from the length of the sound array.
        int questions = exam.getResources().obtainTypedArray(R.array.audio_exam_sounds).length();

        ImageButton right = checkQuestion(exam);
        // Picks another button as the wrong answer: the first, or the second when the first is
        // right.
        ImageButton wrong = right == options(exam)[0] ? options(exam)[1] : options(exam)[0];
        wrong.performClick();
        // A wrong pick marks itself and also reveals the right button.
        assertEquals(R.drawable.wrong_bg, resId(wrong.getBackground()));
        assertEquals(R.drawable.correct_bg, resId(right.getBackground()));
        // The subtitle has the form W:wrong/C:correct.
        assertEquals("W:1/C:0", exam.getSupportActionBar().getSubtitle().toString());
        right.performClick();
        // Clicking the right answer after a wrong one adds nothing, so a question scores only
        // once.
        assertEquals("W:1/C:0", exam.getSupportActionBar().getSubtitle().toString());

        // Tapping the prompt moves to the next question and resets the old wrong button's
        // background.
        for (int q = 2; q <= questions; q++) {
            prompt.performClick();
            assertEquals(R.drawable.selector_audioexambtn, resId(wrong.getBackground()));
            checkQuestion(exam).performClick();
        }
        // After the last answer, idling lets the result dialog and the save run.
        shadowOf(Looper.getMainLooper()).idle();
        // Equal sizes show that every sound played exactly once.
        assertEquals(questions, sounds.size());
        // Example: with 10 questions the subtitle reads W:1/C:9.
        assertEquals("W:1/C:" + (questions - 1), exam.getSupportActionBar().getSubtitle().toString());
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        // The first row is taken as this run's result, which holds because each test starts with a
        // fresh database.
        ExamRecord stored = (ExamRecord) new LearningDatabaseHelper(exam).getExams().get(0);
        assertEquals("Audio Exercise", stored.getName());
        assertEquals(1, stored.getWrongCount());
        assertEquals(questions - 1, stored.getCorrectCount());
        // The dialog's positive button closes the exercise.
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exam.isFinishing());
    }

    @Test
    public void aLessonsExerciseAsksFromTheLessonsOwnSoundsAndImages() {
        // esre is started with no extras, and its exam menu item opens the exercise.
        esre lesson = Robolectric.buildActivity(esre.class).setup().get();
        shadowOf(lesson).clickMenuItem(R.id.action_exam);
        AudioExamActivity exam = open(lesson);
        checkQuestion(exam);
        for (ImageButton b : options(exam)) {
            // Every option's image name is e followed by digits, so the lesson's exercise offers
            // only that lesson's images.
            assertTrue(exam.getResources().getResourceEntryName(resId(b.getDrawable())).matches("e\\d+"));
        }
    }
}
