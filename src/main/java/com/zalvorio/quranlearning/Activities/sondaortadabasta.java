/*
 * Shows a grid of 29 letter images; tapping a cell plays that position's sound clip and opens a
 * borderless full-screen dialog with a larger image for the same position. Three parallel static
 * arrays tie each grid position to its thumbnail, dialog image and sound, so they must keep the
 * same length and order. onCreate records this screen in shared preferences and wires three
 * navigation buttons, while onResume rebuilds the grid from the stored size and column settings.
 * The options menu opens settings, or an audio exam given the dialog images and sounds. One static
 * MediaPlayer is released and replaced on every tap.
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

public class sondaortadabasta extends AppCompatActivity {
    GridView gridView;
    /**
     * Static, so one player is shared by every instance of this screen; starting with an empty
     * player gives the first release call in onCreate a valid object to free.
     */
    public static MediaPlayer player = new MediaPlayer();
    /**
     * Index i here must match popupImages[i] and sounds[i]; the length of 29 sets the adapter's
     * item count.
     */
    private static Integer[] gridImages = {
            R.drawable.belif2, R.drawable.bbe2, R.drawable.bte2,
            R.drawable.bse2, R.drawable.bcim2, R.drawable.bha2, R.drawable.bhi2,
            R.drawable.bdal2, R.drawable.bzel2, R.drawable.bra2, R.drawable.bze2,
            R.drawable.bsin2, R.drawable.bsinn2, R.drawable.bsad2, R.drawable.bdad2,
            R.drawable.bti2, R.drawable.bzi2, R.drawable.bayin2, R.drawable.bgayin2,
            R.drawable.bfe2, R.drawable.bkaf2, R.drawable.bkef2, R.drawable.blam2,
            R.drawable.bmim2, R.drawable.bnun2, R.drawable.bvav2, R.drawable.bhe2,
            R.drawable.blamelif2, R.drawable.bye };
    /**
     * Larger images shown in the tap dialog and sent to the exam, at the same 29 positions as
     * gridImages; the trailing comma adds no element.
     */
    private static Integer[] popupImages = { R.drawable.belif, R.drawable.bbe,
            R.drawable.bte, R.drawable.bse, R.drawable.bcim, R.drawable.bha,
            R.drawable.bhi, R.drawable.bdal, R.drawable.bzel, R.drawable.bra,
            R.drawable.bze, R.drawable.bsin, R.drawable.bsinn,
            R.drawable.bsad, R.drawable.bdad, R.drawable.bti, R.drawable.bzi,
            R.drawable.bayin, R.drawable.bgayin, R.drawable.bfe,
            R.drawable.bkaf, R.drawable.bkef, R.drawable.blam, R.drawable.bmim,
            R.drawable.bnun, R.drawable.bvav, R.drawable.bhe,
            R.drawable.blamelif, R.drawable.bye, };

    /**
     * Clip played on tap and sent to the exam next to popupImages, so the two arrays must stay
     * index-aligned.
     */
    private static Integer[] sounds = { R.raw.elif, R.raw.be,
            R.raw.te, R.raw.se, R.raw.cim, R.raw.ha, R.raw.hi,
            R.raw.dal, R.raw.zel, R.raw.ra, R.raw.ze, R.raw.sin,
            R.raw.sinnoktali, R.raw.sad, R.raw.dad, R.raw.ti, R.raw.zi,
            R.raw.ayin, R.raw.gayin, R.raw.fe, R.raw.kaf, R.raw.kef,
            R.raw.lam, R.raw.mim, R.raw.nun, R.raw.vav, R.raw.he,
            R.raw.lamelif, R.raw.ye };

    /**
     * Static and reassigned in each onCreate; the adapter reads "boyut" through it, and onCreate
     * always runs before onResume attaches the adapter.
     */
    public static SharedPreferences sharedPrefs;
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sonortbas);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Every screen shown here uses this same preference file, so "boyut", "sayi" and
        // "LAST_ACTIVITY" are shared between them.
        sharedPrefs = getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
        gridView=findViewById(R.id.gridsonortbas);

        View view = findViewById(R.id.bastaortadasonda_include);

        Button btnleft = view.findViewById(R.id.left_button);
        Button btnmid = view.findViewById(R.id.middle_button);
        Button btnright = view.findViewById(R.id.right_button);

        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Stores the fully qualified class name of this screen; apply writes in the background, so
        // onCreate is not blocked.
        editor.putString("LAST_ACTIVITY", this.getClass().getName());
        editor.apply();
        // Stops and frees any clip still held from an earlier screen instance before new taps
        // create players.
        player.release();
        btnleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing before starting keeps this screen off the back stack; the next screen
                // is found through an intent filter for this action string.
                finish();
                startActivity(new Intent("android.intent.action.QURANHARFLER"));
            }
        });
        btnmid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes this screen, returning to whatever lies below it on the back stack.
                finish();
            }
        });
        btnright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent("android.intent.action.QURANUSTUN"));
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

        // Settings opens with no extras, and the exam receives popupImages and sounds as "imgsArr"
        // and "soundsArr". Any other item goes to the superclass, and its result is returned
        // without starting anything.
        switch (item.getItemId())
        {
            case R.id.action_eduSettings:
                i = new Intent(getApplicationContext(), SettingsActivity.class);
                break;
            case R.id.action_exam:
                i = new Intent(getApplicationContext(), AudioExamActivity.class);
                i.putExtra("imgsArr",popupImages);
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
        // A new adapter on every resume makes getView read "boyut" again, so a size changed in
        // settings shows when the user comes back.
        gridView.setAdapter(new ImageGridAdapter(sondaortadabasta.this));
        // The column count is re-read from "sayi" on each resume; 0 is passed when the key was
        // never written.
        gridView.setNumColumns(sharedPrefs.getInt("sayi",0));

    }
    /**
     * A non-static inner class, so it can reach the outer arrays, sharedPrefs and player; context
     * is the activity, used both to build cell views and to create the Dialog.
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
         * Every item reports id 0; the adapter looks up images and sounds by position only.
         */
        public long getItemId(int position) {
            return 0;
        }

        //create a new ImageView for each item referenced by the Adapter
        public View getView(final int position, View convertView, ViewGroup parent) {

            // The cell's width and height in pixels both come from "boyut", so cells are square;
            // the default 0 is used when the key is absent.
            int size = sharedPrefs.getInt("boyut",0);
            // convertView is ignored, so every call builds a new view with its own click listener.
            ImageView picturesView = new ImageView(context);
            picturesView.setLayoutParams(new GridView.LayoutParams(size, size));
            picturesView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            picturesView.setPadding(8, 8, 8, 8);
            picturesView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Releasing before creating stops a clip still playing from an earlier tap, so
                    // two clips never overlap.
                    player.release();
                    // position is final so the listener captures it; for example, tapping cell 1
                    // plays sounds[1] and shows popupImages[1].
                    player = MediaPlayer.create(context,sounds[position]);
                    player.start();
                    final Dialog buyut = new Dialog(context){
                        @Override
                        public boolean onKeyDown(int keyCode, KeyEvent event) {

                            // Any key except D-pad left closes the dialog. Returning true consumes
                            // every key, so D-pad left neither closes the dialog nor reaches any
                            // other handler.
                            if(keyCode != KeyEvent.KEYCODE_DPAD_LEFT){
                                dismiss();
                            }
                            return true;
                        }


                        @Override
                        public boolean onTouchEvent(MotionEvent event) {
                            // Touches that the dialog's own views do not consume, such as taps on
                            // the transparent area, close it.
                            dismiss();
                            return true;
                        }
                    };
                    // Android accepts window features only before content is set, so this call
                    // must come before setContentView.
                    buyut.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    buyut.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    buyut.setContentView(R.layout.resim_buyut);
                    // A transparent window background leaves only the layout's own content drawn
                    // over the grid.
                    buyut.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView tw = buyut.findViewById(R.id.buyutTxt) ;
                    tw.setText("Places The Letters");
                    ImageView iw =  buyut.findViewById(R.id.buyutimg) ;
                    // The dialog shows the larger popupImages entry rather than the grid
                    // thumbnail.
                    iw.setImageResource(popupImages[position]);
                    View btnClose =  buyut.findViewById(R.id.close_button) ;
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            buyut.dismiss();
                        }
                    });
                    // Called last, once the content, image and close handler are in place.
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
