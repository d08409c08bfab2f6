/*
 * Shows two grids of picture cards in portrait: the first from the 20-entry images and sounds
 * arrays, the second from the 5-entry letterImages and letterSounds arrays. A tap plays the card's
 * clip through this class's static player and shows the picture enlarged in a full-screen dialog.
 * onCreate must come first: it assigns the static prefs that getView reads for cell size and saves
 * this class name under LAST_ACTIVITY. onResume then installs new adapters and column counts, so
 * layout settings are read again on every return. The included buttons leave the screen or move to
 * another one by intent action, and the options menu opens settings or an audio exam built from
 * both card sets.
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
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvorio.quranlearning.R;
import utils.ArrayMerger;

public class medceker extends AppCompatActivity {
    /**
     * Shared by both adapters and null until onCreate assigns it, so the grids must not be
     * populated before then.
     */
    public static SharedPreferences prefs;
    /**
     * This field belongs to medceker alone; releasing it here never touches the player kept by
     * other screen classes.
     */
    public static MediaPlayer player= new MediaPlayer();
    GridView medGrid;
    GridView cekerGrid;
    /**
     * Index i must line up with sounds[i]; for example, index 0 shows R.drawable.m5 and plays
     * R.raw.m5. Twenty entries set the first grid's size.
     */
    private static Integer[] images = {R.drawable.m5, R.drawable.m4,
            R.drawable.m3, R.drawable.m2, R.drawable.m1,R.drawable.m10, R.drawable.m9,
            R.drawable.m8, R.drawable.m7, R.drawable.m6,
            R.drawable.m15, R.drawable.m14, R.drawable.m13, R.drawable.m12,
            R.drawable.m11,R.drawable.m20, R.drawable.m19, R.drawable.m18, R.drawable.m17, R.drawable.m16};


    private static Integer[] sounds = {R.raw.m5, R.raw.m4, R.raw.m3, R.raw.m2, R.raw.m1,
            R.raw.m10, R.raw.m9, R.raw.m8, R.raw.m7, R.raw.m6, R.raw.m15, R.raw.m14, R.raw.m13, R.raw.m12,
            R.raw.m11, R.raw.m20, R.raw.m19, R.raw.m18, R.raw.m17, R.raw.m16};

    /**
     * Paired by index with letterSounds, five entries each, for the second grid.
     */
    private static Integer[] letterImages = {R.drawable.cek5, R.drawable.cek4,
            R.drawable.cek3, R.drawable.cek2, R.drawable.cek1};
    private static Integer[] letterSounds = {R.raw.cek5, R.raw.cek4, R.raw.cek3, R.raw.cek2, R.raw.cek1};


    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medceker);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Same preferences file name as the other screens here, so "boyut", "sayi" and
        // LAST_ACTIVITY are read from and written to one shared store.
        prefs = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);

        medGrid = findViewById(R.id.grid_med);
        cekerGrid = findViewById(R.id.grid_ceker);

        View includeView = findViewById(R.id.medceker_include);

        Button leftButton = includeView.findViewById(R.id.left_button);
        Button middleButton = includeView.findViewById(R.id.middle_button);
        Button rightButton = includeView.findViewById(R.id.right_button);

        // Frees the initializer's idle player the first time, or any clip a previous medceker
        // instance left.
        player.release();

        SharedPreferences.Editor editor = prefs.edit();
        // Stores com.zalvorio.quranlearning.Activities.medceker, the fully qualified name returned
        // by getClass().getName().
        editor.putString("LAST_ACTIVITY", getClass().getName());
        editor.apply(); /*Bulunulan activity'i kaydeder */


        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing first removes this screen from the back stack before the next one
                // opens.
                finish();
                // Opens whichever activity declares this action; no extras are attached.
                startActivity(new Intent("android.intent.action.QURANHMEDVAV"));

            }
        });
        middleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without opening another one.
                finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent("android.intent.action.QURANMERMAK"));

            }
        });
    }

    /**
     * Inner adapter for the first grid; it reads the outer static images, sounds, prefs and player
     * without holding its own copies.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context context;

        public ImageAdapter(Context c) {

            context = c;
        }

        //---returns the number of images---
        public int getCount() {
            // Sized by images alone, so sounds must be at least as long, or a tap on one of the
            // last cards indexes past its end.
            return images.length;
        }

        //---returns the ID of an item---
        public Object getItem(int position) {
            return images[position];
        }

        public long getItemId(int position) {
            // A constant 0 for every item; no code in this file depends on item ids.
            return 0;
        }

        //---returns an ImageView view---
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // One value serves as both width and height in pixels; a missing "boyut" key yields 0
            // for both.
            int boyut = prefs.getInt("boyut", 0);
            imageView = new ImageView(context);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(boyut, boyut);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // With boyut 180, the 8-pixel padding leaves a 164 by 164 area for the center-cropped
            // picture.
            imageView.setPadding(8, 8, 8, 8);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The release must come before the reassignment, or the earlier clip would
                    // keep playing with nothing left to stop it.
                    player.release();
                    // The captured final position ties each listener to its own cell's clip;
                    // create() hands back a prepared player, ready for start().
                    player = MediaPlayer.create(context, sounds[position]);
                    player.start();
                    final Dialog ekran = new Dialog(context) {
                        // Any key except D-pad left closes the dialog
                        @Override
                        public boolean onKeyDown(int keyCode, KeyEvent e) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    break;
                                default:
                                    dismiss();
                                    break;
                            }
                            // Every key counts as consumed, so none reaches the activity while the
                            // dialog is shown.
                            return true;
                        }

                        @Override
                        public boolean onTouchEvent(MotionEvent event) {
                            // Reached only for touches that no view in the dialog consumed; any
                            // such tap closes it.
                            dismiss();
                            return true;
                        }
                    };
                    // Must precede setContentView, because window features cannot be requested
                    // after content is added.
                    ekran.getWindow().requestFeature(Window.FEATURE_NO_TITLE); /* Dialogdan başlığı kaldır*/
                    ekran.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    ekran.setContentView(R.layout.resim_buyut);
                    // Transparent, so the grid stays visible around the resim_buyut content.
                    ekran.getWindow().setBackgroundDrawable
                            (new ColorDrawable(Color.TRANSPARENT));
                    TextView title = ekran.findViewById(R.id.buyutTxt);
                    // Same title for every card in this grid.
                    title.setText("Med");
                    ImageView buyutimg = ekran.findViewById(R.id.buyutimg);  /* Resmiyle ebatlarıyla resmi buyuk ekranda goster */
                    buyutimg.setImageResource(images[position]);
                    ekran.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ekran.dismiss();
                        }
                    });
                    ekran.show();
                }
            });
            // The same images[position] resource serves as both the thumbnail and the enlarged
            // picture.
            imageView.setImageResource(images[position]);
            return imageView;
        }
    }

    /**
     * A copy of ImageAdapter bound to letterImages and letterSounds with its own dialog title;
     * changes to either adapter must be repeated in the other by hand.
     */
    public class LetterAdapter extends BaseAdapter {
        private Context context;

        public LetterAdapter(Context c) {
            context = c;
        }

        public int getCount() {
            return letterImages.length;
        }

        public Object getItem(int position) {
            return letterImages[position];
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            int boyut = prefs.getInt("boyut", 0);
            imageView = new ImageView(context);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(boyut, boyut);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    player.release();
                    // Index 0 of this grid plays R.raw.cek5 and shows R.drawable.cek5.
                    player = MediaPlayer.create(context, letterSounds[position]);
                    player.start();
                    final Dialog ekran = new Dialog(context) {
                        @Override
                        public boolean onKeyDown(int keyCode, KeyEvent e) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    break;
                                default:
                                    dismiss();
                                    break;
                            }
                            return true;
                        }

                        @Override
                        public boolean onTouchEvent(MotionEvent event) {
                            dismiss();
                            return true;
                        }
                    };
                    // Requested before the content view, for the same reason as in the first
                    // adapter.
                    ekran.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    ekran.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    ekran.setContentView(R.layout.resim_buyut);
                    ekran.getWindow().setBackgroundDrawable
                            (new ColorDrawable(Color.TRANSPARENT));
                    TextView name = ekran.findViewById(R.id.buyutTxt);
                    name.setText("Pulls");
                    ImageView buyutimg = ekran.findViewById(R.id.buyutimg);
                    buyutimg.setImageResource(letterImages[position]);
                    ekran.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ekran.dismiss();
                        }
                    });
                    ekran.show();
                }
            });
            imageView.setImageResource(letterImages[position]);
            return imageView;
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        MenuInflater menuInflater = getMenuInflater();
        // The menu is shown because the method returns true after inflation.
        menuInflater.inflate(R.menu.education_menu, menu);


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Null only on the default path, which returns before the intent would be used.
        Intent intent = null;
        switch (item.getItemId()) {
            case R.id.action_eduSettings:
                intent = new Intent(getApplicationContext(), SettingsActivity.class);
                break;
            case R.id.action_exam:
                intent = new Intent(getApplicationContext(), AudioExamActivity.class);
                // images and sounds are merged with the same argument order, so the exam's pairing
                // depends on merge handling both calls alike.
                Integer[] imgsArr = ArrayMerger.merge(images, letterImages);
                Integer[] soundsArr = ArrayMerger.merge(sounds, letterSounds);
                // These Integer[] arrays go in as Serializable extras and must be read back with
                // getSerializableExtra.
                intent.putExtra("imgsArr", imgsArr);
                intent.putExtra("soundsArr", soundsArr);
                break;
            default:
                // Menu items not handled here go to the superclass.
                return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Set the Image Adapter for the GridView
        medGrid.setAdapter(new ImageAdapter(this));
        // Read again on each resume, together with "boyut" in getView, so settings saved on
        // another screen apply when this one returns.
        medGrid.setNumColumns(prefs.getInt("sayi", 0));
        cekerGrid.setAdapter(new LetterAdapter(this));
        cekerGrid.setNumColumns(prefs.getInt("sayi", 0));

    }
    @Override
    protected void onDestroy() {
        // The static player outlives this screen, so its clip is stopped and freed here.
        player.release();
        super.onDestroy();
    }
}
