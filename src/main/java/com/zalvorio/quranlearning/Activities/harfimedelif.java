/*
 * Shows one grid of long-vowel alif images. Tapping a cell plays the clip at the same index and
 * opens a full-screen dialog with the image enlarged and labelled. The images and sounds arrays
 * are kept in parallel, and the inner adapter reads both by position. The static player and
 * preferences are shared between the activity and its adapter: the activity sets them up in
 * onCreate, and each tap swaps the player's clip. The activity rebuilds the adapter on each resume
 * and links to neighboring lessons, settings, and an audio exam over this set.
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

public class harfimedelif extends AppCompatActivity {
/**
 * One player for the whole class; each tap releases it and replaces it, and onDestroy releases
 * whatever is left.
 */
public static MediaPlayer player = new MediaPlayer();
public static SharedPreferences prefs;
	GridView grid;
	/**
	 * Must stay index-aligned with sounds, since the grid and the exam pair them by position;
	 * within each block of five the numbers descend.
	 */
	private static Integer[] images = {
			R.drawable.h5, R.drawable.h4, R.drawable.h3, R.drawable.h2, R.drawable.h1,
            R.drawable.h10,R.drawable.h9,R.drawable.h8,R.drawable.h7,R.drawable.h6,
            R.drawable.h15,R.drawable.h14,R.drawable.h13,R.drawable.h12,R.drawable.h11,
            R.drawable.h20,R.drawable.h19,R.drawable.h18,R.drawable.h17,R.drawable.h16,
            R.drawable.h25,R.drawable.h24,R.drawable.h23,R.drawable.h22,R.drawable.h21,
            R.drawable.h30,R.drawable.h29,R.drawable.h28,R.drawable.h27,R.drawable.h26,
			R.drawable.h35,R.drawable.h34,R.drawable.h33,R.drawable.h32,R.drawable.h31
	};
	/**
	 * Entry i is played when images[i] is tapped.
	 */
	private static Integer[] sounds = {
			R.raw.h5, R.raw.h4, R.raw.h3, R.raw.h2, R.raw.h1,
			R.raw.h10,R.raw.h9,R.raw.h8,R.raw.h7,R.raw.h6,
			R.raw.h15,R.raw.h14,R.raw.h13,R.raw.h12,R.raw.h11,
			R.raw.h20,R.raw.h19,R.raw.h18,R.raw.h17,R.raw.h16,
			R.raw.h25,R.raw.h24,R.raw.h23,R.raw.h22,R.raw.h21,
			R.raw.h30,R.raw.h29,R.raw.h28,R.raw.h27,R.raw.h26,
			R.raw.h35,R.raw.h34,R.raw.h33,R.raw.h32,R.raw.h31
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.harfimedelif);
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Must be set before onResume builds the adapter, which reads boyut and sayi from it.
		prefs = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
		grid = findViewById(R.id.grid_hmedelif);
		
		// The buttons come from an included layout, so they are found through that view.
		View sifirinciInclude = findViewById(R.id.hmedelif_include);
		Button leftButton = sifirinciInclude.findViewById(R.id.left_button);
		Button middleButton = sifirinciInclude.findViewById(R.id.middle_button);
		Button rightButton = sifirinciInclude.findViewById(R.id.right_button);

        // Frees any clip kept by the static player from an earlier instance.
        player.release();
		// Saves this class's name as the last opened screen; apply does not block on the disk
		// write.
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString("LAST_ACTIVITY", getClass().getName());
		ed.apply();
		
		// Each navigation button finishes this screen before starting another, so it does not stay
		// beneath the next screen.
		leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				harfimedelif.this.finish();
				// The next lesson is started through its custom action string, resolved by an
				// intent filter.
				Intent ti = new Intent("android.intent.action.QURANTENVINIKIUSTUN");
				startActivity(ti);
			}
		});
		middleButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closes this screen only, returning to the activity beneath it.
				harfimedelif.this.finish();
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				harfimedelif.this.finish();
				Intent hm = new Intent("android.intent.action.QURANHMEDYE");
				startActivity(hm);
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
		
		Intent intent;
		// Settings and exam intents share the startActivity call after the switch; unknown items
		// return the superclass's result.
		switch (item.getItemId()) {
			case R.id.action_eduSettings:
				intent = new Intent(getApplicationContext(), SettingsActivity.class);
				break;
			case R.id.action_exam:
				
				intent = new Intent(getApplicationContext(), AudioExamActivity.class);
				// The exam receives just this set, keeping the image and sound pairing by index.
				intent.putExtra("imgsArr", images);
				intent.putExtra("soundsArr", sounds);
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		startActivity(intent);
		return true;
	}
	/**
	 * Feeds the alif images to grid, one cell per entry of images.
	 */
	public class HarfimedelifGridAdapter extends BaseAdapter {
		private Context context;
		public HarfimedelifGridAdapter(Context c) {
			context = c;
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
		
		/**
		 * A fresh ImageView is built on each call and convertView is ignored, so no cell keeps an
		 * old listener.
		 */
		public View getView(final int position, final View convertView,
		                    final ViewGroup parent) {
			// Pixel side from prefs; with nothing stored it is 0, giving a 0 by 0 cell.
			final int size = prefs.getInt("boyut", 0);
			final ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new GridView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(8, 8, 8, 8);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Releasing first keeps a single clip alive, so a new tap stops the previous
					// sound.
					player.release();
					player = MediaPlayer.create(context, sounds[position] );
					player.start();
					final Dialog dialog = new Dialog(context){
						
						@Override
						public boolean onKeyDown(int keyCode, KeyEvent event) {
							// Any key except D-pad left dismisses; true is returned for every key,
							// so D-pad left is swallowed with no effect.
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
					// Requested before setContentView, because window features cannot be added
					// once content is set.
					dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					dialog.setContentView(R.layout.resim_buyut);
					// A transparent background lets the screen behind show around the enlarged
					// image.
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					
					TextView buyutLabel = dialog.findViewById(R.id.buyutTxt);
					buyutLabel.setText("Long Vowels - Alif");
					ImageView image = dialog.findViewById(R.id.buyutimg);
					image.setImageResource(images[position]);
					View closeDialogButton = dialog.findViewById(R.id.close_button);
					
					closeDialogButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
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
	public void onResume() {
		super.onResume();
		// The adapter is rebuilt on every resume so a newly stored cell size applies on return.
		grid.setAdapter(new HarfimedelifGridAdapter(this));
		// Columns come from the stored sayi value, which defaults to 0 when unset.
		grid.setNumColumns(prefs.getInt("sayi", 0));
}
	@Override
	protected void onDestroy() {
		// The static player outlives this screen, so its clip is stopped and freed here.
		player.release();
		super.onDestroy();
	}
}
