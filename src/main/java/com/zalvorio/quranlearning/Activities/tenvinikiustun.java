/*
 * Shows a grid of 30 images; tapping a cell plays that position's clip and opens a borderless
 * full-screen dialog with the same image enlarged. gridImages and sounds are parallel arrays whose
 * entries descend within each group of five (t5 to t1, then t10 to t6, up to t30 to t26), so
 * position 0 maps to t5 and position 4 to t1. onCreate records this screen in shared preferences
 * and wires three navigation buttons, and onResume rebuilds the grid from stored size and column
 * settings. The menu opens settings, or an audio exam given both arrays. One static player is
 * replaced on every tap.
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

public class tenvinikiustun extends AppCompatActivity {
    GridView gridView;
    /**
     * Static and shared by every instance of this screen; the initial empty player lets the
     * release call in onCreate run before any clip exists.
     */
    public static MediaPlayer player = new MediaPlayer();
    /**
     * Thumbnails by grid position; the length of 30 sets the adapter's item count, and the same
     * entries are reused in the dialog and the exam.
     */
    private static Integer[] gridImages = {R.drawable.t5, R.drawable.t4, R.drawable.t3, R.drawable.t2, R.drawable.t1
    ,R.drawable.t10, R.drawable.t9, R.drawable.t8, R.drawable.t7, R.drawable.t6
    ,R.drawable.t15, R.drawable.t14, R.drawable.t13, R.drawable.t12, R.drawable.t11
    ,R.drawable.t20, R.drawable.t19, R.drawable.t18, R.drawable.t17, R.drawable.t16
    ,R.drawable.t25, R.drawable.t24, R.drawable.t23, R.drawable.t22, R.drawable.t21
    ,R.drawable.t30, R.drawable.t29, R.drawable.t28, R.drawable.t27, R.drawable.t26};

    /**
     * Must follow gridImages entry for entry, including the descending order within each group of
     * five, so a tapped image plays its own clip.
     */
    private static Integer[] sounds = {R.raw.t5, R.raw.t4, R.raw.t3, R.raw.t2, R.raw.t1
            ,R.raw.t10, R.raw.t9, R.raw.t8, R.raw.t7, R.raw.t6
            ,R.raw.t15, R.raw.t14, R.raw.t13, R.raw.t12, R.raw.t11
            ,R.raw.t20, R.raw.t19, R.raw.t18, R.raw.t17, R.raw.t16
            ,R.raw.t25, R.raw.t24, R.raw.t23, R.raw.t22, R.raw.t21
            ,R.raw.t30, R.raw.t29, R.raw.t28, R.raw.t27, R.raw.t26};
    /**
     * Static and reassigned in each onCreate; getView reads "boyut" through it after onResume
     * attaches the adapter.
     */
    public static SharedPreferences sharedPrefs;
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tenvinikiustun);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The same preference file as the other screens, so grid settings and "LAST_ACTIVITY" are
        // shared.
        sharedPrefs = getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
        gridView=findViewById(R.id.grid_tenvin);

        View view = findViewById(R.id.tenvin_include);

        Button btnleft = view.findViewById(R.id.left_button);
        Button btnmid = view.findViewById(R.id.middle_button);
        Button btnright = view.findViewById(R.id.right_button);
        // Frees any clip held from an earlier instance before this screen creates new players.
        player.release();
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Saves this screen's fully qualified class name; apply commits it without blocking
        // onCreate.
        editor.putString("LAST_ACTIVITY", this.getClass().getName());
        editor.apply();
        btnleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing before starting keeps this screen off the back stack; the target is
                // found through an intent filter for the action string.
                finish();
                startActivity(new Intent("android.intent.action.QURANIKIOTRE"));
            }
        });
        btnmid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes this screen.
                finish();
            }
        });
        btnright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent("android.intent.action.QURANHMEDELIF"));
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.education_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i;

        // The exam gets gridImages and sounds as "imgsArr" and "soundsArr", the same images the
        // grid shows. Unknown items go to the superclass without starting anything.
        switch (item.getItemId())
        {
            case R.id.action_eduSettings:
                i = new Intent(getApplicationContext(), SettingsActivity.class);
                break;
            case R.id.action_exam:
                i = new Intent(getApplicationContext(), AudioExamActivity.class);
                i.putExtra("imgsArr",gridImages);
                i.putExtra("soundsArr",sounds);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(i);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new adapter on each resume picks up a "boyut" changed in settings.
        gridView.setAdapter(new ImageGridAdapter(tenvinikiustun.this));
        // Columns come from "sayi" each time, with 0 passed when the key is missing.
        gridView.setNumColumns(sharedPrefs.getInt("sayi",0));

    }
    /**
     * An inner class, so it reads the outer arrays, preferences and player directly; the stored
     * activity context builds views and the Dialog.
     */
    public class ImageGridAdapter extends BaseAdapter {
        private Context context;

        public ImageGridAdapter(Context localContext)
        {
            context = localContext;
        }
        public int getCount() {
            return gridImages.length;
        }
        public Object getItem(int position) {
            return gridImages[position];
        }
        /**
         * All items report id 0; only positions select images and sounds.
         */
        public long getItemId(int position) {
            return 0;
        }

        //create a new ImageView for each item referenced by the Adapter
        public View getView(final int position, View convertView, ViewGroup parent)

        {
            // The same pixel value from "boyut" is used for both width and height, default 0 when
            // unset.
            int boyut = sharedPrefs.getInt("boyut",0);
            // A new view and listener are created on each call, because convertView is never
            // reused.
            ImageView picturesView = new ImageView(context);
            picturesView.setLayoutParams(new GridView.LayoutParams(boyut, boyut));
            picturesView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            picturesView.setPadding(8, 8, 8, 8);
            picturesView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Release first so an unfinished clip from a previous tap stops and its player
                    // is freed before the next one starts.
                    player.release();
                    // position is final and captured by the listener; for example, tapping cell 5
                    // plays t10 and shows the t10 image.
                    player = MediaPlayer.create(context,sounds[position]);
                    player.start();
                    final Dialog buyut = new Dialog(context){
                        @Override
                        public boolean onKeyDown(int keyCode, KeyEvent event) {

                            // Every key but D-pad left dismisses the dialog, and all keys are
                            // reported as handled, D-pad left included.
                            if(keyCode != KeyEvent.KEYCODE_DPAD_LEFT){
                                dismiss();
                            }
                            return true;
                        }
                        @Override
                        public boolean onTouchEvent(MotionEvent event) {
                            // Any touch not consumed by the dialog's views closes it.
                            dismiss();
                            return true;
                        }
                    };
                    // Window features must be requested before setContentView, which is why this
                    // comes first.
                    buyut.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    buyut.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    buyut.setContentView(R.layout.resim_buyut);
                    // A transparent background leaves only the layout content visible over the
                    // grid.
                    buyut.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView tw = buyut.findViewById(R.id.buyutTxt) ;
                    tw.setText("Tanween & Two Fathas");
                    ImageView iw =  buyut.findViewById(R.id.buyutimg) ;
                    // Unlike the letter screen, the dialog enlarges the grid image itself.
                    iw.setImageResource(gridImages[position]);
                    View btnClose =  buyut.findViewById(R.id.close_button) ;
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            buyut.dismiss();
                        }
                    });
                    buyut.show();

                }
            });
            picturesView.setImageResource(gridImages[position]);
            return picturesView;
        }

    }
    @Override
    protected void onDestroy() {
        // The static player outlives this screen, so its clip is stopped and freed here.
        player.release();
        super.onDestroy();
    }
}
