/*
 * Main menu screen. On its first creation it seeds MY_SHARED_PREF with sayi 4 and boyut 100, then
 * sets kaydedildimi to 1 so the seeding runs only once. Every onCreate also stores today's date as
 * LAST_DATE, which NotificationService compares with the current date to time its weekly reminder.
 * Each resume shows a random entry of ayetler in the title text. The public methods that take a
 * View open other screens or outside pages, and leaving through the exit dialog or onDestroy
 * starts NotificationService when it is not already running.
 */
package com.zalvorio.quranlearning;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class MenuActivity extends AppCompatActivity {
    TextView menu_titleTxt;
    /**
     * Static, so the preferences handle assigned in onCreate stays reachable through the class;
     * LastDateSave needs it assigned first.
     */
    public static SharedPreferences shared;
    String[]ayetler;
    Context c=this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        ayetler=getResources().getStringArray(R.array.ayetler);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        shared = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
        // getInt returns 0 when kaydedildimi was never written, which marks a first launch.
        int degervar = shared.getInt("kaydedildimi", 0);

        if(degervar==0)
        {
            shared = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
            SharedPreferences.Editor ed = shared.edit();
            ed.putInt("sayi",4);
            ed.commit();

            SharedPreferences.Editor ed2 = shared.edit();
            ed2.putInt("boyut",100);
            ed2.commit();

            SharedPreferences.Editor ed3 = shared.edit();
            ed3.putInt("kaydedildimi",1);
            ed3.commit();
        }

      LastDateSave();
    }

    /**
     * Stores the date as MM/dd/yyyy, the pattern NotificationService parses, so changing either
     * side breaks the day count there. Because this runs on every onCreate, opening the menu
     * restarts the seven-day wait.
     */
    private void LastDateSave()
    {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        String lastDate = sdf.format(c.getTime());
        SharedPreferences.Editor ed = shared.edit();
        ed.putString("LAST_DATE", lastDate);
        ed.commit();
    }

    /**
     * Scans the running services for one whose class name equals NotificationService, returning
     * true on the first match and false when none matches.
     */
    public  boolean NotificationServisCalisiyormu() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (NotificationService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    void ShowAbout(){
        new AlertDialog.Builder(c)
                .setTitle("About")
                .setMessage(getResources().getString(R.string.app_name)+"\nSAMPLE SOFT © 2012-2016\n+v1.2.1\n\t-Notification errors were corrected.")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton("Play Store", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.quranlearning"));
                        startActivity(browserIntent);
                    }
                })
                .setIcon(R.mipmap.ic_launcher)
                .show();
    }
    @Override
    public void onResume() {
        super.onResume();
        menu_titleTxt=(TextView)findViewById(R.id.menu_titleTxt);
        Random r = new Random();
        // nextInt(40) gives 0 to 39, so ayetler must hold at least 40 entries.
        int i1 = r.nextInt(39 - 0 + 1) + 0;
        menu_titleTxt.setText(ayetler[i1]);
    }
    public void EducationShow(View v)
    {
        Intent i=new Intent(getApplicationContext(),EducationActivity.class);
        startActivity(i);
    }
    void ExitShow()
    {
        // The negative button's null listener only dismisses the dialog.
        AlertDialog alert=new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.app_name))
                .setMessage("Are you sure you want to exit the application?")
                .setNegativeButton("No", null)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        // System.exit ends the process before onDestroy runs, so the service starts here.
                        startNotificationService();
                        System.exit(0);
                    }
                }).create();
        alert.show();
    }
    @Override
    public void onBackPressed() {
        // Back opens the exit confirmation instead of closing the menu at once.
        ExitShow();
    }
    public void ExitFunc(View v)
    {
        ExitShow();
    }

    public void AboutShow(View v)
    {
        ShowAbout();
    }

    public void OtherAppShow(View v)
    {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Soft"));
        startActivity(browserIntent);
    }
    public void QuranLearningShow(View v)
    {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.kuranogreniyorum"));
        startActivity(browserIntent);
    }
    public void ZikirmatikShow(View v)
    {
        Intent i=new Intent(getApplicationContext(),ZikirmatikActivity.class);
        startActivity(i);
    }
    public void ExamShow(View v)
    {
        Intent i=new Intent(getApplicationContext(),MenuExamActivity.class);
        startActivity(i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Starts the reminder service whenever the menu is destroyed, unless it already runs.
        startNotificationService();
    }

    void startNotificationService() {
        // The check avoids a second startService, which would run onStartCommand again and
        // schedule another pair of timers.
        if(!NotificationServisCalisiyormu()) {
            Intent serviceIntent = new Intent(getApplicationContext(), NotificationService.class);
            startService(serviceIntent);
        }
    }

    public void SettingsShow(View v)
    {
        Intent i=new Intent(getApplicationContext(),SettingsActivity.class);
        startActivity(i);
    }
}
