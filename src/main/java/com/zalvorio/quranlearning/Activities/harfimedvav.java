/*
 * Shows a grid of 35 picture cards, each paired with the audio clip at the same index in a second
 * array. Tapping a card plays its clip and opens a full-screen enlarged copy of the picture.
 * onCreate records this screen under "LAST_ACTIVITY" and wires three navigation buttons. onResume
 * builds a new adapter and reads the column count, and the adapter reads the cell size for each
 * view it builds. One static MediaPlayer serves every tap: each tap releases the current player
 * before creating the next, and onDestroy releases the last. The options menu opens settings or an
 * audio exam that receives both resource arrays.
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

public class harfimedvav extends AppCompatActivity {
    /**
     * Assigned in onCreate and read in onResume and in the adapter's getView for "sayi" and
     * "boyut". This works because Android always runs onResume after onCreate.
     */
    public static SharedPreferences preferences;
    /**
     * Static, so every instance of this screen shares one player. The empty starting instance
     * gives the first release() call, in onCreate, an object to act on.
     */
    public static MediaPlayer mediaPlayer= new MediaPlayer();

    /**
     * Entry i must be the picture for the clip at soundResIds[i], because taps and the exam pair
     * them by position. Within each group of five the numbers run downward (hv5 to hv1, then hv10
     * to hv6), and soundResIds follows the same order. Each array has 35 entries.
     */
    private static Integer[] imageResIds = {
          R.drawable.hv5,R.drawable.hv4,R.drawable.hv3,R.drawable.hv2,R.drawable.hv1,
          R.drawable.hv10,R.drawable.hv9,R.drawable.hv8,R.drawable.hv7,R.drawable.hv6,
          R.drawable.hv15,R.drawable.hv14,R.drawable.hv13,R.drawable.hv12,R.drawable.hv11,
           R.drawable.hv20,R.drawable.hv19,R.drawable.hv18,R.drawable.hv17,R.drawable.hv16,
            R.drawable.hv25,R.drawable.hv24,R.drawable.hv23,R.drawable.hv22,R.drawable.hv21,
            R.drawable.hv30,R.drawable.hv29,R.drawable.hv28,R.drawable.hv27,R.drawable.hv26,
            R.drawable.hv35,R.drawable.hv34,R.drawable.hv33,R.drawable.hv32,R.drawable.hv31};
   GridView gridView;
    /**
     * Must match imageResIds in length and order. getCount uses imageResIds.length, so a shorter
     * array here would throw ArrayIndexOutOfBoundsException when a card past its end is tapped.
     */
    private static Integer[] soundResIds = {
          R.raw.hv5,R.raw.hv4,R.raw.hv3,R.raw.hv2,R.raw.hv1,
          R.raw.hv10,R.raw.hv9,R.raw.hv8,R.raw.hv7,R.raw.hv6,
          R.raw.hv15,R.raw.hv14,R.raw.hv13,R.raw.hv12,R.raw.hv11,
          R.raw.hv20,R.raw.hv19,R.raw.hv18,R.raw.hv17,R.raw.hv16,
          R.raw.hv25,R.raw.hv24,R.raw.hv23,R.raw.hv22,R.raw.hv21,
          R.raw.hv30,R.raw.hv29,R.raw.hv28,R.raw.hv27,R.raw.hv26,
          R.raw.hv35,R.raw.hv34,R.raw.hv33,R.raw.hv32,R.raw.hv31};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.harfimedvav);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The same private preferences file that the other lesson screens open by the name
        // "MY_SHARED_PREF".
        preferences = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
        gridView =  findViewById(R.id.grid_hmedvav);
        View include = findViewById(R.id.hmedvav_include);
        Button leftButton = include.findViewById(R.id.left_button);
        Button centerButton = include.findViewById(R.id.middle_button);
        Button rightButton = include.findViewById(R.id.right_button);
        // Stops and frees any clip the static player still holds, such as one started by an
        // earlier instance of this screen.
        mediaPlayer.release();
        SharedPreferences.Editor editor = preferences.edit();
        // Stores the fully qualified name "com.zalvorio.quranlearning.Activities.harfimedvav".
        // apply() writes it in the background, so onCreate does not wait for the disk.
        editor.putString("LAST_ACTIVITY", getClass().getName());
        editor.apply();
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() removes this screen from the back stack, so Back on the next lesson
                // does not return here. The system resolves the implicit action to whichever
                // activity declares it.
                finish();
                startActivity(new Intent("android.intent.action.QURANHMEDYE"));
            }
        });
        centerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen and returns to whatever lies beneath it on the back
                // stack.
                finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Uses the same finish-then-start order as the left button, here toward the
                // "QURANMEDCEKER" action.
                startActivity(new Intent("android.intent.action.QURANMEDCEKER"));
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.education_menu, menu);
        // Returning true lets the inflated education menu be shown.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent maker;
        // Settings opens with no extras. The exam gets both Integer[] arrays as Serializable
        // extras under "imgsArr" and "soundsArr", so it can pair pictures and clips by index. Any
        // other item goes to the superclass.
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
        // A new adapter on every resume means the cell size from "boyut" is read again, and the
        // column count is taken from "sayi". Both fall back to 0 when the key was never written.
        gridView.setAdapter(new VavImageAdapter(this));
        gridView.setNumColumns(preferences.getInt("sayi",0));
    }
    public class VavImageAdapter extends BaseAdapter {

        private Context context;

        public VavImageAdapter(Context context) {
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
            // Cell width and height in pixels. For example, a "boyut" of 240 gives a 240×240 cell,
            // and the 8-pixel padding on each side leaves 224×224 for the cropped picture.
            int sizeGrid = preferences.getInt("boyut", 0);
            ImageView imageView;
            imageView = new ImageView(context);
            imageView.setLayoutParams(new GridView.LayoutParams(sizeGrid, sizeGrid));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Releasing first frees the previous clip, so repeated taps never leave two
                    // players in this field playing.
                    mediaPlayer.release();
                    // The listener captures position, so the clip and the enlarged picture match
                    // the card that was tapped.
                    mediaPlayer = MediaPlayer.create(context, soundResIds[position]);
                    mediaPlayer.start();

                    // Any key other than D-pad left dismisses the dialog. Returning true consumes
                    // every key, so D-pad left does nothing. A touch that no view inside the
                    // dialog handles also dismisses it.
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
                    // requestFeature has to run before setContentView, or the window throws.
                    // FLAG_FULLSCREEN hides the status bar while the dialog is up.
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    dialog.setContentView(R.layout.resim_buyut);
                    // A transparent background, so only the layout's own content is drawn over
                    // the grid.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView textView = dialog.findViewById(R.id.buyutTxt);
                    textView.setText("Long Vowels - Waw");
                    ImageView buyutResim = dialog.findViewById(R.id.buyutimg);
                    // Uses the same index as the clip that has just started, so the sound and the
                    // enlarged picture agree.
                    buyutResim.setImageResource(imageResIds[position]);
                    View close_button = dialog.findViewById(R.id.close_button);
                    // Gives a button inside the layout that closes the dialog, alongside the touch
                    // and key paths above.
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
