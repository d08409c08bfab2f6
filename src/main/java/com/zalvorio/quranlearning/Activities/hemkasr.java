/*
 * Shows two grids of lesson cards, one built from the hem arrays and one from the kasr arrays.
 * Tapping a card plays its paired sound clip and opens a full-screen enlarged view of the card.
 * Pictures and clips live in parallel static arrays, so one index picks both a card's image and
 * its sound. One static MediaPlayer is shared by the activity and both adapters, and each tap
 * releases the old player before making a new one, so this screen plays at most one clip at a
 * time. onCreate wires the navigation buttons and records this screen in SharedPreferences,
 * onResume rebuilds both grids from stored sizing values, and the options menu opens settings or
 * an audio exam over both sets.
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
import utils.ArrayMerger;

public class hemkasr extends AppCompatActivity {

    /**
     * Both grids are found in onCreate and filled in onResume, which always runs after it, so they
     * are set before any adapter is attached.
     */
    GridView hemzeGrid, kasrGrid;

    /**
     * Assigned in onCreate before any adapter can read it; onResume reads "sayi" from it and each
     * getView call reads "boyut".
     */
    public static SharedPreferences preferences;

    /**
     * Static, so the player belongs to the class rather than to one instance; the initial empty
     * player gives the first release() call an object to act on.
     */
    public static MediaPlayer mediaPlayer = new MediaPlayer();

    //Hem images
    private static Integer[] hemzeImages = {R.drawable.hem5, R.drawable.hem4,
            R.drawable.hem3, R.drawable.hem2, R.drawable.hem1,
            R.drawable.hem10, R.drawable.hem9, R.drawable.hem8,
            R.drawable.hem7, R.drawable.hem6
    };

    //Hem sounds
    private static Integer[] hemzeSounds = {R.raw.hem5, R.raw.hem4,
            R.raw.hem3, R.raw.hem2, R.raw.hem1,
            R.raw.hem10, R.raw.hem9, R.raw.hem8,
            R.raw.hem7, R.raw.hem6
    };

    //Kasr images
    private static Integer[] kasrImages = {
            R.drawable.k5, R.drawable.k4,
            R.drawable.k3, R.drawable.k2,
            R.drawable.k1, R.drawable.k10,
            R.drawable.k9, R.drawable.k8,
            R.drawable.k7, R.drawable.k6
    };

    //Kasr sounds
    private static Integer[] kasrSounds = {
            R.raw.k5, R.raw.k4,
            R.raw.k3, R.raw.k2,
            R.raw.k1, R.raw.k10,
            R.raw.k9, R.raw.k8,
            R.raw.k7, R.raw.k6
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout has to be set before the findViewById calls below, which would otherwise find
        // nothing.
        setContentView(R.layout.hemkasr);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // onResume and both adapters read this shared field, so it is assigned here, before any of
        // them can run.
        preferences = getSharedPreferences("MY_SHARED_PREF",
                Context.MODE_PRIVATE);

        hemzeGrid = findViewById(R.id.grid_hemze);
        kasrGrid = findViewById(R.id.grid_kasr);

        // The three navigation buttons sit inside an included layout, so they are looked up
        // through that view.
        View custom_include = findViewById(R.id.hemkasr_include);
        Button edu_button = custom_include.findViewById(R.id.left_button);
        Button home_button = custom_include.findViewById(R.id.middle_button);
        Button edu_button2 = custom_include.findViewById(R.id.right_button);

        // Frees any player this class still holds, such as a clip started by an earlier instance
        // of this screen, so it does not keep playing here.
        mediaPlayer.release();

        SharedPreferences.Editor editor = preferences.edit();
        // Stores this screen's fully qualified class name under LAST_ACTIVITY; apply() updates the
        // in-memory values at once and writes to disk in the background.
        editor.putString("LAST_ACTIVITY", getClass().getName());
        editor.apply();

        // Left button finishes this screen before starting the activity for the
        // QURANZAMIRLAFZATULLAH action, so this screen is not left on the back stack.
        edu_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                finish();
                startActivity(new Intent("android.intent.action.QURANZAMIRLAFZATULLAH"));


            }
        });

        // Middle button only finishes this screen, returning to whatever activity lies beneath it
        // in the task.
        home_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                finish();

            }
        });

        // Right button uses the same finish-then-start order as the left one, with the QURANKAMHUR
        // action as its target.
        edu_button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                finish();
                startActivity(new Intent("android.intent.action.QURANKAMHUR"));

            }
        });

    }

    /**
     * Inflates the shared education menu; returning true makes the menu show.
     */
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.education_menu, menu);
        return true;

    }

    /**
     * Each of the two menu items opens another activity and returns true; any other item falls
     * through to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_eduSettings:
                Intent eduAyarlar = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(eduAyarlar);

                return true;


            case R.id.action_exam:

                Intent eduExam = new Intent(getApplicationContext(), AudioExamActivity.class);
                // Both sections go to the exam together: the two image arrays and the two sound
                // arrays pass through the same merge call, and each Integer[] result travels in
                // the Intent as a Serializable extra named imgsArr or soundsArr.
                Integer[] imgs = ArrayMerger.merge(hemzeImages, kasrImages);
                Integer[] sounds = ArrayMerger.merge(hemzeSounds, kasrSounds);
                eduExam.putExtra("imgsArr", imgs);
                eduExam.putExtra("soundsArr", sounds);
                startActivity(eduExam);

                return true;


        }
        return super.onOptionsItemSelected(item);


    }

    public void onResume() {
        super.onResume();

        // Adapters are rebuilt on every resume, not just once, so values of sayi and boyut that
        // change while this screen is paused take effect on return.
        hemzeGrid.setAdapter(
                new HemzeImageAdapter(this));
        // The column count comes from sayi; if that key has never been stored, 0 is passed.
        hemzeGrid.setNumColumns(preferences.getInt("sayi", 0));

        kasrGrid.setAdapter(
                new KasrImageAdapter(this));
        kasrGrid.setNumColumns(preferences.getInt("sayi", 0));


    } // end method onResume

    /////////////////////////////////////////////////////
    /////////////////////////////////////////////////////

    public class HemzeImageAdapter extends BaseAdapter {

        /**
         * Used to build each cell, the player and the dialog; onResume passes the activity itself.
         */
        private Context context;


        public HemzeImageAdapter(Context c) {

            context = c;

        } // end HemzeImageAdapter constructor

        public int getCount() {

            // Both hem arrays hold ten entries, so every position from 0 to 9 has a picture and a
            // clip.
            return hemzeImages.length;

        } // end method getCount

        public Object getItem(int position) {

            return hemzeImages[position];

        } // end method getItem

        /**
         * Every position reports the same id, 0.
         */
        public long getItemId(int position) {

            return 0;

        } // end method getItemId

        /**
         * Creates a new square ImageView on each call, boyut pixels wide and high, cropped to
         * fill, with 8 pixels of padding on every side.
         */
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            // Read anew for each cell; when the key is absent the size is 0.
            int boyut = preferences.getInt("boyut", 0);

            ImageView imageView;

            imageView = new ImageView(context);
            imageView.setLayoutParams(new GridView.LayoutParams(boyut, boyut));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);
            // position is final so the click handler can capture it; tapping the card at position
            // 0 plays R.raw.hem5 and enlarges R.drawable.hem5, while position 5 pairs hem10 with
            // hem10.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The old player is released before the field is pointed at the new one, since
                    // once the reference is replaced the old player could no longer be freed.
                    mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(context, hemzeSounds[position]);
                    mediaPlayer.start(); // no need to call prepare(); create() does that for you

                    // Every key closes the dialog except left on the directional pad, which is
                    // consumed and leaves it open; any touch that no child view handles also
                    // closes it.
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

                    // requestFeature has to run before setContentView below, because window
                    // features cannot be requested once content has been added.
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    dialog.setContentView(R.layout.resim_buyut);
                    dialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
                    TextView resimIsmi = dialog.findViewById(R.id.buyutTxt);
                    // Every card in this grid shows the same fixed caption.
                    resimIsmi.setText("Hamza Vasl");

                    ImageView resim = dialog.findViewById(R.id.buyutimg);
                    resim.setImageResource(hemzeImages[position]);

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

            imageView.setImageResource(hemzeImages[position]);

            return imageView;

        } // end getView method

    }  //end class HemzeImageAdapter

    //////////////////////////////////////////////////////

    public class KasrImageAdapter extends BaseAdapter {

        /**
         * Holds the same activity context as the hem adapter.
         */
        private Context context;


        public KasrImageAdapter(Context c) {

            context = c;

        } // end KasrImageAdapter constructor

        public int getCount() {

            // Both kasr arrays also hold ten entries, one per cell.
            return kasrImages.length;

        } // end method getCount

        public Object getItem(int position) {

            return kasrImages[position];

        } // end method getItem

        public long getItemId(int position) {

            return 0;

        } // end method getItemId

        /**
         * Builds cells just as the hem adapter does, reading the kasr arrays instead.
         */
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            int boyut = preferences.getInt("boyut", 0);

            ImageView imageView;

            imageView = new ImageView(context);
            imageView.setLayoutParams(new GridView.LayoutParams(boyut, boyut));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Because the player field is shared with the hem adapter, tapping a kasr card
                    // also stops and frees a hem clip that is still playing.
                    mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(context, kasrSounds[position]);
                    mediaPlayer.start(); // no need to call prepare(); create() does that for you

                    // The same key and touch rules as the hem dialog: left on the directional pad
                    // is consumed, and any other key or unhandled touch closes it.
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

                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    dialog.setContentView(R.layout.resim_buyut);
                    dialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
                    TextView resimIsmi = dialog.findViewById(R.id.buyutTxt);
                    // Only the caption and the arrays used set this dialog apart from the hem one.
                    resimIsmi.setText("Med Kasr");

                    ImageView resim = dialog.findViewById(R.id.buyutimg);
                    resim.setImageResource(kasrImages[position]);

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

            imageView.setImageResource(kasrImages[position]);

            return imageView;

        } // end getView method

    }  //end class KasrImageAdapter


    @Override
    protected void onDestroy() {
        // The static player outlives this screen, so its clip is stopped and freed here.
        mediaPlayer.release();
        super.onDestroy();
    }
} // end class hemkasr
