/*
 * Main menu screen: each button handler starts another screen, while the lifecycle methods set up
 * the banner ad, report device info to the server and keep the shared preference store current.
 * onCreate seeds first-run defaults in MY_SHARED_PREF and stores the launch date. onResume may ask
 * for a Play in-app review, picks a random verse line for the title, and shows options item 0 only
 * when LAST_ACTIVITY holds a class name. Leaving through the exit dialog or through onDestroy
 * starts NotificationService if it is not already running.
 */
package com.zalvorio.quranlearning.Activities;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zalvorio.quranlearning.Model.BaseResponseModel;
import com.zalvorio.quranlearning.NotificationService;
import com.zalvorio.quranlearning.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

import api.ApiService;
import network.ApiClient;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utils.ArrayMerger;
import utils.NetworkUtils;

public class MenuActivity extends AppCompatActivity {

    /**
     * Kept from onCreateOptionsMenu so that onResume can change item 0 later. It stays null until
     * the menu has been built.
     */
    @SuppressLint("StaticFieldLeak")
    Menu optionsMenu;
    /**
     * Verse lines from R.array.ayetler, loaded in onCreate. onResume indexes this array with
     * values 0 to 39, so it needs at least 40 entries.
     */
    String[] ayetler;
    private AdView adView;
    /**
     * Static, so it can be read as MenuActivity.preferences; it is assigned in onCreate, so
     * reading it before this activity has been created yields null.
     */
    public static SharedPreferences preferences;
    Context context = this;
    LinearLayout adLayout;
    TextView baslikTxt;

    /**
     * Asks Play for an in-app review flow only when adsCount in MY_SHARED_PREF is a multiple of 3.
     * With no stored value the default 0 passes, so counts 0, 3 and 6 start the request while 1
     * and 2 skip it. The request is asynchronous: its listener launches the flow on success or
     * reports the failure to Crashlytics. Nothing in this class writes adsCount.
     */
    private void maybeRequestReview() {

        try {
            SharedPreferences preferences = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);

            if (preferences.getInt("adsCount", 0) % 3 == 0) {
                // Create the review manager
                ReviewManager manager = ReviewManagerFactory.create(this);

                // Request the review info
                manager.requestReviewFlow().addOnCompleteListener(request -> {
                    if (request.isSuccessful()) { // Request successfully received
                        // Store the received review info
                        ReviewInfo reviewInfo = request.getResult();

                        // Launch the review flow
                        Task flow = manager.launchReviewFlow(this, reviewInfo);
                        flow.addOnCompleteListener(result -> {
                            // Nothing to do once the review flow has finished.
                        });
                    } else {
                        // Store an exception containing the reason the request failed
                        Exception exception = request.getException();

                        // Log the error code of a review failure
                        if (exception instanceof ReviewException) {
                            // Only ReviewException failures get their code logged; every failure type is
                            // still reported below.
                            Log.e("ReviewException:", String.valueOf(((ReviewException) request.getException()).getErrorCode()));
                        }

                        FirebaseCrashlytics.getInstance().recordException(exception);
                    }
                });
            }
        } catch (Exception ex) {
            // Any exception thrown while setting up the request is printed and sent to Crashlytics
            // instead of escaping into onResume.
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Posts device id, brand, model, OS version, app version, locale, country code, install date
     * and app name through the Retrofit ApiService, once per onCreate. The call is enqueued, so
     * the result arrives on a callback after onCreate has returned. A failure is only logged and
     * reported to Crashlytics; a success only logs the server message when the status flag is
     * true.
     */
    void sendAppInfo() {

        ApiService gonder = ApiClient.getClient().create(ApiService.class);
        gonder.postAppInfo(ArrayMerger.getDeviceId(getApplicationContext()), ArrayMerger.getDeviceBrand(getApplicationContext()), ArrayMerger.getDeviceModel(getApplicationContext()), ArrayMerger.getOsVersion(getApplicationContext()), ArrayMerger.getAppVersion(getApplicationContext()), ArrayMerger.getLocale(getApplicationContext()).toString(), ArrayMerger.getCountryCode(getApplicationContext()), ArrayMerger.getInstallDate(getApplicationContext()).toString(), getResources().getString(R.string.app_name)).enqueue(new Callback<BaseResponseModel>() {

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                Log.d("TAG", "Response = " + t.toString());
                FirebaseCrashlytics.getInstance().recordException(t);
            }

            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                // Reads the body only when response.isSuccessful() holds and a body is present, so getStatus
                // is never called on null.
                if (response.isSuccessful() && response.body() != null) {
                    BaseResponseModel model = response.body();
                    if (model.getStatus()) {
                        Log.d("TAG", "Response = " + model.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Shared by the Exit button and the back key. "Yes" finishes this activity, starts the reminder
     * service as onDestroy does, and then ends the process with System.exit(0); "No" only closes
     * the dialog.
     */
    void showExitDialog() {

        AlertDialog.Builder adb = new AlertDialog.Builder(MenuActivity.this);
        adb.setTitle(getResources().getString(R.string.app_name)).setMessage("Are you sure you want to exit the application?").setNegativeButton("No",
                null).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                MenuActivity.this.finish();
                // System.exit ends the process before onDestroy runs, so the reminder starts here.
                startNotificationService();
                System.exit(0);
            }
        }).create().show();
    }

    /**
     * Builds the About box from the app name and fixed release text. "Ok" only closes it, and
     * "Play Store" opens the app's store page through an ACTION_VIEW intent.
     */
    void showAboutDialog() {

        new AlertDialog.Builder(context).setTitle("About").setMessage(getResources().getString(R.string.app_name) + "\nExample Apps \u00a9 2012-2024\n+v1.3.2\n\t-Bugs fixed.\n" +
                "\t-Audio Exercises added." + "\n\t-Quran Meal has been added.").setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
            }
        }).setNegativeButton("Play Store", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.quranlearning"));
                startActivity(store);
            }
        }).setIcon(R.mipmap.ic_launcher).show();
    }

    public void AboutShow(View view) {
        showAboutDialog();
    }

    /**
     * Takes the clicked View only to fit the click-handler signature and does not use it. It
     * starts AudioExamActivity from the application context.
     */
    public void AudioExamShow(View v) {

        Intent intent = new Intent(getApplicationContext(), AudioExamActivity.class);
        startActivity(intent);
    }

    public void DrawShow(View view) {

        Intent Cizim = new Intent(getApplicationContext(), DrawActivity.class);
        startActivity(Cizim);
    }

    public void EducationShow(View view) {

        Intent Eglen = new Intent(getApplicationContext(), EducationActivity.class);
        startActivity(Eglen);
    }

    public void ExamShow(View view) {

        Intent intent = new Intent(getApplicationContext(), MenuExamActivity.class);
        startActivity(intent);
    }

    public void ExitFunc(View view) {
        showExitDialog();
    }

    public void FeedBackShow(View v) {

        Intent intent = new Intent(getApplicationContext(), FeedBackActivity.class);
        startActivity(intent);
    }

    /**
     * The only menu entry that depends on connectivity: without a connection it shows a toast and
     * stays on the menu instead of opening CuzListActivity.
     */
    public void KuraniKerimCuzShow(View v) {

        if (NetworkUtils.isConnected(this)) {
            Intent intent = new Intent(getApplicationContext(), CuzListActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    public void MealShow(View v) {

        Intent intent = new Intent(getApplicationContext(), MealActivity.class);
        startActivity(intent);
    }

    public void SettingsShow(View view) {

        Intent Ayarlar = new Intent(getApplicationContext(), SettingsActivity.class);
        startActivity(Ayarlar);
    }

    public void ZikirmatikShow(View view) {

        Intent Zikirmatik = new Intent(getApplicationContext(), ZikirmatikActivity.class);
        startActivity(Zikirmatik);
    }

    /**
     * The back key never finishes the menu directly; it goes through the same confirmation as the
     * Exit button.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menu);
        // Loaded here, before onResume runs, because onResume picks a random entry from it.
        ayetler = getResources().getStringArray(R.array.ayetler);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);

        preferences = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
        setTitle(getResources().getString(R.string.app_name));

        // First-run seeding. When the kaydedildimi flag is 0 or absent, this writes sayi 4 and
        // boyut 175, which SettingsActivity then reads as its starting count and size. The flag is
        // committed last, so if the process stops before that commit, the defaults are written
        // again on the next launch.
        if (preferences.getInt("kaydedildimi", 0) == 0) {

            preferences = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("sayi", 4);
            editor.commit();

            editor = preferences.edit();
            editor.putInt("boyut", 175);
            editor.commit();

            editor = preferences.edit();
            editor.putInt("kaydedildimi", 1);
            editor.commit();
        }
        // The banner is created in code and added to menu_adLay; onDestroy destroys it.
        adView = new AdView(MenuActivity.this);
        adView.setAdSize(AdSize.BANNER);

        adView.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        adLayout = findViewById(R.id.menu_adLay);

        adLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();

        adView.loadAd(adRequest);

        // Send the app's info
        sendAppInfo();

        // Overwritten on every onCreate with the current date as month/day/year text, formatted in
        // the default locale.
        preferences.edit().putString("LAST_DATE", new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime())).commit();
    }

    /**
     * Scans the running services for one whose class name equals NotificationService's. Passing
     * Integer.MAX_VALUE keeps the returned list from being cut short.
     */
    boolean isNotificationServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (NotificationService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        this.optionsMenu = menu;
        getMenuInflater().inflate(R.menu.menu_main_lastactivity, menu);

        // Hides item 0 when no LAST_ACTIVITY class name is stored. onResume repeats this check
        // because the menu is built once, while the stored value can change while another screen
        // is open.
        if (MenuActivity.preferences.getString("LAST_ACTIVITY", "").isEmpty() || MenuActivity.preferences.getString("LAST_ACTIVITY", "").equals("")) {
            menu.getItem(0).setVisible(false);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // The ad view is destroyed before super.onDestroy. After that call, the reminder service
        // is started if it is not already running.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        startNotificationService();
    }

    /**
     * Starts the reminder service only when it is not already running.
     */
    void startNotificationService() {
        if (!isNotificationServiceRunning()) {
            startService(new Intent(getApplicationContext(), NotificationService.class));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_lastacticity: {
                try {
                    // LAST_ACTIVITY must hold a fully qualified class name. A name that cannot be
                    // loaded is reported to Crashlytics, and the tap is still reported as handled.
                    String className = MenuActivity.preferences.getString("LAST_ACTIVITY", "");
                    Intent intent = new Intent(getApplicationContext(), Class.forName(className));
                    startActivity(intent);
                } catch (ClassNotFoundException ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                    ex.printStackTrace();
                }
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {

        super.onResume();

        maybeRequestReview();

        baslikTxt = findViewById(R.id.menu_titleTxt);
        Random random = new Random();
        // nextInt(40) returns a value from 0 to 39, so a draw of 17 shows ayetler[17].
        int randomAyet = Math.abs(random.nextInt(40));
        baslikTxt.setText(ayetler[randomAyet]);
        baslikTxt.setSelected(true);

        // optionsMenu is null until onCreateOptionsMenu has run, and that method applies the same
        // check itself.
        if (optionsMenu != null) {
            if (MenuActivity.preferences.getString("LAST_ACTIVITY", "").isEmpty() || MenuActivity.preferences.getString("LAST_ACTIVITY", "").equals("")) {
                optionsMenu.getItem(0).setVisible(false);
            } else {
                optionsMenu.getItem(0).setVisible(true);
            }
        }
    }
}
