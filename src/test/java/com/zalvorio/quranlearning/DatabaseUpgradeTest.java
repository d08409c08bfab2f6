/*
 * Builds a version-1 database file by hand, then checks that the app upgrades it, first through
 * the dhikr list and then through LearningDatabaseHelper. createVersionOne must run before
 * anything opens the database, so that the first open finds version 1 and upgrades it. The test
 * then reads the result by list position and by id: built-in rows gain a meaning and a removable
 * flag of "0", while the user's row keeps its count and gets "1".
 */
package com.zalvorio.quranlearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalvorio.quranlearning.Activities.LearningDatabaseHelper;
import com.zalvorio.quranlearning.Activities.ZikirmatikActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import model.ZikirRecord;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest {

    /** The database as the version-1 app left it: its eleven built-in dhikrs and one of the user's. */
    private static void createVersionOne(Context app) {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("sqllite_database"), null);
        old.execSQL("CREATE TABLE ZIKIRMATIK_TABLE(id INTEGER PRIMARY KEY AUTOINCREMENT,zikir_name TEXT,zikir_content TEXT,"
                + "zikir_count INTEGER,zikir_currentvalue INTEGER,zikir_date TEXT);");
        old.execSQL("CREATE TABLE EXAM_TABLE(id INTEGER PRIMARY KEY AUTOINCREMENT,exam_name TEXT,exam_count INTEGER,"
                + "exam_truevalue INTEGER,exam_date TEXT);");
        // On the empty table, AUTOINCREMENT hands out ids 1 to 12, so row 12, "Dhikr 12", is the
        // user's row; every row starts with a current value of 3.
        for (int id = 1; id <= 12; id++)
            old.execSQL("INSERT INTO ZIKIRMATIK_TABLE(zikir_name,zikir_content,zikir_count,zikir_currentvalue,zikir_date) VALUES(?,?,?,?,?)",
                    new Object[] {"Dhikr " + id, "Text " + id, 99, 3, "2021-05-01"});
        // This stored version of 1 is what the helper compares with its own version when it first
        // opens this file.
        old.setVersion(1);
        old.close();
    }

    @Test
    public void versionOneDatabaseIsUpgradedAndTheDhikrListReadsIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        createVersionOne(app);
        ZikirmatikActivity dhikrs = AppFlow.open(AppFlow.menu(), "Dhikr Counter", ZikirmatikActivity.class);
        ListAdapter rows = ((ListView) dhikrs.findViewById(R.id.zikirmatik_listView)).getAdapter();
        // Twelve rows remain even though id 9 is gone below, so the upgrade both drops and adds
        // built-in rows; "Salawat" comes first and the user's dhikr follows with its count of 3
        // kept.
        assertEquals(12, rows.getCount());
        assertEquals("Salawat", ((ZikirRecord) rows.getItem(0)).getName());
        assertEquals("Dhikr 12", ((ZikirRecord) rows.getItem(1)).getName());
        assertEquals(3, ((ZikirRecord) rows.getItem(1)).getCurrent());

        LearningDatabaseHelper upgraded = new LearningDatabaseHelper(app);
        Map<?, ?> first = upgraded.getZikirById(1), eleventh = upgraded.getZikirById(11), own = upgraded.getZikirById(12);
        assertEquals("Glory be to Allah and praise him.", first.get("zikir_mean"));
        assertEquals("0", first.get("zikir_removable"));
        assertEquals("God is great. God is the greatest.", eleventh.get("zikir_mean"));
        // For an id that no longer exists, getZikirById is expected to give an empty map, not
        // null.
        assertTrue(upgraded.getZikirById(9).isEmpty());
        assertNull(own.get("zikir_mean"));
        assertEquals("1", own.get("zikir_removable"));
    }
}
