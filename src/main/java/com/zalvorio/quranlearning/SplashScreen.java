/*
 * Shows a full-screen splash layout in portrait for about three seconds, using a background
 * thread, then closes itself and opens MenuActivity.
 */
package com.zalvorio.quranlearning;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

public class SplashScreen extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Thread t=new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    sleep(3000);
                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                finally {
                    // Placing this in finally means an interrupted sleep still closes the splash
                    // and opens the menu, and finishing first keeps the splash out of the back
                    // stack.
                    finish();
                    Intent i=new Intent(getApplicationContext(),MenuActivity.class);
                    startActivity(i);
                }
            }
        };
        t.start();
    }
}
