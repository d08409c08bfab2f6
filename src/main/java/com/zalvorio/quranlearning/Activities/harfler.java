/*
 * Displays 29 letter cards in a grid, and each card's clip sits at the same index in a parallel
 * sound array. A tap plays that clip and opens the letter enlarged in a full-screen dialog. A
 * separate header image plays one fixed clip. onCreate records the screen as "LAST_ACTIVITY",
 * hides the middle navigation button and relabels the left one. onResume attaches a new static
 * adapter and sets the column count from preferences. All playback goes through one static
 * MediaPlayer that is released before each new clip and again in onDestroy. The options menu opens
 * settings or an audio exam supplied with both arrays.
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

public class harfler extends AppCompatActivity {
    /**
     * Static because LetterImageAdapter is a static nested class and can only reach static
     * members. It is set in onCreate, before onResume creates the adapter.
     */
    public static SharedPreferences preferences;
    /**
     * Shared by the header-image listener and the adapter's tap listener. The blank starting
     * instance lets the release() in onCreate act on an object.
     */
    public static MediaPlayer mediaPlayer= new MediaPlayer();
    /**
     * Lists the 29 letter clips in the same order as imageResIds, under the same resource names. A
     * tap on card i plays entry i, and the exam pairs the arrays by index.
     */
    private static Integer[] soundResIds = {
            R.raw.elif,R.raw.be, R.raw.te, R.raw.se, R.raw.cim,
            R.raw.ha, R.raw.hi,R.raw.dal, R.raw.zel,
            R.raw.ra, R.raw.ze,R.raw.sin, R.raw.sinnoktali,
            R.raw.sad,R.raw.dad,R.raw.ti, R.raw.zi,R.raw.ayin,
            R.raw.gayin, R.raw.fe,R.raw.kaf, R.raw.kef,
            R.raw.lam,R.raw.mim,R.raw.nun, R.raw.vav,R.raw.he,
            R.raw.lamelif, R.raw.ye};
    /**
     * getCount reads this array's length, so soundResIds must have at least 29 entries or tapping
     * the last cards would throw ArrayIndexOutOfBoundsException.
     */
    private static Integer[] imageResIds = {
            R.drawable.elif, R.drawable.be, R.drawable.te, R.drawable.se, R.drawable.cim,
            R.drawable.ha, R.drawable.hi,R.drawable.dal, R.drawable.zel, R.drawable.ra,
            R.drawable.ze,R.drawable.sin, R.drawable.sinnoktali, R.drawable.sad,R.drawable.dad,
            R.drawable.ti, R.drawable.zi,R.drawable.ayin, R.drawable.gayin, R.drawable.fe,R.drawable.kaf,
            R.drawable.kef,R.drawable.lam,R.drawable.mim, R.drawable.nun,R.drawable.vav,R.drawable.he,
            R.drawable.lamelif, R.drawable.ye };
   GridView gridView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.harfler);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ImageView imageView =findViewById(R.id.imageView1);
        View include = findViewById(R.id.harfler_include);
        Button leftButton = include.findViewById(R.id.left_button);
        Button centerButton = include.findViewById(R.id.middle_button);
        Button rightButton = include.findViewById(R.id.right_button);
        // Hides the middle button and frees its layout space. Only the left and right buttons act
        // on this screen.
        centerButton.setVisibility(View.GONE);
        leftButton.setText("All Lessons");

        preferences = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
        gridView =  findViewById(R.id.gridView1);
        // Frees any clip the shared static player still holds from earlier.
        mediaPlayer.release();
        SharedPreferences.Editor editor = preferences.edit();
        // Saves "com.zalvorio.quranlearning.Activities.harfler". apply() performs the write
        // asynchronously.
        editor.putString("LAST_ACTIVITY", getClass().getName());
        editor.apply();
        // The header image always plays the "besmele" clip, releasing the previous player first so
        // the two clips do not overlap.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayer.release();
                mediaPlayer=MediaPlayer.create(getApplicationContext(),R.raw.besmele);
                mediaPlayer.start();
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes this screen, which returns to whatever lies beneath it on the back
                // stack.
                finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing first keeps this screen out of the back stack behind the activity that
                // declares "QURANSONORTBAS".
                finish();
                startActivity(new Intent("android.intent.action.QURANSONORTBAS"));

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.education_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent maker;
        // Exam: both arrays go as Serializable extras under "imgsArr" and "soundsArr". Settings:
        // no extras. Other items are handled by the superclass.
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
        // Building a new adapter on each resume makes getView use the current "boyut" value. The
        // column count is read from "sayi", and both fall back to 0 when unset.
        gridView.setAdapter(new LetterImageAdapter(this));
        gridView.setNumColumns(preferences.getInt("sayi", 0));
    }


    public static class LetterImageAdapter extends BaseAdapter {

        private Context context;

        public LetterImageAdapter(Context context) {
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
            // Square cell size in pixels. For example, 200 gives a 200×200 cell, and the 8-pixel
            // padding leaves 184×184 for the cropped letter.
            int sizeGrid = preferences.getInt("boyut", 0);
            ImageView imageView;
            imageView = new ImageView(context);
            imageView.setLayoutParams(new GridView.LayoutParams(sizeGrid, sizeGrid));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Releases the old clip before assigning a new player, so a quick second tap
                    // cuts off the first sound instead of overlapping it.
                    mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(context, soundResIds[position]);
                    mediaPlayer.start();

                    // Consumes every key. All keys but D-pad left dismiss the dialog. Any touch no
                    // child view handles dismisses it too.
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
                    // Features must be requested before setContentView, or the window throws. The
                    // fullscreen flag hides the status bar during display.
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    dialog.setContentView(R.layout.resim_buyut);
                    // A transparent background leaves only the layout's own content drawn.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView textView = dialog.findViewById(R.id.buyutTxt);
                    textView.setText("Quran Letters");
                    ImageView buyutResim = dialog.findViewById(R.id.buyutimg);
                    // Shows the same index as the clip just started, so picture and sound match
                    // the tapped letter.
                    buyutResim.setImageResource(imageResIds[position]);
                    View close_button = dialog.findViewById(R.id.close_button);
                    // Lets the layout's own close button dismiss the dialog, alongside the touch
                    // and key routes.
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
