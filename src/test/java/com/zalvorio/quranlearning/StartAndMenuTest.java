/*
 * Runs the app's start and menu in Robolectric. It covers the splash with a reachable and an
 * unreachable config server, the menu's one-time seeding of SharedPreferences, each button's
 * target screen and the about and exit dialogs. It also covers the app-info post, the review
 * failure, the last-lesson item and the settings screen. The static await and tap helpers are
 * package-visible and find views by their shown text, as a user would. Tests that need the network
 * call LocalServer.start, whose system properties hold for the whole JVM, so the splash test
 * restores the config URL it changes.
 */
package com.zalvorio.quranlearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.play.core.review.ReviewException;
import com.zalvorio.quranlearning.Activities.AudioExamActivity;
import com.zalvorio.quranlearning.Activities.CuzListActivity;
import com.zalvorio.quranlearning.Activities.DrawActivity;
import com.zalvorio.quranlearning.Activities.EducationActivity;
import com.zalvorio.quranlearning.Activities.FeedBackActivity;
import com.zalvorio.quranlearning.Activities.MealActivity;
import com.zalvorio.quranlearning.Activities.MenuActivity;
import com.zalvorio.quranlearning.Activities.MenuExamActivity;
import com.zalvorio.quranlearning.Activities.SettingsActivity;
import com.zalvorio.quranlearning.Activities.SplashScreen;
import com.zalvorio.quranlearning.Activities.ZikirmatikActivity;
import com.zalvorio.quranlearning.Activities.ustun;
import com.zalvorio.quranlearning.Utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The start (splash), the menu's buttons, options and dialogs, and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class StartAndMenuTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same preferences file the app writes; Robolectric gives each test a fresh
     * application, so values don't carry over between tests.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);

    /** Runs the main looper (and its frames) until the condition holds, at most 6 s. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round checks first, then sleeps 100 ms of real time for worker threads and advances
        // the main looper 20 ms. The assertion fails on the 61st check, after about 6 s of real
        // time but only 1.2 s of looper time, so delayed posts due later never run here.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 60);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Clicks the shown view with this text, as a user's tap. */
    static void tap(Activity screen, String text) {
        // Only the activity's own window is searched, so a view inside a dialog, which has its own
        // window, is not found.
        View view = find(screen.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        // performClick returns true only when a click listener ran, so text without a handler
        // fails here.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // isShown needs the view and all its ancestors to be visible, and contentEquals needs the
        // whole text to match; the first match in depth-first child order wins.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText()))
            return view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Starts the launcher activity and returns the one screen it opens after its delay. */
    private Intent runSplash() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Reads the manifest's launcher entry, so this fails if another activity becomes the
        // launcher.
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda store the intent it found, since captured locals
        // must be effectively final.
        await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // After the first start, more real time and a main-looper run give any second start a
        // chance to appear before the test asserts there is none.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("menu opened twice", shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
        assertEquals(MenuActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void splashOpensTheMenuWithOrWithoutTheConfigServer() throws Exception {
        String server = LocalServer.start();
        String configUrl = System.getProperty("quran.config.url");
        int closedPort;
        // Binding port 0 and closing the socket yields a port with nothing listening, so the
        // config request fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("quran.config.url", "http://127.0.0.1:" + closedPort + "/config");
        try {
            runSplash();
            // With the config fetch failing, the splash still opens the menu, but no language URL
            // is stored.
            assertNull(prefs.getString(Constants.englishPrefKey(), null));
        } finally {
            System.setProperty("quran.config.url", configUrl);
        }
        Robolectric.buildActivity(MenuActivity.class, runSplash()).setup();
        assertEquals(server + "juz/en/", prefs.getString(Constants.getPdfBaseUrlKey(), null));
        assertEquals(server + "juz/tr/", prefs.getString(Constants.turkishPrefKey(), null));
        assertEquals(server + "juz/id/", prefs.getString(Constants.indonesianPrefKey(), null));
    }

    @Test
    public void menuSeedsSettingsOnceAndShowsAVerse() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The first menu seeds sayi 4, boyut 175 and kaydedildimi 1.
        assertEquals(4, prefs.getInt("sayi", 0));
        assertEquals(175, prefs.getInt("boyut", 0));
        assertEquals(1, prefs.getInt("kaydedildimi", 0));
        String verse = ((TextView) menu.findViewById(R.id.menu_titleTxt)).getText().toString();
        // The title shows one entry of the ayetler array; which one is not fixed, so only
        // membership is checked.
        assertTrue(verse, Arrays.asList(menu.getResources().getStringArray(R.array.ayetler)).contains(verse));
        prefs.edit().putInt("sayi", 2).putInt("boyut", 90).commit();
        // A second menu keeps the changed 2 and 90, so the defaults are not written again.
        Robolectric.buildActivity(MenuActivity.class).setup();
        assertEquals(2, prefs.getInt("sayi", 0));
        assertEquals(90, prefs.getInt("boyut", 0));
    }

    @Test
    public void everyMenuButtonOpensItsScreen() {
        // Every media source gets a 150 ms duration and no preparation delay, so screens that play
        // audio can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        Object[][] buttons = {{"Lessons", EducationActivity.class}, {"Exercises", MenuExamActivity.class},
                {"Audio Exercises", AudioExamActivity.class}, {"Learn by Drawing", DrawActivity.class},
                {"Dhikr Counter", ZikirmatikActivity.class}, {"Read the Quran", CuzListActivity.class},
                {"Quran Meal", MealActivity.class}, {"Feedback", FeedBackActivity.class}, {"Settings", SettingsActivity.class}};
        for (Object[] button : buttons) {
            tap(menu, (String) button[0]);
            // getNextStartedActivity consumes the intent, so each round sees only its own button's
            // start.
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(((Class<?>) button[1]).getName(), next.getComponent().getClassName());
            // Setting up each target from its intent checks that the screen starts.
            Robolectric.buildActivity(((Class<?>) button[1]).asSubclass(Activity.class), next).setup();
        }
        // With no active network, Read the Quran must start nothing and toast instead.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(menu, "Read the Quran");
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
    }

    private static AlertDialog latestDialog(String message) {
        // The cast needs the androidx AlertDialog, and the message check is a substring match.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains(message));
        return dialog;
    }

    @Test
    public void aboutAndExitAskInDialogs() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        tap(menu, "About");
        AlertDialog about = latestDialog(menu.getString(R.string.app_name));
        // About's negative button opens a Play Store page, checked through the intent's host.
        about.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("play.google.com", shadowOf(menu).getNextStartedActivity().getData().getHost());
        tap(menu, "Exit");
        AlertDialog exit = latestDialog("Are you sure you want to exit the application?");
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        // Back shows a new exit dialog, not the closed one again.
        assertTrue(latestDialog("Are you sure you want to exit the application?") != exit);
    }

    @Test
    public void menuPostsAppInfoAndReportsTheReviewFailure() throws Exception {
        LocalServer.start();
        Robolectric.buildActivity(MenuActivity.class).setup();
        String answer = "Response = App info received: " + app.getString(R.string.app_name);
        // Waits until the app logs the server's reply to its app-info post under tag "TAG".
        await(() -> ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.startsWith(answer)));
        await(() -> !ShadowLog.getLogsForTag("ReviewException:").isEmpty());
        // The review request fails here; its error code is logged as "-1", and the exception
        // reaches the FirebaseCrashlytics log.
        assertEquals("-1", ShadowLog.getLogsForTag("ReviewException:").get(0).msg);
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").stream().anyMatch(log -> log.throwable instanceof ReviewException));
    }

    @Test
    public void lastLessonItemShowsOnceALessonWasOpenedAndReopensIt() {
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        // The item stays hidden until a lesson screen (ustun) has been set up.
        assertFalse(shadowOf(menu.get()).getOptionsMenu().findItem(R.id.menu_lastacticity).isVisible());
        Robolectric.buildActivity(ustun.class).setup();
        // Pause and resume let the menu refresh its options menu; the test relies on the resume,
        // not a new menu, to show the item.
        menu.pause().resume();
        assertTrue(shadowOf(menu.get()).getOptionsMenu().findItem(R.id.menu_lastacticity).isVisible());
        assertTrue(shadowOf(menu.get()).clickMenuItem(R.id.menu_lastacticity));
        assertEquals(ustun.class.getName(), shadowOf(menu.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsPreviewAndSaveWithFloorsBackStoresNothing() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        tap(menu, "Settings");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        SeekBar count = settings.findViewById(R.id.ayarlar_spinsayi);
        SeekBar size = settings.findViewById(R.id.ayarlar_spinboyut);
        GridView grid = settings.findViewById(R.id.grid_settings);
        // Both bars start from the seeded 4 and 175, and the grid preview follows them as column
        // count and item width before anything is saved.
        assertEquals(4, count.getProgress());
        assertEquals(175, size.getProgress());
        await(() -> grid.getNumColumns() == 4 && grid.getChildAt(0).getLayoutParams().width == 175);
        count.setProgress(2);
        size.setProgress(120);
        await(() -> grid.getNumColumns() == 2 && grid.getChildAt(0).getLayoutParams().width == 120);
        count.setProgress(0);
        size.setProgress(30);
        assertEquals("Image number: 1", ((TextView) settings.findViewById(R.id.ayarlar_sayitxt)).getText().toString());
        // These are the bars' floors: progress 0 shows and saves 1, and progress 30 shows and
        // saves 50.
        assertEquals("Image size: 50", ((TextView) settings.findViewById(R.id.ayarlar_boyuttxt)).getText().toString());
        tap(settings, "Save");
        assertTrue(settings.isFinishing());
        assertEquals(1, prefs.getInt("sayi", 0));
        assertEquals(50, prefs.getInt("boyut", 0));
        assertEquals("Your settings have been saved.", ShadowToast.getTextOfLatestToast());

        // Built without an intent, the screen reads the saved 50 back.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(50, ((SeekBar) settings.findViewById(R.id.ayarlar_spinboyut)).getProgress());
        ((SeekBar) settings.findViewById(R.id.ayarlar_spinboyut)).setProgress(200);
        tap(settings, "Back");
        assertTrue(settings.isFinishing());
        // Back finishes without storing the 200.
        assertEquals(50, prefs.getInt("boyut", 0));
    }
}
