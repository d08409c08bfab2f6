/*
 * Shows a single grid of 35 images; tapping a cell plays the clip at the same index of sounds and
 * opens a full-screen dialog with that image enlarged. onCreate sets up the grid, the navigation
 * buttons and the LAST_ACTIVITY entry. onResume then attaches a fresh OtreAdapter whose column
 * count and cell size come from shared preferences. The activity and its adapter share the static
 * player and prefs, and every tap releases the current player before creating the next. The
 * options menu passes both arrays unchanged to the exam screen or opens settings.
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

public class otre extends AppCompatActivity {

    GridView grid;
    public static MediaPlayer player = new MediaPlayer();
    public static SharedPreferences prefs;

    /**
     * 35 ids in seven descending runs of five (5..1, 10..6, up to 35..31); sounds must keep the
     * same order and length, because both arrays are read with one position.
     */
    private static Integer[] images = {R.drawable.o5, R.drawable.o4, R.drawable.o3, R.drawable.o2, R.drawable.o1, R.drawable.o10,
            R.drawable.o9, R.drawable.o8, R.drawable.o7, R.drawable.o6,R.drawable.o15, R.drawable.o14, R.drawable.o13, R.drawable.o12, R.drawable.o11,
            R.drawable.o20, R.drawable.o19, R.drawable.o18, R.drawable.o17, R.drawable.o16, R.drawable.o25, R.drawable.o24, R.drawable.o23,
            R.drawable.o22, R.drawable.o21, R.drawable.o30, R.drawable.o29, R.drawable.o28, R.drawable.o27, R.drawable.o26, R.drawable.o35,
            R.drawable.o34, R.drawable.o33, R.drawable.o32, R.drawable.o31};

    /**
     * Paired index by index with images; for example, position 5 is o10 in both arrays.
     */
    private static Integer[] sounds = {R.raw.o5, R.raw.o4, R.raw.o3, R.raw.o2, R.raw.o1, R.raw.o10,
            R.raw.o9, R.raw.o8, R.raw.o7, R.raw.o6, R.raw.o15, R.raw.o14, R.raw.o13, R.raw.o12, R.raw.o11, R.raw.o20, R.raw.o19, R.raw.o18, R.raw.o17,
            R.raw.o16, R.raw.o25, R.raw.o24, R.raw.o23, R.raw.o22, R.raw.o21, R.raw.o30, R.raw.o29, R.raw.o28, R.raw.o27, R.raw.o26, R.raw.o35, R.raw.o34,
            R.raw.o33, R.raw.o32, R.raw.o31};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otre);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        prefs = getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
        grid = findViewById(R.id.grid_otre);

        View v = findViewById(R.id.otre_include);
        Button back = v.findViewById(R.id.left_button);
        Button home = v.findViewById(R.id.middle_button);
        Button next = v.findViewById(R.id.right_button);

        // Here LAST_ACTIVITY is written before the shared player is released; neither step depends
        // on the other.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("LAST_ACTIVITY", getClass().getName());
        editor.apply();
        // Releases whatever clip a previous instance left in the static player.
        otre.player.release();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() runs before the start, so this screen leaves the back stack and the
                // previous lesson opens by its action string.
                finish();
                Intent intent = new Intent("android.intent.action.QURANESRE");
                startActivity(intent);
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only closes this screen, returning to the activity below it.
                finish();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent intent = new Intent("android.intent.action.QURANCEZIMSEDDE");
                startActivity(intent);
            }
        });
    }

    /**
     * Returns true so the education menu appears.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.education_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // Only the exam and settings items reach startActivity; other items go to the superclass.
        switch (item.getItemId()) {
            case R.id.action_exam: {
                intent = new Intent(getApplicationContext(), AudioExamActivity.class);
                // The arrays are sent as they are, each through the Serializable overload of
                // putExtra, since Integer[] is an object array.
                intent.putExtra("imgsArr", images);
                intent.putExtra("soundsArr", sounds);
                break;
            }
            case R.id.action_eduSettings: {
                intent = new Intent(getApplicationContext(), SettingsActivity.class);
                break;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilt on each resume so 'sayi' and 'boyut' are re-read after the settings screen; if
        // 'sayi' was never stored, the column count is 0.
        grid.setAdapter(new OtreAdapter(this));
        grid.setNumColumns(prefs.getInt("sayi", 0));


    }


    /**
     * Feeds images into grid, reading the enclosing activity's static arrays, player and prefs.
     */
    public class OtreAdapter extends BaseAdapter {

        private Context context;

        public OtreAdapter(Context c) {
            context = c;
        }

        public int getCount() {
            return images.length;
        }

        public Object getItem(int position) {
            return images[position];
        }

        public long getItemId(int position) {
            // All items share id 0.
            return 0;
        }

        /**
         * Builds a new ImageView every time and ignores convertView, so each cell carries a
         * listener with its own final position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            ImageView imageView;
            // Cell side in pixels, which is 0 if 'boyut' was never stored.
            int size = prefs.getInt("boyut", 0);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Frees the previous clip before the static field points at the new one, so
                    // tapping another cell cuts off the clip already playing.
                    player.release();
                    player = MediaPlayer.create(context, sounds[position]);
                    player.start();

                    // Any key other than DPAD_LEFT dismisses the dialog; all keys are consumed,
                    // and any touch the dialog gets dismisses it too.
                    final Dialog dialog = new Dialog(context) {
                        @Override
                        public boolean onKeyDown(int keyCode, KeyEvent event) {
                            if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) dismiss();
                            return true;
                        }

                        @Override
                        public boolean onTouchEvent(MotionEvent event) {
                            dismiss();
                            return true;
                        }
                    };
                    // Must come before setContentView, since window features cannot be requested
                    // once content has been added.
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    dialog.setContentView(R.layout.resim_buyut);
                    // The transparent background leaves only the resim_buyut layout visible over
                    // the grid.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable
                            (Color.TRANSPARENT));
                    TextView txt = dialog.findViewById(R.id.buyutTxt);
                    txt.setText("Damma");
                    ImageView displayImg = dialog.findViewById(R.id.buyutimg);
                    // Uses the same position as the tapped cell, so the enlarged image matches the
                    // clip just started.
                    displayImg.setImageResource(images[position]);
                    dialog.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

            imageView.setImageResource(images[position]);
            return imageView;
        }

    }
    @Override
    protected void onDestroy() {
        // The static player outlives this screen, so its clip is stopped and freed here.
        player.release();
        super.onDestroy();
    }
}
