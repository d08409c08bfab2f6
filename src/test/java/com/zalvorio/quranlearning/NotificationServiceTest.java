/*
 * Checks the weekly reminder. Leaving MenuActivity starts NotificationService, which posts
 * notification 10 only when LAST_DATE lies more than a week back, and then stores today.
 * leaveMenuWithLastDate rewrites the date the menu stored on open before the menu is destroyed,
 * and runService runs the service's first check. With the date 8 days back a notification is
 * posted; with 0 days back there is none.
 */
package com.zalvorio.quranlearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.zalvorio.quranlearning.Activities.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
    /**
     * It must give the same text as the app's stored dates, since the test compares and overwrites
     * LAST_DATE as strings.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");

    /** Leaves the menu, which saved today on open, and returns the service it started. */
    private Intent leaveMenuWithLastDate(int daysBack) {
        String today = format.format(Calendar.getInstance().getTime());
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        assertEquals(today, prefs.getString("LAST_DATE", null));
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DAY_OF_MONTH, -daysBack);
        // commit writes synchronously, so the older date is stored before destroying the menu
        // starts the service.
        prefs.edit().putString("LAST_DATE", format.format(last.getTime())).commit();
        menu.get().finish();
        menu.pause().stop().destroy();
        // Robolectric records startService calls; this takes the next one not yet read.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Runs the started service until its first weekly check has posted to the main thread. */
    private NotificationManager runService(Intent intent) throws InterruptedException {
        // Passes flags 0 and start id 1, as for a first plain start.
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1);
        // A fixed 300 ms real-time wait lets the service's worker post its result, which idling
        // the main looper then runs.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        service.destroy();
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void leavingTheMenuStartsTheWeeklyReminderAfterSevenDays() throws Exception {
        NotificationManager manager = runService(leaveMenuWithLastDate(8));
        assertNotNull(shadowOf(manager).getNotification(10));
        assertEquals(format.format(Calendar.getInstance().getTime()), prefs.getString("LAST_DATE", null));
    }

    @Test
    public void noReminderWithinTheWeek() throws Exception {
        NotificationManager manager = runService(leaveMenuWithLastDate(0));
        assertNull(shadowOf(manager).getNotification(10));
    }
}
