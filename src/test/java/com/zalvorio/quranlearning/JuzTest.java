/*
 * Covers the juz list and the reader. Bookmarks are written straight through
 * LearningDatabaseHelper before the list opens. The tests then check the list's progress rows,
 * search filter, continue card and history deletion, and drive the reader's read-marking and its
 * left and right moves between juz through its menu and buttons. The last test points the PDF base
 * URL preference at a port nothing listens on, and checks that the reader stays open with no page
 * subtitle. Subtitles and filter results are awaited with AppFlow.idleUntil rather than checked
 * straight after the call.
 */
package com.zalvorio.quranlearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.zalvorio.quranlearning.Activities.CuzListActivity;
import com.zalvorio.quranlearning.Activities.KuraniKerimActivity;
import com.zalvorio.quranlearning.Activities.LearningDatabaseHelper;
import com.zalvorio.quranlearning.Utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class JuzTest {
    /**
     * Titles in the form the app stores them, each with its juz's page range; juz 30 covers pages
     * 581 to 604, which is 24 pages.
     */
    private static final String JUZ1 = "1.Juz, Page 1-20", JUZ2 = "2.Juz, Page 21-40", JUZ30 = "30.Juz, Page 581-604";
    /**
     * A new helper for each test instance, used both to seed bookmarks and to count them
     * afterwards.
     */
    private final LearningDatabaseHelper bookmarks = new LearningDatabaseHelper(RuntimeEnvironment.getApplication());

    private static String row(RecyclerView list, int position) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // Reads a row as "title | progress" and adds " done" when the finished mark is visible;
        // the row must already be laid out to have a view holder.
        return ((TextView) item.findViewById(R.id.item_cuz_titleTxt)).getText() + " | "
                + ((TextView) item.findViewById(R.id.item_cuz_readTxt)).getText()
                + (item.findViewById(R.id.item_cuz_readImg).getVisibility() == View.VISIBLE ? " done" : "");
    }

    private CuzListActivity juzList() throws Exception {
        return AppFlow.open(AppFlow.menu(), "Read the Quran", CuzListActivity.class);
    }

    private static void awaitSubtitle(KuraniKerimActivity juz, String subtitle) throws InterruptedException {
        ActionBar bar = juz.getSupportActionBar();
        AppFlow.idleUntil(() -> subtitle.equals(String.valueOf(bar.getSubtitle())));
    }

    @Test
    public void listShowsProgressFiltersContinuesAndClearsHistory() throws Exception {
        // Juz 1 gets 21 entries, pages 0 to 20, yet shows 20 read and 0 remaining; juz 30 gets
        // pages 0 to 23, all 24 of its pages.
        for (int page = 0; page <= 20; page++)
            bookmarks.addCuz(JUZ1, 1, page, 1);
        for (int page = 0; page < 24; page++)
            bookmarks.addCuz(JUZ30, 30, page, 1);
        // Juz 2 is bookmarked last, at page 4; the info line shows this as its 5.Page, and the
        // continue card opens it.
        bookmarks.addCuz(JUZ2, 2, 4, 1);
        CuzListActivity list = juzList();
        RecyclerView rows = list.findViewById(R.id.cuz_recyclerview);
        assertEquals(30, rows.getAdapter().getItemCount());
        assertEquals(JUZ1 + " | Page Read:20  Remaining Page:0 done", row(rows, 0));
        assertEquals(JUZ2 + " | Page Read:1  Remaining Page:19", row(rows, 1));
        assertTrue(((TextView) list.findViewById(R.id.cuz_infoTxt)).getText().toString().startsWith("2.Juz 5.Page Date: "));

        // The filter's worker step leaves the shown rows alone; only its published result changes them.
        Method filtering = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        filtering.setAccessible(true);
        filtering.invoke(((Filterable) rows.getAdapter()).getFilter(), "30.JUZ");
        assertEquals(30, rows.getAdapter().getItemCount());
        ((SearchView) AppFlow.optionsMenu(list).findItem(R.id.action_search).getActionView()).setQuery("30.JUZ", false);
        AppFlow.idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(JUZ30 + " | Page Read:24  Remaining Page:0 done", row(rows, 0));

        list.findViewById(R.id.cuz_continueTxt).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(KuraniKerimActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("cuzNumber", 0));
        assertEquals(JUZ2, next.getStringExtra("cuzTitle"));

        AppFlow.optionsMenu(list).performIdentifierAction(R.id.cuzmenu_deleteAction, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list.findViewById(R.id.cuz_cardView).getVisibility());
        // Clearing the history keeps all 30 rows but resets their counts and hides the continue
        // card.
        assertEquals(30, rows.getAdapter().getItemCount());
        assertEquals(JUZ1 + " | Page Read:0  Remaining Page:20", row(rows, 0));
    }

    @Test
    public void readingMarksPagesAndMovesToTheNeighbouringJuzAtItsLastPage() throws Exception {
        bookmarks.addCuz(JUZ1, 1, 20, 1);
        CuzListActivity list = juzList();
        RecyclerView rows = list.findViewById(R.id.cuz_recyclerview);
        // Position 1 is juz 2, whose first page is shown as 21 of 40.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        KuraniKerimActivity juz = AppFlow.next(list, KuraniKerimActivity.class);
        assertEquals(JUZ2, juz.getTitle());
        awaitSubtitle(juz, "Page  21/40");
        Menu menu = AppFlow.optionsMenu(juz);
        MenuItem save = menu.findItem(R.id.action_save);
        assertEquals("Not Read", save.getTitle());
        // Each save toggles the mark on the current page, and the menu title follows it.
        menu.performIdentifierAction(R.id.action_save, 0);
        assertEquals("Read", save.getTitle());

        PDFView pdf = juz.findViewById(R.id.pdfView);
        pdf.jumpTo(3, true);
        awaitSubtitle(juz, "Page  24/40");
        assertEquals("Not Read", save.getTitle());
        // Page index 3 is marked; then page 0 is unmarked after jumping back to it, leaving one
        // entry at 3 and none at 0.
        menu.performIdentifierAction(R.id.action_save, 0);
        pdf.jumpTo(0, true);
        assertEquals("Read", save.getTitle());
        menu.performIdentifierAction(R.id.action_save, 0);
        assertEquals(0, bookmarks.countCuzEntries(JUZ2, 2, 0));
        assertEquals(1, bookmarks.countCuzEntries(JUZ2, 2, 3));

        View left = juz.findViewById(R.id.left_button), right = juz.findViewById(R.id.right_button);
        // Going left from juz 2 opens juz 1 at its last page with the left button hidden; going
        // right returns to juz 2 at page 24, still marked Read.
        left.performClick();
        assertEquals(JUZ1, juz.getTitle());
        assertEquals(View.INVISIBLE, left.getVisibility());
        awaitSubtitle(juz, "Page  20/20");
        right.performClick();
        assertEquals(JUZ2, juz.getTitle());
        assertEquals(View.VISIBLE, left.getVisibility());
        awaitSubtitle(juz, "Page  24/40");
        assertEquals("Read", save.getTitle());
    }

    @Test
    public void unreachableServerLeavesTheJuzScreenOpenAndEmpty() throws Exception {
        bookmarks.addCuz(JUZ30, 30, 2, 1);
        CuzListActivity list = juzList();
        int closedPort;
        // Binding port 0 gets a free port, and closing the socket at once leaves nothing listening
        // on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        list.getSharedPreferences("MY_SHARED_PREF", 0).edit()
                .putString(Constants.getPdfBaseUrlKey(), "http://127.0.0.1:" + closedPort + "/juz/en/").commit();
        list.findViewById(R.id.cuz_continueTxt).performClick();
        KuraniKerimActivity juz = AppFlow.next(list, KuraniKerimActivity.class);
        assertEquals(View.INVISIBLE, juz.findViewById(R.id.right_button).getVisibility());
        // A log entry from the PDF view marks the failed load. The reader itself logs nothing,
        // sets no subtitle and stays open, and its right button is hidden on juz 30.
        AppFlow.idleUntil(() -> !ShadowLog.getLogsForTag("PDFView").isEmpty());
        assertEquals("Scroll left or right to move to other pages.", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("KuraniKerimActivity").isEmpty());
        assertNull(juz.getSupportActionBar().getSubtitle());
        assertFalse(juz.isFinishing());
    }
}
