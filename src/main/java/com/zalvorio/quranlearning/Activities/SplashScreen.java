/*
 * Shows a full-screen portrait splash page while it pulls three language strings from Firebase
 * Remote Config and copies them into the app's private shared preferences, then opens MenuActivity
 * after a 2.5 second pause. onCreate assigns the static prefs field before fetchRemoteConfig
 * starts, because saveRemoteValues writes through that field. Whether the fetch succeeds or fails,
 * control ends in openMenuAfterDelay, which finishes this activity and starts the menu from a
 * worker thread.
 */
package com.zalvorio.quranlearning.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zalvorio.quranlearning.R;
import com.zalvorio.quranlearning.Utils.Constants;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

public class SplashScreen extends Activity {
    /**
     * Public and static, and read here through SplashScreen.prefs; it stays null until onCreate
     * assigns it.
     */
    public static SharedPreferences prefs;
    /**
     * Set in fetchRemoteConfig; saveRemoteValues reads from it, so it is only used after a fetch
     * has completed.
     */
    private FirebaseRemoteConfig remoteConfig;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Uygulama açılırken görünen ilk sayfadır.
        prefs = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
        setContentView(R.layout.activity_splash_screen);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Every outcome ends in one openMenuAfterDelay: a failure through the completion
        // listener's unsuccessful branch, or success through saveRemoteValues.
        fetchRemoteConfig();
    }

    /**
     * Reached only from the successful completion branch, after fetchAndActivate has activated the
     * fetched values. Keys the config lacks come back as the library's default value.
     */
    private void saveRemoteValues() {
        String english = remoteConfig.getString(Constants.englishConfigKey());
        String tr = remoteConfig.getString(Constants.turkishConfigKey());
        String indonesian = remoteConfig.getString(Constants.indonesianConfigKey());

        SharedPreferences.Editor editor = SplashScreen.prefs.edit();
        editor.putString(Constants.englishPrefKey(), english);
        editor.putString(Constants.turkishPrefKey(), tr);
        editor.putString(Constants.indonesianPrefKey(), indonesian);
        // apply writes to disk in the background, so the menu starts without waiting for the
        // write.
        editor.apply();

        openMenuAfterDelay();
    }

    private void openMenuAfterDelay() {
        // The 2.5 s wait runs on its own thread so the main thread is not blocked.
        new Thread() {
            public void run() {
                super.run();
                try{
                    sleep(2500);//2.5 saniye sonra MenuActivity açılacak.
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Sits in finally, so the menu still opens if the sleep is interrupted.
                    // Finishing the splash first keeps it out of the back stack, so Back from the
                    // menu does not return here.
                    finish();
                    startActivity(new Intent(getApplicationContext(),MenuActivity.class));
                }
            }
        }.start();
    }

    void fetchRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Server fetches are throttled to at most one per 3600 s; inside that window
        // fetchAndActivate works from cached values.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        // Both listeners are bound to this activity, so they are removed if the activity stops
        // before the task ends.
        remoteConfig.fetchAndActivate()
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The failure is reported to Crashlytics; the completion listener below
                        // still runs and opens the menu.
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                })
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            saveRemoteValues();
                        } else {
                            openMenuAfterDelay();
                        }
                    }
                });
    }
}
