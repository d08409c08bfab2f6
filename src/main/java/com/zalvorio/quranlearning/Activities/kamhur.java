/*
 * Shows two grids of picture cards in portrait: one from the 29-entry images and sounds arrays,
 * one from the 5-entry letterImages and letterSounds arrays. Tapping a card plays its clip through
 * the shared static player and opens a full-screen dialog with the enlarged picture. onCreate must
 * run first, because it fills the static prefs that both adapters read for cell size, and it
 * records this class under LAST_ACTIVITY. onResume then attaches fresh adapters and column counts,
 * so those settings are re-read each time the screen comes back to the front. Three included
 * buttons close the screen and may open another one by intent action, and the options menu leads
 * to settings or to an audio exam fed with both card sets.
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

public class kamhur extends AppCompatActivity {
    /**
     * Static, so both inner adapters read the same object; it stays null until onCreate assigns
     * it, and getView depends on that happening first.
     */
    public static SharedPreferences prefs;
    /**
     * One player for every card on this screen: each tap releases the current clip before creating
     * the next, so only one clip from this class is referenced at a time.
     */
    public static MediaPlayer player = new MediaPlayer();
    GridView kamGrid;
    GridView hurGrid;

    /**
     * Parallel to sounds: the card at index i shows images[i] and plays sounds[i], so the two
     * arrays must keep the same length and order. For example, index 3 pairs R.drawable.kam1 with
     * R.raw.kam1. The first grid's size comes from this array's 29 entries.
     */
    private static Integer[] images = { R.drawable.kam5, R.drawable.kam4,
            R.drawable.kam2, R.drawable.kam1, R.drawable.kam10, R.drawable.kam9,
            R.drawable.kam8, R.drawable.kam7, R.drawable.kam6, R.drawable.kam15, R.drawable.kam14,
            R.drawable.kam13, R.drawable.kam12, R.drawable.kam11, R.drawable.kam20, R.drawable.kam19,
            R.drawable.kam18, R.drawable.kam17, R.drawable.kam16, R.drawable.kam25, R.drawable.kam24,
            R.drawable.kam23, R.drawable.kam22, R.drawable.kam21, R.drawable.kam30, R.drawable.kam29,
            R.drawable.kam28, R.drawable.kam27, R.drawable.kam26};

    private static Integer[] sounds = { R.raw.kam5, R.raw.kam4, R.raw.kam2,
            R.raw.kam1, R.raw.kam10, R.raw.kam9, R.raw.kam8, R.raw.kam7, R.raw.kam6,
            R.raw.kam15, R.raw.kam14, R.raw.kam13, R.raw.kam12, R.raw.kam11,
            R.raw.kam20, R.raw.kam19, R.raw.kam18, R.raw.kam17, R.raw.kam16,
            R.raw.kam25, R.raw.kam24, R.raw.kam23, R.raw.kam22, R.raw.kam21,
            R.raw.kam30, R.raw.kam29, R.raw.kam28, R.raw.kam27, R.raw.kam26};

    /**
     * Same pairing rule for the second grid: letterImages[i] goes with letterSounds[i], five
     * entries each.
     */
    private static Integer[] letterImages = {R.drawable.hur5, R.drawable.hur4,R.drawable.hur3, R.drawable.hur2, R.drawable.hur1};
    private static Integer[] letterSounds = {R.raw.hur5, R.raw.hur4, R.raw.hur3, R.raw.hur2, R.raw.hur1};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kamhur);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Assigned here, before onResume attaches the adapters whose getView calls read "boyut"
        // from it.
        prefs = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);

        kamGrid = findViewById(R.id.grid_kam);
        hurGrid = findViewById(R.id.grid_hur);

        View includeView = findViewById(R.id.kamhur_include);

        Button leftButton = includeView.findViewById(R.id.left_button);
        Button middleButton = includeView.findViewById(R.id.middle_button);
        Button rightButton = includeView.findViewById(R.id.right_button);

        // On first launch this frees the idle player built by the field initializer; later it
        // frees whatever clip an earlier instance of this class left behind.
        player.release();

        // The stored value is the fully qualified class name,
        // com.zalvorio.quranlearning.Activities.kamhur.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("LAST_ACTIVITY", getClass().getName()); /*Bulunulan activity'i kaydeder */
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so onCreate does not wait on storage.
        editor.apply();

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() takes this screen off the back stack, so pressing Back on the next
                // screen does not return here.
                finish();
                // Resolved by the action string alone, so whichever activity declares this action
                // opens; no extras are passed.
                startActivity(new Intent("android.intent.action.QURANHEMKASR"));
            }
        });
        middleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes this screen, revealing whatever lies below it in the back stack.
                finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent("android.intent.action.QURANIDSEM"));
            }
        });
    }
    /**
     * Feeds the first grid from images; as an inner class it reads the outer static arrays, prefs
     * and player directly, and it builds a new ImageView on every getView call.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context context;

        public ImageAdapter(Context c) {

            context = c;
        }

        //---returns the number of images---
        public int getCount() {
            // The count comes from images only, so sounds must be at least this long, or tapping
            // one of the last cards throws ArrayIndexOutOfBoundsException.
            return images.length;
        }

        //---returns the ID of an item---
        public Object getItem(int position) {
            return images[position];
        }

        public long getItemId(int position) {
            // Every item reports id 0; nothing in this file reads item ids.
            return 0;
        }

        //---returns an ImageView view---
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // Cell edge in pixels, used for both width and height; if "boyut" was never stored,
            // the default 0 gives 0-by-0 layout params.
            int boyut = prefs.getInt("boyut",0);
            imageView = new ImageView(context);
            AbsListView.LayoutParams params= new AbsListView.LayoutParams(boyut, boyut);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The 8-pixel padding sits inside the boyut square, so with boyut 200 the picture is
            // cropped into a 184 by 184 area.
            imageView.setPadding(8, 8, 8, 8);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Releasing before reassigning stops the previous card's clip and frees its
                    // native resources; otherwise the old clip would keep playing with no
                    // reference left to stop it.
                    player.release();
                    // position is final, so each listener keeps the index its cell was built for;
                    // create() returns a player that is already prepared, which is why start()
                    // follows directly.
                    player = MediaPlayer.create(context, sounds[position]);
                    player.start();

                    // An anonymous Dialog subclass, so that key and touch events can close it.
                    final Dialog ekran = new Dialog(context) {
                        //ekrandan çıkmak için ekrana dokunmak veya sol yön tuşu dışında bir tuşa basmak yeterli
                        @Override
                        public boolean onKeyDown(
                                int keyCode,KeyEvent e) {
                            switch(keyCode){
                                case	KeyEvent.KEYCODE_DPAD_LEFT:	break;
                                default:dismiss(); break;
                            }
                            // Returning true for every key, including D-pad left, keeps all key
                            // events away from the activity while the dialog is open.
                            return true;
                        }
                        @Override
                        public boolean onTouchEvent(MotionEvent event) {
                            // Dialog calls this only for touches that none of its views consumed,
                            // so a tap anywhere no child handles closes it.
                            dismiss();
                            return true;
                        }
                    };
                    // requestFeature must come before setContentView below, or Android throws an
                    // AndroidRuntimeException.
                    ekran.getWindow().requestFeature(Window.FEATURE_NO_TITLE); /* Dialogdan başlığı kaldır*/
                    ekran.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    ekran.setContentView(R.layout.resim_buyut);
                    // A transparent window background means only the resim_buyut layout's own
                    // content is drawn over the grid.
                    ekran.getWindow().setBackgroundDrawable
                            (new ColorDrawable(Color.TRANSPARENT));
                    TextView title = ekran.findViewById(R.id.buyutTxt);
                    // Fixed title for every card in this grid; only the enlarged picture changes
                    // with position.
                    title.setText("Izhar-i Kameriye");
                    ImageView buyutimg = ekran.findViewById(R.id.buyutimg);  /* Resmiyle ebatlarıyla resmi buyuk ekranda goster */
                    buyutimg.setImageResource(images[position]);

                    ekran.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ekran.dismiss();

                        }
                    });

                    ekran.show();  /* Resmi buyuten ekranı goster */
                }
            });
            // The thumbnail and the enlarged dialog picture use the same images[position]
            // resource.
            imageView.setImageResource(images[position]);
            return imageView;
        }
    }
    /**
     * Same construction as ImageAdapter, but it indexes letterImages and letterSounds and sets a
     * different dialog title. The two adapters are separate copies, so a change to one does not
     * carry over to the other.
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
                    // Uses this grid's own position, so index 0 here plays R.raw.hur5 and shows
                    // R.drawable.hur5.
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
                    // As in the first adapter, this must run before setContentView.
                    ekran.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    ekran.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    ekran.setContentView(R.layout.resim_buyut);
                    ekran.getWindow().setBackgroundDrawable
                            (new ColorDrawable(Color.TRANSPARENT));
                    TextView name = ekran.findViewById(R.id.buyutTxt);
                    name.setText("Huruf-u Mukatta");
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
        // Returning true after inflating education_menu makes the menu visible.
        super.onCreateOptionsMenu(menu);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.education_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Stays null only on the default path, which returns before startActivity is reached.
        Intent intent = null;
        switch (item.getItemId()) {
            case R.id.action_eduSettings:
                intent = new Intent(getApplicationContext(), SettingsActivity.class);
                break;
            case R.id.action_exam:
                intent = new Intent(getApplicationContext(), AudioExamActivity.class);
                // Both merges put the first grid's array first, so the picture and clip arrays
                // keep matching order as long as merge treats both calls alike.
                Integer[] imgsArr = ArrayMerger.merge(images, letterImages);
                Integer[] soundsArr = ArrayMerger.merge(sounds, letterSounds);
                // Integer[] has no dedicated putExtra overload, so each array travels as a
                // Serializable extra, and the receiver must read it with getSerializableExtra.
                intent.putExtra("imgsArr", imgsArr);
                intent.putExtra("soundsArr", soundsArr);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Set the Image Adapter for the GridView
        kamGrid.setAdapter(new ImageAdapter(this));
        // The column count is re-read on every resume, and the fresh adapters rebuild each cell
        // with the current "boyut", so values saved while another screen was in front take effect
        // on return.
        kamGrid.setNumColumns(prefs.getInt("sayi", 0));
        hurGrid.setAdapter(new LetterAdapter(this));
        hurGrid.setNumColumns(prefs.getInt("sayi",0));
    }
    @Override
    protected void onDestroy() {
        // The static player outlives this screen, so its clip is stopped and freed here.
        player.release();
        super.onDestroy();
    }
}
