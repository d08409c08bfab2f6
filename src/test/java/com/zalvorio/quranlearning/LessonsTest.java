/*
 * Walks the lesson list row by row: title rows start nothing, and every other row must open the
 * next class in LESSONS. Each lesson screen is then checked for its saved last-activity entry, its
 * picture grids, its sound and enlarged picture, its menu entries and its left and right buttons.
 * The values stored up front, sayi and boyut, must come back as 3 grid columns and 120-pixel
 * cells. Every MediaPlayer created is recorded through Robolectric's create listener, so the last
 * one in players is the one a cell click started.
 */
package com.zalvorio.quranlearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalvorio.quranlearning.Activities.AudioExamActivity;
import com.zalvorio.quranlearning.Activities.EducationActivity;
import com.zalvorio.quranlearning.Activities.SettingsActivity;
import com.zalvorio.quranlearning.Activities.cezimsedde;
import com.zalvorio.quranlearning.Activities.esre;
import com.zalvorio.quranlearning.Activities.harfimedelif;
import com.zalvorio.quranlearning.Activities.harfimedvav;
import com.zalvorio.quranlearning.Activities.harfimedye;
import com.zalvorio.quranlearning.Activities.harfler;
import com.zalvorio.quranlearning.Activities.hemkasr;
import com.zalvorio.quranlearning.Activities.ikiesre;
import com.zalvorio.quranlearning.Activities.ikiotre;
import com.zalvorio.quranlearning.Activities.kamhur;
import com.zalvorio.quranlearning.Activities.medceker;
import com.zalvorio.quranlearning.Activities.mermak;
import com.zalvorio.quranlearning.Activities.otre;
import com.zalvorio.quranlearning.Activities.semsiyye;
import com.zalvorio.quranlearning.Activities.sondaortadabasta;
import com.zalvorio.quranlearning.Activities.tenvinikiustun;
import com.zalvorio.quranlearning.Activities.ustun;
import com.zalvorio.quranlearning.Activities.zamirlafzatullah;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.EducationItem;

/** The lesson list and its 18 lessons, in the order the list and the lessons' buttons join them. */
@RunWith(RobolectricTestRunner.class)
public class LessonsTest {

    /**
     * Index i is the i-th non-title row; each lesson's right button leads to index i + 1 and its
     * left button to i - 1.
     */
    private static final List<Class<?>> LESSONS = Arrays.asList(harfler.class, sondaortadabasta.class, ustun.class,
            esre.class, otre.class, cezimsedde.class, ikiesre.class, ikiotre.class, tenvinikiustun.class,
            harfimedelif.class, harfimedye.class, harfimedvav.class, medceker.class, mermak.class,
            zamirlafzatullah.class, hemkasr.class, kamhur.class, semsiyye.class);

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
    /**
     * Filled by the create listener, in creation order.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    private static void grids(View view, List<GridView> found) {
        // Collects every GridView below view, depth first and in child order.
        if (view instanceof GridView)
            found.add((GridView) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                grids(((ViewGroup) view).getChildAt(i), found);
    }

    /** The lesson that an intent of a lesson's button opens, or null when the button only closes. */
    private String opened(Activity lesson, int button) {
        lesson.findViewById(button).performClick();
        // Either button finishes the lesson; at the ends of the list it starts nothing, and null
        // is returned.
        assertTrue(lesson.isFinishing());
        Intent next = shadowOf(lesson).getNextStartedActivity();
        // Resolving through the package manager gives the class that would handle the intent.
        return next == null ? null : app.getPackageManager().resolveActivity(next, 0).activityInfo.name;
    }

    @Test
    public void lessonListOpensEachLessonThatPlaysShowsAndLeadsOn() throws Exception {
        // Every media source is given a 150 ms duration, so Robolectric can prepare and start the
        // players.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        prefs.edit().putInt("sayi", 3).putInt("boyut", 120).commit();
        EducationActivity list = Robolectric.buildActivity(EducationActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.main_listView);
        int lesson = 0;
        for (int row = 0; row < rows.getAdapter().getCount(); row++) {
            // A null view is passed, so the list's item click handler works from the row position
            // alone.
            rows.performItemClick(null, row, row);
            Intent intent = shadowOf(list).getNextStartedActivity();
            if (((EducationItem) rows.getAdapter().getItem(row)).isTitle()) {
                assertNull(intent);
                continue;
            }
            Class<?> type = LESSONS.get(lesson);
            assertEquals(type.getName(), intent.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
            // Opening a lesson stores its class name under LAST_ACTIVITY.
            assertEquals(type.getName(), prefs.getString("LAST_ACTIVITY", null));

            List<GridView> found = new ArrayList<>();
            grids(screen.getWindow().getDecorView(), found);
            assertFalse(found.isEmpty());
            // Polls until the grids are laid out with 3 columns and at least one cell each.
            StartAndMenuTest.await(() -> found.stream().allMatch(grid -> grid.getNumColumns() == 3 && grid.getChildCount() > 0));
            ImageView cell = (ImageView) found.get(0).getChildAt(found.get(0).getChildCount() - 1);
            assertEquals(120, cell.getLayoutParams().width);
            // The last cell of the first grid should start a player and show its picture enlarged
            // in a dialog.
            cell.performClick();
            ShadowMediaPlayer played = players.get(players.size() - 1);
            assertEquals(ShadowMediaPlayer.State.STARTED, played.getState());
            Dialog enlarged = ShadowDialog.getLatestDialog();
            assertTrue(enlarged.isShowing());
            int shown = shadowOf(((ImageView) enlarged.findViewById(R.id.buyutimg)).getDrawable()).getCreatedFromResId();
            enlarged.findViewById(R.id.close_button).performClick();
            assertFalse(enlarged.isShowing());

            assertTrue(shadowOf(screen).clickMenuItem(R.id.action_eduSettings));
            assertEquals(SettingsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            // zamirlafzatullah is skipped here; every other lesson's exam entry opens
            // AudioExamActivity.
            if (type != zamirlafzatullah.class) {
                assertTrue(shadowOf(screen).clickMenuItem(R.id.action_exam));
                Intent exam = shadowOf(screen).getNextStartedActivity();
                assertEquals(AudioExamActivity.class.getName(), exam.getComponent().getClassName());
                List<Integer> images = Arrays.asList((Integer[]) exam.getSerializableExtra("imgsArr"));
                Integer[] sounds = (Integer[]) exam.getSerializableExtra("soundsArr");
                // imgsArr and soundsArr are parallel: the sound at the index of the enlarged
                // picture must be the one the click played, which ties each cell's sound to its
                // picture.
                assertEquals(sounds[images.indexOf(shown)].intValue(), played.getSourceResId());
            }

            // Lesson 17 is the last and lesson 0 the first, so those ends open nothing.
            assertEquals(lesson == 17 ? null : LESSONS.get(lesson + 1).getName(), opened(screen, R.id.right_button));
            assertEquals(lesson == 0 ? null : LESSONS.get(lesson - 1).getName(), opened(screen, R.id.left_button));
            lesson++;
        }
        // Every class in LESSONS was reached, 18 non-title rows in all.
        assertEquals(LESSONS.size(), lesson);
    }
}
