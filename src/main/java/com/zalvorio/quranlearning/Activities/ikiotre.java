/*
 * Shows one grid of thirty lesson cards; tapping a card plays its clip and opens a full-screen
 * enlarged copy of its picture. A picture and its clip share one index across two parallel static
 * arrays. The static MediaPlayer is released before each new clip and in onCreate and onDestroy,
 * so this screen plays at most one clip at a time. onCreate sets up navigation and records this
 * screen in SharedPreferences, onResume rebuilds the grid from stored sizes, and the menu opens
 * settings or an audio exam over these arrays.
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

public class ikiotre extends AppCompatActivity {

    GridView grid;

    /**
     * Set in onCreate, before onResume reads "sayi" and each getView call reads "boyut".
     */
    public static SharedPreferences preferences;

    /**
     * Static, so a clip outlives any single instance until released; the empty initial player
     * gives the first release() an object to act on.
     */
    public static MediaPlayer mediaPlayer = new MediaPlayer();

    private static Integer[] imageIds = {R.drawable.ot5, R.drawable.ot4,
            R.drawable.ot3, R.drawable.ot2, R.drawable.ot1,
            R.drawable.ot10, R.drawable.ot9, R.drawable.ot8,
            R.drawable.ot7, R.drawable.ot6, R.drawable.ot15,
            R.drawable.ot14, R.drawable.ot13, R.drawable.ot12,
            R.drawable.ot11, R.drawable.ot20, R.drawable.ot19,
            R.drawable.ot18, R.drawable.ot17, R.drawable.ot16,
            R.drawable.ot25, R.drawable.ot24, R.drawable.ot23,
            R.drawable.ot22, R.drawable.ot21, R.drawable.ot30,
            R.drawable.ot29, R.drawable.ot28, R.drawable.ot27,
            R.drawable.ot26};

    private static Integer[] soundIds = {R.raw.ot5, R.raw.ot4,
            R.raw.ot3, R.raw.ot2, R.raw.ot1,
            R.raw.ot10, R.raw.ot9, R.raw.ot8,
            R.raw.ot7, R.raw.ot6, R.raw.ot15,
            R.raw.ot14, R.raw.ot13, R.raw.ot12,
            R.raw.ot11, R.raw.ot20, R.raw.ot19,
            R.raw.ot18, R.raw.ot17, R.raw.ot16,
            R.raw.ot25, R.raw.ot24, R.raw.ot23,
            R.raw.ot22, R.raw.ot21, R.raw.ot30,
            R.raw.ot29, R.raw.ot28, R.raw.ot27,
            R.raw.ot26};

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout has to be in place before the view lookups below.
        setContentView(R.layout.ikiotre);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        preferences = getSharedPreferences("MY_SHARED_PREF",
                Context.MODE_PRIVATE);

        grid = findViewById(R.id.grid_ikiotre);

        View custom_include = findViewById(R.id.ikiotre_include);
        Button edu_button = custom_include.findViewById(R.id.left_button);
        Button home_button = custom_include.findViewById(R.id.middle_button);
        Button edu_button2 = custom_include.findViewById(R.id.right_button);

        // Frees any clip still held from an earlier instance of this screen.
        mediaPlayer.release();

        SharedPreferences.Editor editor = preferences.edit();
        // Saves this screen's fully qualified class name under LAST_ACTIVITY; apply() does not
        // block for the disk write.
        editor.putString("LAST_ACTIVITY", getClass().getName());
        editor.apply();

        // Finishing first keeps this screen off the back stack when the QURANIKIESRE action opens.
        edu_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                finish();
                startActivity(new Intent("android.intent.action.QURANIKIESRE"));


            }
        });

        // Middle button only finishes this screen.
        home_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                finish();

            }
        });

        // Same finish-then-start pattern, toward the QURANTENVINIKIUSTUN action.
        edu_button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                finish();
                startActivity(new Intent("android.intent.action.QURANTENVINIKIUSTUN"));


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
     * Each known menu item starts one activity and returns true; other items go to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_eduSettings:
                Intent eduAyarlar = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(eduAyarlar);

                return true;


            case R.id.action_exam:

                Intent eduExam = new Intent(getApplicationContext(), AudioExamActivity.class);
                // The exam receives these two arrays unchanged, each as a Serializable Integer[]
                // extra.
                eduExam.putExtra("imgsArr", imageIds);
                eduExam.putExtra("soundsArr", soundIds);
                startActivity(eduExam);

                return true;


        }
        return super.onOptionsItemSelected(item);


    }

    /**
     * Rebuilding on each resume lets a changed sayi or boyut apply on return; if sayi is missing,
     * 0 columns are requested.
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

            // Thirty pictures match thirty clips, so positions 0 to 29 each have a pair.
            return imageIds.length;

        } // end method getCount

        public Object getItem(int position) {

            return imageIds[position];

        } // end method getItem

        public long getItemId(int position) {

            return 0;

        } // end method getItemId

        /**
         * Builds a new square cell on each call, boyut pixels per side (0 when unset),
         * center-cropped, with 8 pixels of padding.
         */
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            int boyut = preferences.getInt("boyut", 0);

            ImageView imageView;

            imageView = new ImageView(context);
            imageView.setLayoutParams(new GridView.LayoutParams(boyut, boyut));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);
            // position is final so the handler can capture it; with descending blocks of five,
            // position 0 gives ot5 and position 29 gives ot26 for both picture and sound.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The old player must be freed before the field is reassigned, or nothing
                    // could release it afterward.
                    mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(context, soundIds[position]);
                    mediaPlayer.start(); // no need to call prepare(); create() does that for you

                    // Left on the directional pad is consumed and leaves the dialog open; any
                    // other key, or a touch no child view handles, closes it.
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

                    // This must come before setContentView, since features cannot be requested
                    // after content is added.
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    dialog.setContentView(R.layout.resim_buyut);
                    dialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
                    TextView resimIsmi = dialog.findViewById(R.id.buyutTxt);
                    // The caption is fixed for every card in this grid.
                    resimIsmi.setText("Two Dammas");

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
} // end class ikiotre
