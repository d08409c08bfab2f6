/*
 * Shows a fixed list of lesson titles grouped under header rows, opens a lesson activity for each
 * clickable position, and shows a banner ad whose container is hidden while no network is
 * connected. onCreate builds the list in Init, registers a connectivity receiver, wires the click
 * handler and then loads the ad into the container found by Init. The inner receiver and the
 * activity share edu_adLay, the ad view's pause, resume and destroy calls follow the activity
 * lifecycle, and the receiver registered in onCreate is removed in onDestroy.
 */
package com.zalvorio.quranlearning;

import Adapter.MainListAdapter;

import Model.EducationListModel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class EducationActivity extends AppCompatActivity {
    /**
     * Created in onCreate and null-checked in the lifecycle methods.
     */
    private AdView adView;
    LinearLayout edu_adLay;
    ListView main_listview;
    private NetworkChangeReceiver receiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education);
        // Kept in portrait regardless of device rotation.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTitle("Lessons");
        // Must run first: it finds main_listview and edu_adLay, which the click listener, the
        // receiver and the ad setup all use.
        Init();

        // Listens for connectivity changes so the ad container can be shown or hidden; onReceive
        // touches edu_adLay, which Init has already set.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new NetworkChangeReceiver();
        registerReceiver(receiver, filter);

        main_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position , long id) {
                // Positions index the items list built in Init; header rows at 0, 3, 11 and 15
                // have no case, so tapping them does nothing. For example position 4, Fatha, opens
                // ustun, while position 11, the Long Vowels header, falls through the switch.
                switch (position)
                {
                    case 1:
                        startActivity( new Intent(getApplicationContext(), harfler.class));
                        break;
                    case 2:
                        startActivity( new Intent(getApplicationContext(), sondaortadabasta.class));
                        break;
                    case 4:
                        startActivity( new Intent(getApplicationContext(), ustun.class));
                        break;
                    case 5:
                        startActivity( new Intent(getApplicationContext(), esre.class));
                        break;
                    case 6:
                        startActivity( new Intent(getApplicationContext(), otre.class));
                        break;
                    case 7:
                        startActivity( new Intent(getApplicationContext(), cezimsedde.class));
                        break;
                    case 8:
                        startActivity( new Intent(getApplicationContext(), ikiesre.class));
                        break;
                    case 9:
                        startActivity( new Intent(getApplicationContext(), ikiotre.class));
                        break;
                    case 10:
                        startActivity( new Intent(getApplicationContext(), tenvinikiustun.class));
                        break;
                    // After the header at 11, the Alif, Ya and Waw lessons sit at positions 12 to
                    // 14.
                    case 12:
                        startActivity( new Intent(getApplicationContext(), harfimedelif.class));
                        break;
                    case 13:
                        startActivity( new Intent(getApplicationContext(), harfimedye.class));
                        break;
                    case 14:
                        startActivity( new Intent(getApplicationContext(), harfimedvav.class));
                        break;
                    // Positions 16 to 21 follow the Tajweed Topics header at 15; adding or
                    // reordering items in Init shifts these numbers, so both places must change
                    // together.
                    case 16:
                        startActivity( new Intent(getApplicationContext(), medceker.class));
                        break;
                    case 17:
                        startActivity( new Intent(getApplicationContext(), mermak.class));
                        break;
                    case 18:
                        startActivity( new Intent(getApplicationContext(), zamirlafzatullah.class));
                        break;
                    case 19:
                        startActivity( new Intent(getApplicationContext(), hemkasr.class));
                        break;
                    case 20:
                        startActivity( new Intent(getApplicationContext(), kamhur.class));
                        break;
                    case 21:
                        startActivity( new Intent(getApplicationContext(), semsiyye.class));
                        break;
                }


            }
        });


        // Built in code and added to edu_adLay, so it can exist only after Init has located that
        // layout; the ad unit id comes from the ad_id string resource.
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getResources().getString(R.string.ad_id));
        edu_adLay.addView(adView);
        // Requests from the emulator are marked as test requests.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
                .build();
        adView.loadAd(adRequest);
    }
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

    }
    @Override
    public void onPause() {
        // The ad is paused before super.onPause, the reverse of onResume, which resumes it after
        // super.onResume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
        // Pairs with registerReceiver in onCreate; without it the destroyed activity would leak
        // the receiver.
        unregisterReceiver(receiver);

        super.onDestroy();
    }
    /**
     * Entries flagged true are section headers with no icon (0); the rest are lessons drawn with
     * the arrow_left icon.
     */
    private void Init() {
        main_listview=(ListView)findViewById(R.id.main_listView);
        edu_adLay = (LinearLayout) findViewById(R.id.edu_adLay);
        ArrayList<EducationListModel> items = new ArrayList<>();
        items.add(new EducationListModel("Letters", 0, true));
        items.add(new EducationListModel("Quran Letters", R.drawable.arrow_left, false));
        items.add(new EducationListModel("Places The Letters", R.drawable.arrow_left, false));
        items.add(new EducationListModel("Vowels", 0, true));
        items.add(new EducationListModel("Fatha", R.drawable.arrow_left, false));
        items.add(new EducationListModel("Kasra", R.drawable.arrow_left, false));
        items.add(new EducationListModel("Damma", R.drawable.arrow_left, false));
        items.add(new EducationListModel("Jazm & Shaddah", R.drawable.arrow_left, false));
        items.add(new EducationListModel("Two Kasras", R.drawable.arrow_left, false));
        items.add(new EducationListModel("Two Dammas", R.drawable.arrow_left, false));
        items.add(new EducationListModel("Tanween & Two Fathas", R.drawable.arrow_left, false));
        items.add(new EducationListModel("Long Vowels", 0, true));
        items.add(new EducationListModel("Alif", R.drawable.arrow_left, false));
        items.add(new EducationListModel("Ya", R.drawable.arrow_left, false));
        items.add(new EducationListModel("Waw", R.drawable.arrow_left, false));
        items.add(new EducationListModel("Tajweed Topics", 0, true));
        items.add(new EducationListModel("Med & Pulls", R.drawable.arrow_left, false));
        items.add(new EducationListModel("T\u00e2-yi Merb\u00fbta & Alif-i Maks\u00fbre", R.drawable.arrow_left, false));
        items.add(new EducationListModel("Pronoun & Lafzatullah", R.drawable.arrow_left, false));
        items.add(new EducationListModel("Hamza Vasl & Med Kasr", R.drawable.arrow_left, false));
        items.add(new EducationListModel("Izhar-i Kameriye & Huruf-u Mukatta", R.drawable.arrow_left, false));
        items.add(new EducationListModel("Idgam-i Semsiye", R.drawable.arrow_left, false));

        MainListAdapter personAdapter = new MainListAdapter(EducationActivity.this, R.layout.education_itemlist,items );
        if (main_listview != null) {
            main_listview.setAdapter(personAdapter);
        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.education_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Only the settings item is handled here; any other item goes to the superclass, whose
        // result is returned.
        switch (item.getItemId()) {
            case R.id.action_eduSettings:
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                result=true;
                break;
            default:
                result=super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
    /**
     * Inner class, so onReceive can reach the activity's edu_adLay directly.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        private static final String LOG_TAG = "RECEIVER_NETWORK";
        /**
         * Holds the last reported state only so Net_connect! is logged once per change from
         * disconnected to connected; it does not affect the result, and net_lost! is logged on
         * every failed check.
         */
        boolean isConnected = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the ad container when any network is connected and sets it to GONE otherwise,
            // so it takes no space in the layout.
            int vis = isNetworkAvailable(context) ? LinearLayout.VISIBLE : LinearLayout.GONE;
            edu_adLay.setVisibility(vis);
        }

        public boolean isNetworkAvailable(Context context) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                // Returns true on the first network found in CONNECTED state; a null manager, a
                // null array or no connected entry all fall through to false.
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            if (!isConnected) {
                                isConnected = true;
                                Log.v(LOG_TAG, "Net_connect!");
                            }
                            return true;
                        }
                    }
                }
            }
            isConnected = false;
            Log.v(LOG_TAG, "net_lost!");
            return false;
        }
    }
}
