/*
 * Drives screens the way a user would, each started from a real Intent and taken through
 * Robolectric's full activity setup. The static splashStored field is shared by every test in the
 * JVM. The first test that calls menu therefore waits for the splash and its server calls, and
 * later tests restore its preferences instead. open and next need a started screen, so they follow
 * menu or another open.
 */
package com.zalvorio.quranlearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.zalvorio.quranlearning.Activities.MenuActivity;
import com.zalvorio.quranlearning.Activities.SplashScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Reaches the screens as a user does: the splash (run to its end once per JVM with the stub server
 * up; what it stored is put back for later tests), the menu, and the menu's buttons.
 */
final class AppFlow {
    /**
     * Null until the first splash run; afterwards a copy of every preference the splash wrote.
     */
    private static Map<String, ?> splashStored;

    private AppFlow() {
    }

    /** Runs the main looper, waiting for other threads, until the condition holds (at most 8 s). */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 80 rounds with a 100 ms sleep give the 8 s limit.
        for (int wait = 0; wait < 80; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
                return;
            // Sleeping gives other threads, such as network callbacks, time to post to the main
            // looper before the next idle.
            Thread.sleep(100);
        }
        // One last check after the final wait, so a timeout fails the test instead of returning
        // silently.
        assertTrue(done.getAsBoolean());
    }

    static MenuActivity menu() throws Exception {
        LocalServer.start();
        // The same file name ArrayMerger keeps the client id in; mode 0 is private.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MY_SHARED_PREF", 0);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class);
        if (splashStored == null) {
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            Intent[] next = new Intent[1];
            // The intent is kept in an array element because a lambda cannot assign to a local
            // variable.
            idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
            start = next[0];
            splashStored = new HashMap<>(prefs.getAll());
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            // Every value is written back as a string; a preference of another type would throw a
            // ClassCastException here.
            splashStored.forEach((key, value) -> editor.putString(key, (String) value));
            // commit writes synchronously, so the menu built next already reads the restored
            // values.
            editor.commit();
        }
        // On the first run the menu gets the splash's own intent, keeping any extras the splash
        // set.
        return Robolectric.buildActivity(MenuActivity.class, start).setup().get();
    }

    /** Clicks the button showing this text and starts the screen it opens. */
    static <T extends Activity> T open(Activity from, String buttonText, Class<T> type) {
        ArrayList<View> found = new ArrayList<>();
        from.getWindow().getDecorView().findViewsWithText(found, buttonText, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches case-insensitive substrings, and only the first match is
        // clicked.
        found.get(0).performClick();
        return next(from, type);
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when the click started a different screen than the one the caller expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The options menu as the action bar holds it. */
    static Menu optionsMenu(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets any posted menu creation run before the toolbar's menu is read.
        return ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu();
    }
}
