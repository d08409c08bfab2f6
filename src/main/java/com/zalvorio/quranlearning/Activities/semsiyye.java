/*
 * Shows one grid of 30 images; tapping a cell plays the clip at the same index of sounds and opens
 * a full-screen dialog with the enlarged image. onCreate wires the grid and a navigation bar with
 * two visible buttons, releases the shared player and records LAST_ACTIVITY. onResume then
 * attaches a fresh SemsiyyeAdapter whose column count and cell size come from shared preferences.
 * The static player and prefs are shared between the activity and its adapter, and each tap
 * releases the old player before creating a new one. The menu sends both arrays to the exam screen
 * or opens settings.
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

public class semsiyye extends AppCompatActivity {

    GridView grid;
    public static MediaPlayer player = new MediaPlayer();
    public static SharedPreferences prefs;

    /**
     * 30 ids in six descending runs of five (5..1 up to 30..26); sounds keeps the same order, so,
     * for example, position 10 is sem15 in both arrays.
     */
    private static Integer[] images = {R.drawable.sem5, R.drawable.sem4, R.drawable.sem3, R.drawable.sem2, R.drawable.sem1, R.drawable.sem10,
            R.drawable.sem9, R.drawable.sem8, R.drawable.sem7, R.drawable.sem6,R.drawable.sem15, R.drawable.sem14, R.drawable.sem13, R.drawable.sem12, R.drawable.sem11,
            R.drawable.sem20, R.drawable.sem19, R.drawable.sem18, R.drawable.sem17, R.drawable.sem16, R.drawable.sem25, R.drawable.sem24, R.drawable.sem23,
            R.drawable.sem22, R.drawable.sem21, R.drawable.sem30, R.drawable.sem29, R.drawable.sem28, R.drawable.sem27, R.drawable.sem26};

    /**
     * Must match images in length, since the adapter's count comes from images while this array is
     * indexed with the same position.
     */
    private static Integer[] sounds = {R.raw.sem5, R.raw.sem4, R.raw.sem3, R.raw.sem2, R.raw.sem1, R.raw.sem10,
            R.raw.sem9, R.raw.sem8, R.raw.sem7, R.raw.sem6, R.raw.sem15, R.raw.sem14, R.raw.sem13, R.raw.sem12, R.raw.sem11,
            R.raw.sem20, R.raw.sem19, R.raw.sem18, R.raw.sem17, R.raw.sem16, R.raw.sem25, R.raw.sem24, R.raw.sem23, R.raw.sem22, R.raw.sem21, R.raw.sem30,
            R.raw.sem29, R.raw.sem28, R.raw.sem27, R.raw.sem26};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.semsiyye);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        prefs = getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
        grid = findViewById(R.id.grid_semsiyye);

        // The navigation buttons are found inside the included bar, not from the activity root.
        View v = findViewById(R.id.semsiye_include);
        Button back = v.findViewById(R.id.left_button);
        Button middle = v.findViewById(R.id.middle_button);
        Button home = v.findViewById(R.id.right_button);
        // This is the last screen of the sequence: the middle button is hidden and the right
        // button just finishes.
        home.setText("All Lessons");
        middle.setVisibility(View.GONE);

        // Frees any clip left in the static player by an earlier instance.
        semsiyye.player.release();
        SharedPreferences.Editor editor = prefs.edit();
        // Stores this class's fully qualified name under LAST_ACTIVITY in the shared file; apply()
        // updates memory at once and writes to disk in the background.
        editor.putString("LAST_ACTIVITY", getClass().getName());
        editor.apply();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() runs first, so this screen leaves the back stack before the previous
                // lesson opens by its action string.
                finish();
                Intent intent = new Intent("android.intent.action.QURANKAMHUR");
                startActivity(intent);
            }
        });


        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Returns true so the education menu shows.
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
                // Both arrays are passed unchanged, each through putExtra's Serializable overload,
                // since Integer[] is an object array.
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

        // Rebuilt on each resume so 'sayi' and 'boyut' are re-read; without a stored 'sayi', 0
        // columns are requested.
        grid.setAdapter(new SemsiyyeAdapter(this));
        grid.setNumColumns(prefs.getInt("sayi", 0));


    }


    /**
     * Feeds images into grid, using the enclosing activity's static arrays, player and prefs.
     */
    public class SemsiyyeAdapter extends BaseAdapter {

        private Context context;

        public SemsiyyeAdapter(Context c) {
            context = c;
        }

        public int getCount() {
            return images.length;
        }

        public Object getItem(int position) {
            return images[position];
        }

        /**
         * Every item reports id 0.
         */
        public long getItemId(int position) {
            return 0;
        }

        /**
         * convertView is ignored and a new ImageView is made on each call, so each cell's listener
         * captures its own final position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            ImageView imageView;
            // Side length in pixels from 'boyut', which is 0 if it was never stored.
            int size = prefs.getInt("boyut", 0);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Frees the old clip before the static field is pointed at the new player.
                    player.release();
                    player = MediaPlayer.create(context, sounds[position]);
                    player.start();

                    // Any key except DPAD_LEFT dismisses the dialog, every key is consumed, and
                    // any touch it receives also dismisses it.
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
                    // Has to come before setContentView, as window features cannot be requested
                    // after content is set.
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    dialog.setContentView(R.layout.resim_buyut);
                    // Transparent, so only the resim_buyut layout shows over the grid.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable
                            (Color.TRANSPARENT));
                    TextView txt = dialog.findViewById(R.id.buyutTxt);
                    txt.setText("Idgam-i Semsiye");
                    ImageView displayImg = dialog.findViewById(R.id.buyutimg);
                    // Uses the same position as the tapped cell and its clip.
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
