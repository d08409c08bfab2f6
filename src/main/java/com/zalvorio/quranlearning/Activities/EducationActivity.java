/*
 * Shows a portrait list of Quran-reading lessons grouped under header rows, opens the lesson
 * screen that matches the tapped row, and offers exam and settings screens from the options menu.
 * onCreate builds the list, registers a connectivity receiver and loads a banner ad into adLayout.
 * The receiver then shows or hides that layout as the network comes and goes. The banner is
 * paused, resumed and destroyed along with the activity. The receiver registered in onCreate is
 * unregistered in onDestroy, so those two calls must stay paired.
 */
package com.zalvorio.quranlearning.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.quran.adapter.EducationListAdapter;

import com.zalvorio.quranlearning.R;

import java.util.ArrayList;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import model.EducationItem;

public class EducationActivity extends AppCompatActivity {

    ListView listView;
    /**
     * Holds the banner view; ConnectivityReceiver toggles its visibility, so it must be assigned
     * before any broadcast is handled.
     */
    LinearLayout adLayout;
    /**
     * Created and registered in onCreate and unregistered in onDestroy.
     */
    private ConnectivityReceiver connectivityReceiver;

    /**
     * Looks up the list and ad views and fills the list in display order. Rows built with 0 and
     * true (Letters, Vowels, Long Vowels, Tajweed Topics) are the headers, and all other rows are
     * lessons with the arrow icon. Each row's index is the click position handled in onCreate, so
     * the headers sit at 0, 3, 11 and 15, and inserting or removing a row means renumbering the
     * switch cases there.
     */
    private void populateLessonList() {
        listView = findViewById(R.id.main_listView);
        adLayout = findViewById(R.id.edu_adLay);
        ArrayList<EducationItem> educationItems = new ArrayList<EducationItem>();
        educationItems.add(new EducationItem("Letters", 0, true));
        educationItems.add(new EducationItem("Quran Letters", R.drawable.arrow_left, false));
        educationItems.add(new EducationItem("Places The Letters", R.drawable.arrow_left, false));
        educationItems.add(new EducationItem("Vowels", 0, true));
        educationItems.add(new EducationItem("Fatha", R.drawable.arrow_left, false));
        educationItems.add(new EducationItem("Kasra", R.drawable.arrow_left, false));
        educationItems.add(new EducationItem("Damma", R.drawable.arrow_left, false));
        educationItems.add(new EducationItem("Jazm & Shaddah", R.drawable.arrow_left, false));
        educationItems.add(new EducationItem("Two Kasras",R.drawable.arrow_left,false));
        educationItems.add(new EducationItem("Two Dammas",R.drawable.arrow_left,false));
        educationItems.add(new EducationItem("Tanween & Two Fathas",R.drawable.arrow_left,false));
        educationItems.add(new EducationItem("Long Vowels", 0, true));
        educationItems.add(new EducationItem("Alif", R.drawable.arrow_left, false));
        educationItems.add(new EducationItem("Ya", R.drawable.arrow_left, false));
        educationItems.add(new EducationItem("Waw",R.drawable.arrow_left,false));
        educationItems.add(new EducationItem("Tajweed Topics",0,true));
        educationItems.add(new EducationItem("Med & Pulls", R.drawable.arrow_left,false));
        educationItems.add(new EducationItem("Tâ-yi Merbûta & Alif-i Maksûre", R.drawable.arrow_left,false));
        educationItems.add(new EducationItem("Pronoun & Lafzatullah",R.drawable.arrow_left,false));
        educationItems.add(new EducationItem("Hamza Vasl & Med Kasr",R.drawable.arrow_left,false));
        educationItems.add(new EducationItem("Izhar-i Kameriye & Huruf-u Mukatta",R.drawable.arrow_left,false));
        educationItems.add(new EducationItem("Idgam-i Semsiye",R.drawable.arrow_left,false));
        // Each row is drawn with the education_itemlist layout by the adapter.
        EducationListAdapter adapter = new EducationListAdapter(this, R.layout.education_itemlist, educationItems);
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setTitle("Lessons");
        populateLessonList();

        // Registration comes after populateLessonList so that adLayout is already set when
        // onReceive uses it.
        IntentFilter intentFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new ConnectivityReceiver();
        registerReceiver(connectivityReceiver, intentFilter);

        // position is the tapped row's index in educationItems. Positions with no case, which are
        // the headers, fall through with no action.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // Each lesson position starts its own activity class; for example, tapping row 5
                // (Kasra) opens esre.
                switch (position) {

                    case 1:
                        intent = new Intent(getApplicationContext(), harfler.class);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(getApplicationContext(), sondaortadabasta.class);
                        startActivity(intent);
                        break;
                    case 4:
                        intent = new Intent(getApplicationContext(), ustun.class);
                        startActivity(intent);
                        break;
                    case 5:
                        intent = new Intent(getApplicationContext(), esre.class);
                        startActivity(intent);
                        break;
                    case 6:
                        intent = new Intent(getApplicationContext(), otre.class);
                        startActivity(intent);
                        break;
                    case 7:
                        intent = new Intent(getApplicationContext(), cezimsedde.class);
                        startActivity(intent);
                        break;
                    case 8:
                        intent = new Intent(getApplicationContext(), ikiesre.class);
                        startActivity(intent);
                        break;
                    case 9:
                        intent = new Intent(getApplicationContext(), ikiotre.class);
                        startActivity(intent);
                        break;
                    case 10:
                        intent = new Intent(getApplicationContext(), tenvinikiustun.class);
                        startActivity(intent);
                        break;
                    case 12:
                        intent = new Intent(getApplicationContext(), harfimedelif.class);
                        startActivity(intent);
                        break;
                    case 13:
                        intent = new Intent(getApplicationContext(), harfimedye.class);
                        startActivity(intent);
                        break;
                    case 14:
                        intent = new Intent(getApplicationContext(), harfimedvav.class);
                        startActivity(intent);
                        break;
                    case 16:
                        intent = new Intent(getApplicationContext(), medceker.class);
                        startActivity(intent);
                        break;
                    case 17:
                        intent = new Intent(getApplicationContext(), mermak.class);
                        startActivity(intent);
                        break;
                    case 18:
                        intent = new Intent(getApplicationContext(), zamirlafzatullah.class);
                        startActivity(intent);
                        break;
                    case 19:
                        intent = new Intent(getApplicationContext(), hemkasr.class);
                        startActivity(intent);
                        break;
                    case 20:
                        intent = new Intent(getApplicationContext(), kamhur.class);
                        startActivity(intent);
                        break;
                    case 21:
                        intent = new Intent(getApplicationContext(), semsiyye.class);
                        startActivity(intent);
                        break;

                }

            }
        });



        /////Admob-Banner/////
        adView = new AdView(this);
        // The banner is built in code and placed inside adLayout, so hiding adLayout hides the ad
        // too.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adLayout.addView(adView);
        // loadAd returns at once, and the banner fills in when the ad arrives.
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template")
                .build();
        adView.loadAd(adRequest);
    }
    ///Admob-Banner///
    private AdView adView;

    /**
     * Returning true makes the inflated education_menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.education_menu, menu);
        return true;
    }

    /**
     * Releases the banner and unregisters the receiver before the superclass teardown.
     * unregisterReceiver throws for a receiver that was never registered, so this relies on
     * onCreate having reached registration.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    /**
     * Pauses the banner's work while the activity is not in the foreground; onResume restarts it
     * after the superclass call.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
    /**
     * Returning true marks an item as handled; any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_exam:
                intent = new Intent(getApplicationContext(), AudioExamActivity.class);
                startActivity(intent);
                return true;
            case R.id.action_eduSettings:
                intent = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Keeps the last known state in connected so that the connect message is logged only when the
     * state changes from disconnected.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {
        boolean connected = false;

        /**
         * Returns true as soon as any network in getAllNetworkInfo reports CONNECTED. If the
         * manager or the array is null, or no entry is connected, it stores false and logs a loss
         * on every such call, even repeated ones.
         */
        public boolean isNetworkConnected(Context context) {
            ConnectivityManager mConnectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivity != null) {
                NetworkInfo[] networkInfos = mConnectivity.getAllNetworkInfo();
                if (networkInfos != null) {
                    for (int i = 0; i < networkInfos.length; i++) {
                        if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                            if (connected == false) {
                                connected = true;
                                Log.v("RECEIVER_NETWORK", "Net_connect!");
                            }
                            return connected;
                        }
                    }
                }
            }
            connected = false;
            Log.v("RECEIVER_NETWORK", "net_lost!");
            return connected;
        }

        /**
         * Runs for each connectivity broadcast on the main thread, so it can touch adLayout
         * directly. The banner area is shown when connected and set to GONE, taking no space, when
         * not.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isNetworkConnected(context))
                adLayout.setVisibility(View.VISIBLE);
            else
                adLayout.setVisibility(View.GONE);
        }
    }
}
