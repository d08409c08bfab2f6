/*
 * Shows two image grids, one backed by the mer arrays and one by the mak arrays. Tapping a cell
 * plays the matching sound and opens a full-screen dialog with that image enlarged. onCreate wires
 * the views, records this class in shared preferences and sets up the three navigation buttons.
 * onResume then attaches a fresh adapter to each grid, reading the column count and cell size from
 * the same preferences every time. The static player and prefs are shared by the activity and both
 * inner adapters, and each tap releases the current player before creating the next. The options
 * menu can start an exam with both sets joined, or open settings.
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

public class mermak extends AppCompatActivity {

    /**
     * Both grids are looked up in onCreate and get new adapters on every onResume.
     */
    GridView gridMer, gridMak;
    /**
     * Static, so one clip at a time plays across the activity and both adapters; onCreate,
     * onDestroy and every cell tap release it.
     */
    public static MediaPlayer player = new MediaPlayer();
    /**
     * Assigned in onCreate and read by both adapters' getView for the 'boyut' key, so the adapters
     * depend on onCreate having run first.
     */
    public static SharedPreferences prefs;

    /**
     * Ten image ids ordered in descending runs of five (5 to 1, then 10 to 6); merSounds must keep
     * the same length and order, because a tap at position p shows merImages[p] and plays
     * merSounds[p].
     */
    private static Integer[] merImages = {R.drawable.mer5, R.drawable.mer4, R.drawable.mer3, R.drawable.mer2, R.drawable.mer1, R.drawable.mer10,
            R.drawable.mer9, R.drawable.mer8, R.drawable.mer7, R.drawable.mer6};


    /**
     * Paired index by index with merImages; for example, position 0 shows mer5 and plays the raw
     * mer5 clip.
     */
    private static Integer[] merSounds = {R.raw.mer5, R.raw.mer4, R.raw.mer3, R.raw.mer2, R.raw.mer1, R.raw.mer10,
            R.raw.mer9, R.raw.mer8, R.raw.mer7, R.raw.mer6};


    /**
     * Fifteen ids in three descending runs of five (5..1, 10..6, 15..11), paired by index with
     * makSounds in the same way as the mer arrays.
     */
    private static Integer[] makImages = {R.drawable.mak5, R.drawable.mak4, R.drawable.mak3, R.drawable.mak2, R.drawable.mak1, R.drawable.mak10,
            R.drawable.mak9, R.drawable.mak8, R.drawable.mak7, R.drawable.mak6, R.drawable.mak15, R.drawable.mak14, R.drawable.mak13,
            R.drawable.mak12, R.drawable.mak11};

    /**
     * Must stay the same length as makImages, since MakAdapter sizes its grid from makImages but
     * indexes this array with the same position.
     */
    private static Integer[] makSounds = {R.raw.mak5, R.raw.mak4, R.raw.mak3, R.raw.mak2, R.raw.mak1, R.raw.mak10,
            R.raw.mak9, R.raw.mak8, R.raw.mak7, R.raw.mak6, R.raw.mak15, R.raw.mak14, R.raw.mak13, R.raw.mak12, R.raw.mak11};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mermak);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // otre and semsiyye open the same preferences file, so 'sayi', 'boyut' and LAST_ACTIVITY
        // are shared among these screens.
        prefs = getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
        gridMer = findViewById(R.id.grid_mer);
        gridMak = findViewById(R.id.grid_mak);

        // The three navigation buttons live inside an included layout, so they are looked up from
        // that view rather than from the activity root.
        View v = findViewById(R.id.mermak_include);
        Button back = v.findViewById(R.id.left_button);
        Button home = v.findViewById(R.id.middle_button);
        Button next = v.findViewById(R.id.right_button);

        // Frees any clip left playing by an earlier instance, since the static player survives
        // between instances.
        mermak.player.release();
        SharedPreferences.Editor editor = prefs.edit();
        // Stores this activity's fully qualified class name; apply() writes to disk in the
        // background, but the in-memory value is updated at once for readers in the same process.
        editor.putString("LAST_ACTIVITY", getClass().getName());
        editor.apply();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() comes before startActivity, so this screen leaves the back stack; the
                // previous lesson is resolved by its implicit action string.
                finish();
                Intent intent = new Intent("android.intent.action.QURANMEDCEKER");
                startActivity(intent);
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only closes this screen, revealing whatever activity lies below it on the stack.
                finish();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent intent = new Intent("android.intent.action.QURANZAMIRLAFZATULLAH");
                startActivity(intent);
            }
        });
    }

    /**
     * Returns true so the inflated education menu is shown.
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
        // Only the exam and settings items build an intent; any other item goes to the superclass
        // and skips the startActivity below.
        switch (item.getItemId()) {
            case R.id.action_exam: {
                intent = new Intent(getApplicationContext(), AudioExamActivity.class);
                // Both merges take the mer array first and the mak array second, so the image and
                // sound arrays are built in the same order and each position still names a
                // matching pair.
                Integer[] imgsArr = ArrayMerger.merge(merImages, makImages);
                Integer[] soundsArr = ArrayMerger.merge(merSounds, makSounds);
                // Integer[] is an object array, so it travels through the Serializable overload of
                // putExtra.
                intent.putExtra("imgsArr", imgsArr);
                intent.putExtra("soundsArr", soundsArr);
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

        // Adapters are rebuilt here rather than in onCreate, so 'sayi' and 'boyut' are re-read
        // whenever the screen returns, for example after the settings screen closes; with no
        // stored 'sayi', 0 is passed as the column count.
        gridMer.setAdapter(new MerAdapter(this));
        gridMer.setNumColumns(prefs.getInt("sayi", 0));

        gridMak.setAdapter(new MakAdapter(this));
        gridMak.setNumColumns(prefs.getInt("sayi", 0));

    }


    /**
     * Feeds merImages into gridMer, reading the enclosing activity's static arrays, player and
     * prefs.
     */
    public class MerAdapter extends BaseAdapter {

        private Context context;

        public MerAdapter(Context c) {
            context = c;
        }

        public int getCount() {
            return merImages.length;
        }

        public Object getItem(int position) {
            // Returns the drawable id stored at this position.
            return merImages[position];
        }

        /**
         * Every item reports id 0; nothing here looks items up by id.
         */
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Builds a new ImageView on every call and ignores convertView, so each cell gets its own
         * click listener that captures its final position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            ImageView imageView;
            // Side length in pixels from 'boyut', read for each cell; if no value was ever stored,
            // it is 0 and the cell gets a 0 by 0 size.
            int size = prefs.getInt("boyut", 0);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stops and frees the previous clip before the static field is pointed at a
                    // new player for this cell's sound.
                    player.release();
                    player = MediaPlayer.create(context, merSounds[position]);
                    player.start();

                    // Any key except DPAD_LEFT dismisses the dialog, and every key, DPAD_LEFT
                    // included, is consumed by returning true; any touch the dialog receives also
                    // dismisses it.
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
                    // requestFeature must be called before setContentView, because the window
                    // rejects feature requests once content has been added.
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    dialog.setContentView(R.layout.resim_buyut);
                    // A transparent window background means only the inflated resim_buyut layout
                    // shows over the grid.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable
                            (Color.TRANSPARENT));
                    TextView txt = dialog.findViewById(R.id.buyutTxt);
                    txt.setText("Tâ-yi Merbuta");
                    ImageView displayImg = dialog.findViewById(R.id.buyutimg);
                    // The enlarged image uses the same position as the tapped cell, so it matches
                    // the clip just started.
                    displayImg.setImageResource(merImages[position]);
                    dialog.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

            imageView.setImageResource(merImages[position]);
            return imageView;
        }

    }

    /**
     * Same structure as MerAdapter, but over makImages and makSounds; changes to the cell or
     * dialog setup have to be made in both adapters.
     */
    public class MakAdapter extends BaseAdapter {

        private Context context;

        public MakAdapter(Context c) {
            context = c;
        }

        public int getCount() {
            return makImages.length;
        }

        public Object getItem(int position) {
            return makImages[position];
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            ImageView imageView;
            // Reads the same 'boyut' value as MerAdapter, so both grids share one cell size.
            int size = prefs.getInt("boyut", 0);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    player.release();
                    // This releases the same static player that MerAdapter uses, so a tap in
                    // either grid cuts off a clip started from the other.
                    player = MediaPlayer.create(context, makSounds[position]);
                    player.start();

                    // Key and touch handling match the mer dialog: any key other than DPAD_LEFT,
                    // or any touch, closes it.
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
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    dialog.setContentView(R.layout.resim_buyut);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable
                            (Color.TRANSPARENT));
                    TextView txt = dialog.findViewById(R.id.buyutTxt);
                    // Only this title differs from the mer dialog; the layout, image view and
                    // close button are the same resim_buyut views.
                    txt.setText("Alif-i Maksure");
                    ImageView displayImg = dialog.findViewById(R.id.buyutimg);
                    displayImg.setImageResource(makImages[position]);
                    dialog.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

            imageView.setImageResource(makImages[position]);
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
