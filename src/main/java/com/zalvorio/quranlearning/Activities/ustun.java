/*
 * Shows a grid of 30 images; tapping a cell plays that position's clip and opens a borderless
 * full-screen dialog with the image enlarged. gridImages and sounds are parallel arrays whose
 * entries descend within each group of five (u5 to u1, u10 to u6 and so on), so position 0 maps to
 * u5 and position 4 to u1. onCreate records this screen in shared preferences and wires three
 * navigation buttons, and onResume rebuilds the grid from stored size and column settings. The
 * menu opens settings, or an audio exam given both arrays. A single static player is replaced on
 * every tap.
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

public class ustun extends AppCompatActivity {
    GridView gridView;
    /**
     * Shared by all instances of this screen because it is static; the initial empty player gives
     * onCreate's release call something to free.
     */
    public static MediaPlayer player = new MediaPlayer();
    /**
     * Grid thumbnails by position; 30 entries set the item count, and they also serve as the
     * dialog image and the exam images.
     */
    private static Integer[] gridImages = {R.drawable.u5, R.drawable.u4, R.drawable.u3, R.drawable.u2, R.drawable.u1
    ,R.drawable.u10, R.drawable.u9, R.drawable.u8, R.drawable.u7, R.drawable.u6
    ,R.drawable.u15, R.drawable.u14, R.drawable.u13, R.drawable.u12, R.drawable.u11
    ,R.drawable.u20, R.drawable.u19, R.drawable.u18, R.drawable.u17, R.drawable.u16
    ,R.drawable.u25, R.drawable.u24, R.drawable.u23, R.drawable.u22, R.drawable.u21
    ,R.drawable.u30, R.drawable.u29, R.drawable.u28, R.drawable.u27, R.drawable.u26};

    /**
     * Kept entry-for-entry aligned with gridImages, in the same descending order within each group
     * of five.
     */
    private static Integer[] sounds = {R.raw.u5, R.raw.u4, R.raw.u3, R.raw.u2, R.raw.u1
            ,R.raw.u10, R.raw.u9, R.raw.u8, R.raw.u7, R.raw.u6
            ,R.raw.u15, R.raw.u14, R.raw.u13, R.raw.u12, R.raw.u11
            ,R.raw.u20, R.raw.u19, R.raw.u18, R.raw.u17, R.raw.u16
            ,R.raw.u25, R.raw.u24, R.raw.u23, R.raw.u22, R.raw.u21
            ,R.raw.u30, R.raw.u29, R.raw.u28, R.raw.u27, R.raw.u26};

    /**
     * Static and set in every onCreate before the adapter, attached in onResume, reads "boyut"
     * through it.
     */
    public static SharedPreferences sharedPrefs;
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ustun);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        View view = findViewById(R.id.ustun_include);

        Button btnleft = view.findViewById(R.id.left_button);
        Button btnmid = view.findViewById(R.id.middle_button);
        Button btnright = view.findViewById(R.id.right_button);
        // Must be assigned before the editor below is taken from it; this is the same preference
        // file used by the other screens.
        sharedPrefs = getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
        gridView=findViewById(R.id.grid_ustun);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Records this screen's fully qualified class name without blocking, because apply writes
        // in the background.
        editor.putString("LAST_ACTIVITY", this.getClass().getName());
        editor.apply();
        // Frees any clip left from an earlier instance of this screen.
        player.release();
        btnleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing before starting keeps this screen off the back stack; the next screen
                // is found through an intent filter for the action string.
                finish();
                startActivity(new Intent("android.intent.action.QURANSONORTBAS"));
            }
        });
        btnmid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Simply closes this screen.
                finish();
            }
        });
        btnright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent("android.intent.action.QURANESRE"));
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

        // The exam receives gridImages and sounds as "imgsArr" and "soundsArr"; other items go to
        // the superclass without starting anything.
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
        // Rebuilding the adapter on each resume picks up a "boyut" value changed in settings.
        gridView.setAdapter(new ImageGridAdapter(ustun.this));
        // Column count from "sayi", with 0 passed when the key is unset.
        gridView.setNumColumns(sharedPrefs.getInt("sayi",0));
    }
    /**
     * An inner class with direct access to the outer arrays, preferences and player; context is
     * the activity that builds views and the Dialog.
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
         * Each item's id is 0; lookups here go by position.
         */
        public long getItemId(int position) {
            return 0;
        }

        //create a new ImageView for each item referenced by the Adapter
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Square cells whose pixel side comes from "boyut", defaulting to 0 when unset.
            int size = sharedPrefs.getInt("boyut",0);
            // convertView is not reused, so each call makes a new view and listener.
            ImageView picturesView = new ImageView(context);
            picturesView.setLayoutParams(new GridView.LayoutParams(size, size));
            picturesView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            picturesView.setPadding(8, 8, 8, 8);
            picturesView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Releasing first means a tap during playback cuts off the old clip instead of
                    // overlapping it.
                    player.release();
                    // position is captured as final; for example, tapping cell 2 plays u3 and
                    // shows the u3 image.
                    player = MediaPlayer.create(context,sounds[position]);
                    player.start();
                    final Dialog buyut = new Dialog(context){
                        @Override
                        public boolean onKeyDown(int keyCode, KeyEvent event) {

                            // Any key other than D-pad left closes the dialog, and returning true
                            // consumes all keys.
                            if(keyCode != KeyEvent.KEYCODE_DPAD_LEFT){
                                dismiss();
                            }
                            return true;
                        }
                        @Override
                        public boolean onTouchEvent(MotionEvent event) {
                            // A touch that no view in the dialog consumes closes it.
                            dismiss();
                            return true;
                        }
                    };
                    // Window features must be requested before content is set, so this precedes
                    // setContentView.
                    buyut.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    buyut.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    buyut.setContentView(R.layout.resim_buyut);
                    // The transparent window background shows only the layout's content over the
                    // grid.
                    buyut.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView tw = buyut.findViewById(R.id.buyutTxt) ;
                    tw.setText("Fatha");
                    ImageView iw =  buyut.findViewById(R.id.buyutimg) ;
                    iw.setImageResource(gridImages[position]);
                    View btnClose =  buyut.findViewById(R.id.close_button) ;
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            buyut.dismiss();
                        }
                    });
                    // Shown after the image, text and close handler are all set.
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
