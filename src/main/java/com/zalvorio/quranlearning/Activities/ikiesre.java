/*
 * Shows one grid of thirty lesson cards, and tapping a card plays its paired clip and opens an
 * enlarged full-screen view of it. Parallel static arrays of pictures and clips are read with the
 * same index, so each position maps to one picture and one sound. A static MediaPlayer is released
 * and replaced on every tap, and again in onCreate and onDestroy, so this screen plays at most one
 * clip at a time. onCreate wires the navigation and records this screen in SharedPreferences,
 * onResume rebuilds the grid from stored sizing values, and the menu opens settings or an audio
 * exam over the same arrays.
 */
package com.zalvorio.quranlearning.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvorio.quranlearning.R;

public class ikiesre extends AppCompatActivity {

    GridView grid;

    /**
     * Assigned in onCreate before onResume and the adapter read "sayi" and "boyut" from it.
     */
    public static SharedPreferences preferences;

    /**
     * Static, so a clip outlives any one instance until the next release; the initial empty player
     * gives the first release() an object to act on.
     */
    public static MediaPlayer mediaPlayer = new MediaPlayer();

    private static Integer[] imageIds = {R.drawable.es5, R.drawable.es4,
            R.drawable.es3, R.drawable.es2, R.drawable.es1,
            R.drawable.es10, R.drawable.es9, R.drawable.es8,
            R.drawable.es7, R.drawable.es6, R.drawable.es15,
            R.drawable.es14, R.drawable.es13, R.drawable.es12,
            R.drawable.es11, R.drawable.es20, R.drawable.es19,
            R.drawable.es18, R.drawable.es17, R.drawable.es16,
            R.drawable.es25, R.drawable.es24, R.drawable.es23,
            R.drawable.es22, R.drawable.es21, R.drawable.es30,
            R.drawable.es29, R.drawable.es28, R.drawable.es27,
            R.drawable.es26};

    private static Integer[] soundIds = {R.raw.es5, R.raw.es4,
            R.raw.es3, R.raw.es2, R.raw.es1,
            R.raw.es10, R.raw.es9, R.raw.es8,
            R.raw.es7, R.raw.es6, R.raw.es15,
            R.raw.es14, R.raw.es13, R.raw.es12,
            R.raw.es11, R.raw.es20, R.raw.es19,
            R.raw.es18, R.raw.es17, R.raw.es16,
            R.raw.es25, R.raw.es24, R.raw.es23,
            R.raw.es22, R.raw.es21, R.raw.es30,
            R.raw.es29, R.raw.es28, R.raw.es27,
            R.raw.es26};

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls that follow.
        setContentView(R.layout.ikiesre);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        preferences = getSharedPreferences("MY_SHARED_PREF",
                Context.MODE_PRIVATE);

        grid = findViewById(R.id.grid_ikiesre);

        View custom_include = findViewById(R.id.ikiesre_include);
        Button edu_button = custom_include.findViewById(R.id.left_button);
        Button home_button = custom_include.findViewById(R.id.middle_button);
        Button edu_button2 = custom_include.findViewById(R.id.right_button);

        // Stops and frees any clip this class still holds from an earlier instance before the
        // screen is used.
        mediaPlayer.release();

        SharedPreferences.Editor editor = preferences.edit();
        // Records this screen's fully qualified class name under LAST_ACTIVITY; apply() writes to
        // disk in the background.
        editor.putString("LAST_ACTIVITY", getClass().getName());
        editor.apply();

        // Finishes this screen before opening the QURANCEZIMSEDDE action, so this screen is not
        // kept on the back stack.
        edu_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                finish();
                startActivity(new Intent("android.intent.action.QURANCEZIMSEDDE"));


            }
        });

        // Middle button just closes this screen.
        home_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                finish();

            }
        });

        // Same finish-then-start order, toward the QURANIKIOTRE action.
        edu_button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                finish();

                startActivity(new Intent("android.intent.action.QURANIKIOTRE"));


            }
        });

    }

    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.education_menu, menu);
        return true;

    }

    /**
     * Settings and exam items each open an activity and return true; any other item goes to the
     * superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_eduSettings:
                Intent eduAyarlar = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(eduAyarlar);

                return true;


            case R.id.action_exam:

                Intent eduExam = new Intent(getApplicationContext(), AudioExamActivity.class);
                // The exam gets exactly this screen's two arrays, each sent as a Serializable
                // Integer[] extra.
                eduExam.putExtra("imgsArr", imageIds);
                eduExam.putExtra("soundsArr", soundIds);
                startActivity(eduExam);

                return true;


        }
        return super.onOptionsItemSelected(item);


    }

    /**
     * The adapter and column count are rebuilt on each resume, so changes to sayi or boyut made
     * while the screen was paused show on return; a missing sayi key gives 0 columns.
     */
    public void onResume() {
        super.onResume();

        grid.setAdapter(
                new ImageAdapter(this));
        grid.setNumColumns(preferences.getInt("sayi", 0));

    } // end method onResume

    /////////////////////////////////////////////////////
    /////////////////////////////////////////////////////

    public class ImageAdapter extends BaseAdapter {

        private Context context;


        public ImageAdapter(Context c) {

            context = c;

        } // end ImageAdapter constructor

        public int getCount() {

            // Both arrays hold thirty entries, so positions 0 to 29 each have a picture and a
            // clip.
            return imageIds.length;

        } // end method getCount

        public Object getItem(int position) {

            return imageIds[position];

        } // end method getItem

        public long getItemId(int position) {

            return 0;

        } // end method getItemId

        /**
         * Makes a new square cell on each call, boyut pixels per side (0 when the key is absent),
         * cropped to fill, with 8 pixels of padding.
         */
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            int boyut = preferences.getInt("boyut", 0);

            ImageView imageView;

            imageView = new ImageView(context);
            imageView.setLayoutParams(new GridView.LayoutParams(boyut, boyut));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);
            // position is final so the handler can capture it; the arrays run in descending blocks
            // of five, so position 4 gives es1 and position 5 gives es10, for both picture and
            // sound.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The previous player is freed before the field is reassigned, since after
                    // reassignment it could no longer be released.
                    mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(context, soundIds[position]);
                    mediaPlayer.start(); // no need to call prepare(); create() does that for you

                    // Any key but left on the directional pad closes the dialog, and that one is
                    // consumed; any touch no child view handles also closes it.
                    final Dialog dialog = new Dialog(context) {
                        @Override
                        public boolean onKeyDown(int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                                return true;

                            } else {
                                dismiss();
                                return true;
                            }

                        }

                        @Override
                        public boolean onTouchEvent(MotionEvent event) {
                            dismiss();
                            return true;
                        }
                    };

                    // Window features have to be requested before setContentView adds the dialog's
                    // content.
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    dialog.setContentView(R.layout.resim_buyut);
                    dialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
                    TextView resimIsmi = dialog.findViewById(R.id.buyutTxt);
                    // All thirty cards share this caption.
                    resimIsmi.setText("Two Kasras");

                    ImageView resim = dialog.findViewById(R.id.buyutimg);
                    resim.setImageResource(imageIds[position]);

                    View imgClose = dialog.findViewById(R.id.close_button);
                    imgClose.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            });

            imageView.setImageResource(imageIds[position]);

            return imageView;

        } // end getView method

    }  //end class ImageAdapter

    @Override
    protected void onDestroy() {
        // The static player outlives this screen, so its clip is stopped and freed here.
        mediaPlayer.release();
        super.onDestroy();
    }
} // end class ikiesre
