/*
 * Shows a grid of 35 picture cards whose clips sit at the same positions in a parallel sound
 * array. A tap plays that clip and pops up a full-screen enlarged copy of the card. onCreate saves
 * this screen's class name as "LAST_ACTIVITY" and attaches handlers to the three included
 * navigation buttons. onResume builds a new adapter and sets the column count, and each built cell
 * reads its size from preferences. Every tap replaces the single static MediaPlayer after
 * releasing it, and onDestroy frees the final one. The menu reaches settings or an audio exam fed
 * with both arrays.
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

public class harfimedye extends AppCompatActivity {
    /**
     * Set in onCreate. onResume reads "sayi" through it and YaImageAdapter.getView reads "boyut",
     * both after onCreate has run.
     */
    public static SharedPreferences preferences;
    /**
     * One static player for all instances of this screen. The blank instance created here lets the
     * release() in onCreate run before any clip has played.
     */
    public static MediaPlayer mediaPlayer= new MediaPlayer();
    /**
     * Positions here line up with soundResIds, so the picture at index i belongs to the clip at
     * index i. Each group of five is listed high to low (hy5 down to hy1, then hy10 down to hy6),
     * and the sound array repeats this order. There are 35 entries.
     */
    private static Integer[] imageResIds = {
            R.drawable.hy5,R.drawable.hy4,R.drawable.hy3,R.drawable.hy2,R.drawable.hy1,
            R.drawable.hy10,R.drawable.hy9,R.drawable.hy8,R.drawable.hy7,R.drawable.hy6,
            R.drawable.hy15,R.drawable.hy14,R.drawable.hy13,R.drawable.hy12,R.drawable.hy11,
            R.drawable.hy20,R.drawable.hy19,R.drawable.hy18,R.drawable.hy17,R.drawable.hy16,
            R.drawable.hy25,R.drawable.hy24,R.drawable.hy23,R.drawable.hy22,R.drawable.hy21,
            R.drawable.hy30,R.drawable.hy29,R.drawable.hy28,R.drawable.hy27,R.drawable.hy26,
            R.drawable.hy35,R.drawable.hy34,R.drawable.hy33,R.drawable.hy32,R.drawable.hy31};

    /**
     * getCount is based on imageResIds.length, so this array needs at least as many entries.
     * Tapping a card beyond its end would throw ArrayIndexOutOfBoundsException.
     */
    private static Integer[] soundResIds = {
            R.raw.hy5,R.raw.hy4,R.raw.hy3,R.raw.hy2,R.raw.hy1,
            R.raw.hy10,R.raw.hy9,R.raw.hy8,R.raw.hy7,R.raw.hy6,
            R.raw.hy15,R.raw.hy14,R.raw.hy13,R.raw.hy12,R.raw.hy11,
            R.raw.hy20,R.raw.hy19,R.raw.hy18,R.raw.hy17,R.raw.hy16,
            R.raw.hy25,R.raw.hy24,R.raw.hy23,R.raw.hy22,R.raw.hy21,
            R.raw.hy30,R.raw.hy29,R.raw.hy28,R.raw.hy27,R.raw.hy26,
            R.raw.hy35,R.raw.hy34,R.raw.hy33,R.raw.hy32,R.raw.hy31};

   GridView gridView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.harfimedye);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Opens the same "MY_SHARED_PREF" file used by the other lesson screens, so the grid
        // settings and the last-screen record are shared among them.
        preferences = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
        gridView =  findViewById(R.id.grid_hmedye);
        View include = findViewById(R.id.hmedye_include);
        Button leftButton = include.findViewById(R.id.left_button);
        Button centerButton = include.findViewById(R.id.middle_button);
        Button rightButton = include.findViewById(R.id.right_button);

        // Frees whatever clip the shared static player still holds, for example one left playing
        // by a previous instance of this screen.
        mediaPlayer.release();
        SharedPreferences.Editor editor = preferences.edit();
        // The stored value is "com.zalvorio.quranlearning.Activities.harfimedye". apply() queues
        // the write without blocking.
        editor.putString("LAST_ACTIVITY", getClass().getName());
        editor.apply();
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing before starting the next lesson keeps this screen off the back stack.
                // The "QURANHMEDELIF" action is matched by the system to the activity that
                // declares it.
                finish();
                startActivity(new Intent("android.intent.action.QURANHMEDELIF"));
            }
        });
        centerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes, which returns to the screen beneath this one.
                finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Same order as the left button: finish this screen, then start the activity
                // declaring "QURANHMEDVAV".
                startActivity(new Intent("android.intent.action.QURANHMEDVAV"));
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.education_menu, menu);
        // The menu appears only because this returns true.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent maker;
        // The exam intent carries imageResIds and soundResIds as Serializable extras, "imgsArr"
        // and "soundsArr", so the exam pairs them by index. Settings needs no extras. Unmatched
        // items fall through to the superclass.
        switch (item.getItemId()) {
            case R.id.action_eduSettings:
                maker = new Intent(getApplicationContext(), SettingsActivity.class);
                break;
            case R.id.action_exam:
                maker = new Intent(getApplicationContext(), AudioExamActivity.class);
                maker.putExtra("imgsArr", imageResIds);
                maker.putExtra("soundsArr", soundResIds);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(maker);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Building a new adapter here makes later getView calls read "boyut" again. The column
        // count comes from "sayi", and both default to 0 if never written.
        gridView.setAdapter(new YaImageAdapter(this));
        gridView.setNumColumns(preferences.getInt("sayi",0));
    }
    public class YaImageAdapter extends BaseAdapter {

        private Context context;

        public YaImageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return imageResIds.length;
        }

        @Override
        public Object getItem(int position) {
            return imageResIds[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Side length in pixels for a square cell. With "boyut" at 180, each cell is 180×180,
            // and the 8-pixel padding on every side leaves 164×164 for the CENTER_CROP picture.
            int sizeGrid = preferences.getInt("boyut", 0);
            ImageView imageView;
            imageView = new ImageView(context);
            imageView.setLayoutParams(new GridView.LayoutParams(sizeGrid, sizeGrid));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous clip is released before a new player replaces it, so the field
                    // never refers to two live players after a tap.
                    mediaPlayer.release();
                    // position is captured by this listener, tying the clip to the tapped card.
                    mediaPlayer = MediaPlayer.create(context, soundResIds[position]);
                    mediaPlayer.start();

                    // Every key except D-pad left dismisses the dialog. All keys return true, so
                    // D-pad left is swallowed with no effect. A touch that no child view handles
                    // also dismisses it.
                    final Dialog dialog = new Dialog(context) {
                        @Override
                        public boolean onKeyDown(int keyCode, KeyEvent event) {
                            if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
                                dismiss();
                            }

                            return true;
                        }

                        @Override
                        public boolean onTouchEvent(MotionEvent event) {
                            dismiss();
                            return true;
                        }
                    };
                    // The window has to get its features before setContentView, or it throws.
                    // FLAG_FULLSCREEN keeps the status bar hidden while the picture is shown.
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    dialog.setContentView(R.layout.resim_buyut);
                    // A transparent background, so the grid stays visible around the layout's
                    // content.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView textView = dialog.findViewById(R.id.buyutTxt);
                    textView.setText("Long Vowels - Ya");
                    ImageView buyutResim = dialog.findViewById(R.id.buyutimg);
                    // The enlarged image uses the same index as the sound just started.
                    buyutResim.setImageResource(imageResIds[position]);
                    View close_button = dialog.findViewById(R.id.close_button);
                    // An explicit close control inside the layout, in addition to dismissing by
                    // touch or key.
                    close_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
            imageView.setImageResource(imageResIds[position]);
            return imageView;
        }
    }
    @Override
    protected void onDestroy() {
        // The static player outlives this screen, so its clip is stopped and freed here.
        mediaPlayer.release();
        super.onDestroy();
    }
}
