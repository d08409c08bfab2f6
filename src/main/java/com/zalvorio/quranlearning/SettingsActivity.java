/*
 * Settings screen for two integers in MY_SHARED_PREF: sayi, labelled image number, and boyut,
 * labelled image size. Each SeekBar starts at its stored value, or 0 when the value is missing.
 * While dragging, each listener relabels its bar with a floor of 1 for the number and 50 for the
 * size. The save button writes the same floored values and closes the screen, and the back button
 * closes it without writing.
 */
package com.zalvorio.quranlearning;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

public class SettingsActivity extends AppCompatActivity {
    Button ayarlar_geri, ayarlar_kaydet;
    SeekBar ayarlar_spksayi, ayarlar_spkboyut;
    TextView ayarlar_sayitxt, ayarlar_boyuttxt;
    /**
     * Both fields open the same preferences file; they differ only in the key each editor writes.
     */
    public SharedPreferences sayi, boyut;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle("Settings");


        ayarlar_geri = (Button) findViewById(R.id.ayarlar_geri);
        ayarlar_kaydet = (Button) findViewById(R.id.ayarlar_kaydet);
        ayarlar_spksayi = (SeekBar) findViewById(R.id.ayarlar_spinsayi);
        ayarlar_spkboyut = (SeekBar) findViewById(R.id.ayarlar_spinboyut);
        ayarlar_sayitxt = (TextView) findViewById(R.id.ayarlar_sayitxt);
        ayarlar_boyuttxt = (TextView) findViewById(R.id.ayarlar_boyuttxt);



        sayi = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
        boyut = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);



        // The listeners are attached further down, so onProgressChanged does not run for these
        // starting values and the labels below are set directly.
        ayarlar_spkboyut.setProgress(boyut.getInt("boyut",0));
        ayarlar_spksayi.setProgress(sayi.getInt("sayi",0));

        ayarlar_sayitxt.setText("Image number: " + ayarlar_spksayi.getProgress());
        ayarlar_boyuttxt.setText("Image size: " + ayarlar_spkboyut.getProgress());


        ayarlar_geri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ayarlar_spksayi.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Zero is shown as 1, the value the save button stores for it.
                if (progress == 0) {
                    ayarlar_sayitxt.setText("Image number: " + String.valueOf(1));
                    return;
                }
                ayarlar_sayitxt.setText("Image number: " + String.valueOf(progress));
            }
        });

        ayarlar_spkboyut.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any progress below 50 is shown as 50; for example, 30 displays and saves as 50,
                // while 75 stays 75.
                if (progress < 50) {
                    ayarlar_boyuttxt.setText("Image size: " + String.valueOf(50));
                    return;
                }
                ayarlar_boyuttxt.setText("Image size: " + String.valueOf(progress));
            }
        });

        ayarlar_kaydet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor ed = sayi.edit();
                // Applies the same floors as the listeners: a count of 0 is saved as 1 and a size
                // under 50 as 50.
                ed.putInt("sayi", ayarlar_spksayi.getProgress()==0?1:ayarlar_spksayi.getProgress());
                ed.commit();

                SharedPreferences.Editor ed2 = boyut.edit();
                ed2.putInt("boyut", ayarlar_spkboyut.getProgress()<50?50:ayarlar_spkboyut.getProgress());
                ed2.commit();

                // The Toast uses the application context, so it stays visible after finish closes
                // the screen.
                Toast.makeText(getApplicationContext(), "Your settings have been saved.", Toast.LENGTH_LONG).show();
                finish();
            }
        });


    }
}
