/*
 * Background service that posts two reminders. onStartCommand starts two Timers. One runs every
 * six hours and checks whether seven or more days have passed since the LAST_DATE preference; if
 * so, it posts a practice reminder and resets LAST_DATE to today. The other runs hourly and posts
 * a greeting when the local time falls on a Friday in the 10 o'clock hour. The timer threads only
 * post work to a main-looper Handler, so the notification code runs on the main thread, and
 * onDestroy cancels both timers.
 */
package com.zalvorio.quranlearning;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zalvorio.quranlearning.Activities.LearningDatabaseHelper;
import com.zalvorio.quranlearning.Activities.MenuActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationService extends Service{
    /**
     * Read again from MY_SHARED_PREF on each six-hour check.
     */
    public static SharedPreferences shared;
    // 6 hours
    static final long scheduleTime = 21600000L;
    Timer timing,timing2;
    Handler helper,helper2;
    LearningDatabaseHelper db;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        db = new LearningDatabaseHelper(this);
        /* Fire off the background loop */
         timing = new Timer();
         helper = new Handler(Looper.getMainLooper());

        timing2 = new Timer();
        helper2 = new Handler(Looper.getMainLooper());

        // A delay of 0 runs the first check at once, and the fixed rate keeps later runs on the
        // original schedule instead of drifting after a slow run.
        timing.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                callMethod();
            }
            private void callMethod() {
                // TimerTask runs on the timer's own thread, so the work is handed to the main
                // looper.
                helper.post(new Runnable() {
                    public void run() {
                        NotificationShow();
                    }
                });
            }
        }, 0, scheduleTime);

        // hourly check for the Friday notification
        timing2.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                callMethod();
            }
            private void callMethod() {
                helper2.post(new Runnable() {
                    public void run() {
                        NotificationShowFriday();
                    }
                });
            }
        }, 0, 3600000L);
        // START_STICKY asks the system to recreate the service after killing it, which calls
        // onStartCommand again, possibly with a null intent.
        return START_STICKY;
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    void NotificationShowFriday()
    {
        try {
            NotificationManager notifManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            Calendar c = Calendar.getInstance();
            c.setTime(c.getTime());
            int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
            // HH is the two-digit 24-hour hour, so "10" matches 10:00 to 10:59 local time and not
            // 22:00.
            SimpleDateFormat sdf = new SimpleDateFormat("HH");
            String hour = sdf.format(c.getTime());
            System.out.println("Saat:"+hour);
            if (dayOfWeek ==Calendar.FRIDAY && hour.equals("10")) {
                Intent notificationIntent = new Intent(this,MenuActivity.class);
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0,  notificationIntent, 0);
                Notification notification = new Notification.Builder(this)
                        .setContentTitle("Quran Learning")
                        .setContentText("Have a blessed Friday.")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentIntent(contentIntent)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setLights(Color.WHITE,300,1000)
                        .setVibrate(new long[]{0, 100, 200, 300})
                        .setAutoCancel(true)
                        .build();

                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                // Id 11 differs from the weekly reminder's 10, so the two never replace each
                // other; a repeated Friday notice replaces the earlier one.
                notifManager.notify(11, notification);
            }

        }catch (Exception e1)
        {
            // Any failure is only printed, and the next hourly run tries again.
            System.out.println("Cuma_Ex "+e1);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    void NotificationShow()
    {
        NotificationManager notifManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);


        try {
            shared = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            String endDate = sdf.format(c.getTime());
            // With no LAST_DATE stored, the default is today, which gives zero days and no
            // notification.
            String lastDate=shared.getString("LAST_DATE",endDate);
            Date date1 = sdf.parse(lastDate);
            Date date2 = sdf.parse(endDate);
            // Both dates are parsed at day precision, and dividing by 86,400,000 ms and rounding
            // gives whole days, also across a daylight-saving change of an hour. For example, a
            // stored date one week before today gives 7. Math.abs also counts a stored date in the
            // future.
            long diffDays = Math.round(Math.abs(date1.getTime() - date2.getTime()) / (24 * 60 * 60 * 1000.0));
            System.out.println("lastDate - "+lastDate);
            System.out.println("End - "+endDate);
            System.out.println(diffDays);
                // Today is written as LAST_DATE before notifying, so the count starts again. For
                // example, a date stored on the 1st first passes on the 8th, and the next reminder
                // then waits until the 15th.
                if (diffDays >= 7) {
                    Calendar cn = Calendar.getInstance();
                    SimpleDateFormat sdfo = new SimpleDateFormat("MM/dd/yyyy");
                    String mlastDate = sdfo.format(cn.getTime());
                    SharedPreferences.Editor ed = shared.edit();
                    ed.putString("LAST_DATE", mlastDate);
                    ed.commit();

                    Intent notificationIntent = new Intent(this,MenuActivity.class);
                    long[] v = {0, 100, 200, 300};
                    PendingIntent contentIntent = PendingIntent.getActivity(this, 0,  notificationIntent, 0);
                    Notification notification = new Notification.Builder(this)
                            .setContentTitle("Quran Learning")
                            .setContentText("You can reinforce what they have learned by doing exercises!")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentIntent(contentIntent)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setLights(Color.WHITE,300,1000)
                            .setVibrate(v)
                            .setAutoCancel(true)
                            .build();

                    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                    // Id 10 lets a new weekly reminder replace an unread one instead of stacking.
                    notifManager.notify(10, notification);
                }


        }catch (Exception e1)
        {
            // A malformed LAST_DATE fails in sdf.parse and lands here, where it is only printed,
            // so each six-hour check repeats the failure until the value is written again.
            System.out.println("diffDays_Ex "+e1);
        }

    }

    @Override
    public void onDestroy() {
        // Cancelling stops further runs; work already posted to the Handlers can still execute.
        timing.cancel();
        timing2.cancel();
        super.onDestroy();
    }
}
