/*
 * Shows two image grids on a fixed portrait screen, one filled by PronounAdapter and one by
 * LafzatullahAdapter. Tapping a tile plays that tile's sound through the shared static MediaPlayer
 * and opens a fullscreen dialog with the enlarged image. The column count ("sayi") and tile size
 * ("boyut") come from the private preference file opened in onCreate. onResume rebuilds both
 * grids, so each return to the screen picks up new values. onCreate also saves this class's name
 * under LAST_ACTIVITY, and the three bottom buttons close this screen, optionally starting another
 * one through a custom intent action.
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

public class zamirlafzatullah extends AppCompatActivity {
    GridView zamirGrid;
    GridView lafzatullahGrid;
    /**
     * Shared by both adapters and by onDestroy. Each tile click releases the current player and
     * assigns a new one, so a new tap stops the clip that is playing before the next clip starts.
     */
    public static MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Assigned in onCreate and read by both adapters' getView. The adapters are attached only in
     * onResume, which runs after onCreate, so the field is set before any tile is built.
     */
    public static SharedPreferences preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zamirlafzatullah);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        preferences=getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);

        zamirGrid=findViewById(R.id.grid_zamir);
        lafzatullahGrid=findViewById(R.id.grid_lafzatullah);
        View layout=findViewById(R.id.zamirlafzatullah_include);
        Button left= layout.findViewById(R.id.left_button);
        Button middle= layout.findViewById(R.id.middle_button);
        Button right= layout.findViewById(R.id.right_button);
        // Frees any player left from an earlier clip or screen before this screen starts creating
        // its own.
        mediaPlayer.release();
        SharedPreferences.Editor editor = preferences.edit();
        // Stores the fully qualified class name. apply() writes in the background and does not
        // block onCreate.
        editor.putString( "LAST_ACTIVITY", getClass().getName());
        editor.apply();


        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each navigation button finishes this screen first, so it drops off the back
                // stack. Left then opens the QURANMERMAK action, right opens QURANHEMKASR, and
                // middle only closes.
                finish();
                Intent intent=new Intent("android.intent.action.QURANMERMAK");
                startActivity(intent);

            }
        });

        middle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent=new Intent("android.intent.action.QURANHEMKASR");
                startActivity(intent);


            }
        });

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater=getMenuInflater();
        inflater.inflate(R.menu.education_menu,menu);

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // When SettingsActivity closes, this activity resumes, and onResume rebuilds both
            // grids so changed settings take effect.
            case R.id.action_eduSettings:
                startActivity(
                        new Intent(getApplicationContext(),
                                SettingsActivity.class));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }
    @Override
    public void onResume() {
        super.onResume();


        // New adapters and column counts are set on every resume, so preference changes made
        // elsewhere show on return. A missing "sayi" key reads as 0.
        zamirGrid.setAdapter(new PronounAdapter(this));
        zamirGrid.setNumColumns(preferences.getInt("sayi", 0));
        lafzatullahGrid.setAdapter(new LafzatullahAdapter(this));
        lafzatullahGrid.setNumColumns(preferences.getInt("sayi", 0));
    }

    /**
     * Supplies 20 tiles. The drawables run z5..z1, z10..z6, z15..z11, z20..z16, so each group of
     * five is reversed. The audios array in getView follows the same order, so position 0 maps to
     * drawable z5 and sound z5, and position 5 maps to z10.
     */
    public class PronounAdapter extends BaseAdapter {
        private Context context;
        public Integer[] images={R.drawable.z5,R.drawable.z4,R.drawable.z3,R.drawable.z2,R.drawable.z1,
                R.drawable.z10,R.drawable.z9,R.drawable.z8,R.drawable.z7,R.drawable.z6,R.drawable.z15,R.drawable.z14,R.drawable.z13,R.drawable.z12,
                R.drawable.z11,R.drawable.z20,R.drawable.z19,R.drawable.z18,R.drawable.z17,R.drawable.z16};

        public PronounAdapter(Context context){
            this.context=context;
        }

        public int getCount() {
            return images.length;
        }

        public Object getItem(int position) {
            return images[position];
        }

        public long getItemId(int position) {
            // Every item reports id 0. This adapter does not use item ids.
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // Tile width and height both come from "boyut". A missing key gives 0 by 0.
            int boyut = preferences.getInt("boyut", 0);

            // convertView is ignored, so every call builds a fresh ImageView and a fresh click
            // listener.
            imageView=new ImageView(this.context);
            imageView.setLayoutParams(new GridView.LayoutParams(boyut,boyut));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8,8,8,8);
            final Integer[] audios={R.raw.z5,R.raw.z4,R.raw.z3,R.raw.z2,R.raw.z1,R.raw.z10,R.raw.z9,R.raw.z8,R.raw.z7,R.raw.z6,R.raw.z15,R.raw.z14,R.raw.z13,R.raw.z12,R.raw.z11,
                    R.raw.z20,R.raw.z19,R.raw.z18,R.raw.z17,R.raw.z16};


            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mediaPlayer.release();
                    mediaPlayer=MediaPlayer.create(context,audios[position]);
                    mediaPlayer.start();

                    // This Dialog subclass closes on any touch. In onKeyDown it closes on every
                    // key except DPAD_LEFT and reports each key as handled.
                    final Dialog nagDialog = new Dialog(context) {
                        /**
                         * Closing Dialog on Click
                         */

                        @Override
                        public boolean onTouchEvent(MotionEvent event) {
                            dismiss();
                            return true;
                        }

                        @Override
                        public boolean onKeyDown(int keyCode, KeyEvent event) {

                            if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
                                dismiss();
                            }
                            return true;
                        }

                    };
                    // requestFeature must run before setContentView, because Android rejects
                    // window features requested after content is set.
                    nagDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    nagDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    nagDialog.setContentView(R.layout.resim_buyut);
                    // The transparent window background leaves only the resim_buyut layout visible
                    // over the activity.
                    nagDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView text=nagDialog.findViewById(R.id.buyutTxt);
                    text.setText("Pronoun");
                    ImageView image=nagDialog.findViewById(R.id.buyutimg);
                    image.setImageResource(images[position]);
                    View closeButton = nagDialog.findViewById(R.id.close_button);
                    closeButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            nagDialog.dismiss();
                        }
                    });
                    // Closing the dialog does not touch mediaPlayer, so the clip keeps playing
                    // until it ends or the next tap releases it.
                    nagDialog.show();
                }
            });


            imageView.setImageResource(images[position]);
            return imageView;
        }
    }

    /**
     * Works like PronounAdapter but supplies five tiles, l5 down to l1, with sounds in the same
     * reversed order. For example, position 0 maps to drawable l5 and sound l5. The dialog label
     * is "Lafzatullah".
     */
    public class LafzatullahAdapter extends BaseAdapter{
        private Context context;
        public Integer[] images={R.drawable.l5,R.drawable.l4,R.drawable.l3,R.drawable.l2,R.drawable.l1};

        public LafzatullahAdapter(Context context){
            this.context=context;
        }

        public int getCount() {
            return images.length;
        }

        public Object getItem(int position) {
            return images[position];
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // Reads the shared "boyut" size on every call, so a changed size applies to tiles
            // built after the grid is reset in onResume.
            int boyut = preferences.getInt("boyut", 0);

            imageView=new ImageView(this.context);
            imageView.setLayoutParams(new GridView.LayoutParams(boyut,boyut));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8,8,8,8);
            final Integer[] audios={R.raw.l5,R.raw.l4,R.raw.l3,R.raw.l2,R.raw.l1};


            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mediaPlayer.release();
                    mediaPlayer=MediaPlayer.create(context,audios[position]);
                    mediaPlayer.start();

                    final Dialog nagDialog = new Dialog(context) {
                        /**
                         * Closing Dialog on Click
                         */

                        @Override
                        public boolean onTouchEvent(MotionEvent event) {
                            dismiss();
                            return true;
                        }

                        @Override
                        public boolean onKeyDown(int keyCode, KeyEvent event) {

                            if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
                                dismiss();
                            }
                            return true;
                        }

                    };
                    nagDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    nagDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    nagDialog.setContentView(R.layout.resim_buyut);
                    nagDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView text=nagDialog.findViewById(R.id.buyutTxt);
                    text.setText("Lafzatullah");
                    ImageView image=nagDialog.findViewById(R.id.buyutimg);
                    image.setImageResource(images[position]);
                    View closeButton = nagDialog.findViewById(R.id.close_button);
                    closeButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            nagDialog.dismiss();
                        }
                    });
                    nagDialog.show();
                }
            });


            imageView.setImageResource(images[position]);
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
