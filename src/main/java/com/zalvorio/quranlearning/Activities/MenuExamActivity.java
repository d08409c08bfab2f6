/*
 * Exam menu screen: lists saved exam statistics from LearningDatabaseHelper, lets the user clear
 * them through the options menu, and opens a setup dialog whose choices are passed to ExamActivity
 * as intent extras. A connectivity receiver, registered in onCreate and unregistered in onDestroy,
 * hides the banner ad layout while no network is connected. refreshList runs on every onResume, so
 * the list or the empty-state image is redrawn each time the screen returns to the foreground.
 */
package com.zalvorio.quranlearning.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import com.zalvorio.quranlearning.R;

import java.util.ArrayList;

import app.quran.adapter.ZikirListAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MenuExamActivity extends AppCompatActivity {

    /**
     * Receives connectivity-change broadcasts and shows the ad layout only while some network
     * reports CONNECTED. As an inner class it reaches the activity's adLayout directly.
     */
    public class NetworkReceiver extends BroadcastReceiver {
        /**
         * Remembers the previous result only so that the connect message is logged once per
         * transition rather than on every broadcast.
         */
        boolean connected = false;

        /**
         * Returns true at the first network found in the CONNECTED state. With no
         * ConnectivityManager, no network list, or no connected network, it resets connected, logs
         * the loss and returns false.
         */
        public boolean isNetworkAvailable(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo netInfo[] = cm.getAllNetworkInfo();
                if (netInfo != null) {
                    for (int i = 0; i < netInfo.length; i++)
                        if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                            if (!connected) {
                                connected = true;
                                Log.v("RECEIVER_NETWORK", "Net_connect!");
                            }
                            return true;
                        }
                }
            }
            connected = false;
            Log.v("RECEIVER_NETWORK", "net_lost!");
            return false;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            adLayout.setVisibility((isNetworkAvailable(context) ? View.VISIBLE : View.GONE));
        }
    }

    @SuppressLint("StaticFieldLeak")
    Menu optionsMenu;
    final Context context = this;

    LinearLayout adLayout;
    private NetworkReceiver networkReceiver;

    /**
     * Raw list returned by getExams. refreshList and onCreateOptionsMenu both reload it, and
     * refreshList hands it to ZikirListAdapter.
     */
    ArrayList items;
    ImageView emptyImage;
    ListView listView;
    ZikirListAdapter adapter;
    LearningDatabaseHelper statistics;

    private AdView adView;

    /**
     * Sent to ExamActivity as extras. The setup dialog's spinners overwrite these values, and they
     * carry over into later dialogs opened by this same activity instance.
     */
    int askCount = 15;
    /**
     * 0 means Mixed, 1 Easy, 2 Medium and 3 Hard, as mapped by the difficulty spinner.
     */
    int difficultyLevel = 0;
    boolean automaticSwitching = false;

    /**
     * On "Yes", clears all exams, hides item 0 at once, then calls onResume directly so
     * refreshList shows the empty image; that direct call also resumes the ad view. The dialog is
     * opened from onOptionsItemSelected, so optionsMenu is already set when "Yes" is tapped.
     */
    void showDeleteConfirm() {

        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle("Alert").setMessage("Are you sure you want to delete the statistics?").setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        statistics.clearExams();
                        optionsMenu.getItem(0).setVisible(false);
                        onResume();
                    }
                }).setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                }).show();
    }

    /**
     * Reloads the exams on every call. An empty result hides item 0 and the list and shows
     * emptyImage; otherwise it shows the list with a new ZikirListAdapter. optionsMenu can be null
     * when this runs before onCreateOptionsMenu, hence the checks; that method repeats the
     * visibility choice.
     */
    void refreshList() {

        items = statistics.getExams();

        if (items.size() == 0) {
            if (optionsMenu != null)
                optionsMenu.getItem(0).setVisible(false);

            emptyImage.setVisibility(View.VISIBLE);
            listView = findViewById(R.id.menuexam_listView);
            listView.setVisibility(View.GONE);
        } else {
            if (optionsMenu != null)
                optionsMenu.getItem(0).setVisible(true);

            emptyImage.setVisibility(View.GONE);
            listView = findViewById(R.id.menuexam_listView);
            listView.setVisibility(View.VISIBLE);
            adapter = new ZikirListAdapter(getApplicationContext(), R.layout.zikirlist_item, items);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Builds a fullscreen, untitled dialog that cannot be cancelled, so the back key and outside
     * taps do not close it; only the close and start buttons dismiss it. The spinners and the
     * switch write straight into askCount, difficultyLevel and automaticSwitching, and the start
     * button copies those fields into extras for ExamActivity.
     */
    void showExamSetupDialog() {

        Dialog dialog = new Dialog(this);
        // requestFeature has to run before setContentView, because Android throws if a window
        // feature is requested after content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_examnumber);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.item_spinner,
                getResources().getStringArray(R.array.sorusayisi));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        AppCompatSpinner spinner = dialog.findViewById(R.id.soruSayisiSpinner);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                String value = adapterView.getItemAtPosition(position).toString();
                // Each entry of R.array.sorusayisi must parse as an integer: "20" sets askCount to
                // 20, while any other text throws NumberFormatException.
                askCount = Integer.parseInt(value);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        ArrayAdapter adapter2 = new ArrayAdapter(this, R.layout.item_spinner,
                getResources().getStringArray(R.array.zorlukseviyeleri));
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        AppCompatSpinner spinner2 = dialog.findViewById(R.id.soruZorlukSpinner);
        spinner2.setAdapter(adapter2);

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                String value = adapterView.getItemAtPosition(position).toString();

                // Matches on the displayed label text, so a label other than these four leaves
                // difficultyLevel unchanged.
                switch (value) {
                    case "Mixed": {
                        difficultyLevel = 0;
                        break;
                    }
                    case "Easy": {
                        difficultyLevel = 1;
                        break;
                    }
                    case "Medium": {
                        difficultyLevel = 2;
                        break;
                    }
                    case "Hard": {
                        difficultyLevel = 3;
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        SwitchCompat switchCompat = dialog.findViewById(R.id.gecisSwitch);
        // A new dialog's switch starts off; the field follows it, not an earlier dialog.
        automaticSwitching = switchCompat.isChecked();
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                automaticSwitching = b;
            }
        });

        dialog.findViewById(R.id.startBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Dismissed before ExamActivity starts, so the dialog is gone when the user comes
                // back to this screen.
                dialog.dismiss();

                Intent intent = new Intent(MenuExamActivity.this, ExamActivity.class);
                intent.putExtra("askCount", askCount);
                intent.putExtra("difficultyLevel", difficultyLevel);
                intent.putExtra("automaticSwitching", automaticSwitching);
                startActivity(intent);
            }
        });

        dialog.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Takes the clicked View only to fit the click-handler signature; it opens the setup dialog.
     */
    public void ExamShow(View view) { showExamSetupDialog(); }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle b) {

        super.onCreate(b);

        setContentView(R.layout.activity_menu_exam);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTitle("My Exercise Statistics");

        emptyImage = findViewById(R.id.menuexam_imageView);
        adLayout = findViewById(R.id.menuexam_adLay);
        // Database helper used by refreshList, onCreateOptionsMenu and the delete confirmation.
        statistics = new LearningDatabaseHelper(getApplicationContext());

        /**
         * NETWORK LISTENER BEGIN */

        final String NETWORK_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
        IntentFilter filter = new IntentFilter(NETWORK_ACTION);
        networkReceiver = new NetworkReceiver();

        // Registered here and unregistered in onDestroy. These two calls must stay paired, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(networkReceiver, filter);
        /**
         * NETWORK LISTENER END */

        adView = new AdView(MenuExamActivity.this);
        adView.setAdSize(AdSize.BANNER);

        adView.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
        adLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();

        adView.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.exammenu_menu, menu);
        this.optionsMenu = menu;

        // Queries the exams again to choose item 0's visibility, because refreshList may have run
        // before this menu existed.
        items = statistics.getExams();

        if (items.size() == 0) {
            if (optionsMenu != null)
                optionsMenu.getItem(0).setVisible(false);
        } else {
            if (optionsMenu != null)
                optionsMenu.getItem(0).setVisible(true);
        }
        return true;
    }

    @Override
    public void onDestroy() {

        // Destroys the ad view and unregisters the receiver before calling super.onDestroy.
        if (adView != null) adView.destroy();
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.exammenu_deleteAction: {
                showDeleteConfirm();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {

        // Pauses the ad view here and resumes it in onResume, following the activity's visibility.
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();

        // Runs on every resume, including the direct call from showDeleteConfirm, so the list is
        // reloaded each time the screen comes back.
        refreshList();

        if (adView != null) adView.resume();
    }
}
