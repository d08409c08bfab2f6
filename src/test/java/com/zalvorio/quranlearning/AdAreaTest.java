/*
 * Starts the menu, opens four screens through its buttons and checks that each screen's ad area
 * holds an AdView as its first child. It then fakes connectivity broadcasts and checks that the
 * lessons and dhikr areas hide while offline and show again once online. All screens stay alive
 * during the test, so their receivers are registered together.
 */
package com.zalvorio.quranlearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.zalvorio.quranlearning.Activities.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The banner areas of the screens that carry one and their connectivity receivers. */
@RunWith(RobolectricTestRunner.class)
public class AdAreaTest {

    /**
     * The Robolectric application; its connectivity service is the one whose shadow the broadcasts
     * change.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the menu button's screen as the menu starts it. */
    private static Activity open(MenuActivity menu, String button) throws Exception {
        // Uses the intent the menu itself started, so the screen gets the same extras the app
        // passes.
        StartAndMenuTest.tap(menu, button);
        Intent next = shadowOf(menu).getNextStartedActivity();
        // setup runs the lifecycle through resume, so the banner and any receiver are in place
        // when this returns.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    private static ViewGroup banner(Activity screen, int adLayout) {
        ViewGroup area = screen.findViewById(adLayout);
        // Fails the test unless the ad is the area's first child.
        assertTrue(area.getChildAt(0) instanceof AdView);
        return area;
    }

    private void broadcastConnectivity(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        // Mobile and Wi-Fi get the same state, so whichever network the screens read gives the
        // same answer.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI})
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(null, type, 0, true, state));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the broadcast to the receivers before the visibility checks run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannersSitInTheirAreasWhichHideWhileOffline() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The menu's own banner, and those of the exercises and Quran screens, are only checked
        // for their AdView.
        banner(menu, R.id.menu_adLay);
        banner(open(menu, "Exercises"), R.id.menuexam_adLay);
        banner(open(menu, "Read the Quran"), R.id.cuz_adLay);
        ViewGroup lessons = banner(open(menu, "Lessons"), R.id.edu_adLay);
        ViewGroup dhikr = banner(open(menu, "Dhikr Counter"), R.id.zikirmatik_adLay);
        // The lessons and dhikr screens opened above are both still alive, so each receives the
        // broadcast.
        broadcastConnectivity(false);
        assertEquals(View.GONE, lessons.getVisibility());
        assertEquals(View.GONE, dhikr.getVisibility());
        broadcastConnectivity(true);
        assertEquals(View.VISIBLE, lessons.getVisibility());
        assertEquals(View.VISIBLE, dhikr.getVisibility());
    }
}
