/*
 * Shows two image grids, one for the jazm set and one for the shaddah set. Tapping a cell plays
 * its sound clip and opens a full-screen dialog with the same image enlarged. Each set is a pair
 * of parallel arrays: index i of an image array belongs with index i of its sound array, and both
 * inner adapters read these arrays directly. The activity records itself as the last opened
 * screen. It rebuilds both adapters on every resume so the cell size and column count are read
 * again from shared preferences. Its buttons and menu lead to neighboring lessons, settings, or an
 * audio exam built from both sets.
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
import utils.ArrayMerger;

public class cezimsedde extends AppCompatActivity {
/**
 * Static and shared by both adapters, so every tap on either grid replaces the same player and
 * this class holds at most one clip at a time.
 */
public static MediaPlayer player = new MediaPlayer();
/**
 * Assigned in onCreate and read in getView and onResume, so the adapters depend on onCreate having
 * run first.
 */
public static SharedPreferences prefs;
	GridView cezimGrid,seddeGrid;
	/**
	 * Must stay index-aligned with cezimSounds, because a tap at position i plays cezimSounds[i];
	 * within each block of five the resources run in descending number.
	 */
	private static Integer[] cezimImages = {
			R.drawable.c5,R.drawable.c4,R.drawable.c3,R.drawable.c2,R.drawable.c1,R.drawable.c10,
			R.drawable.c9,R.drawable.c8,R.drawable.c7,R.drawable.c6,R.drawable.c15,R.drawable.c14,
			R.drawable.c13,R.drawable.c12,R.drawable.c11
	};
	private static Integer[] cezimSounds = {
			R.raw.c5,R.raw.c4,R.raw.c3,R.raw.c2,R.raw.c1,R.raw.c10,
			R.raw.c9,R.raw.c8,R.raw.c7,R.raw.c6,R.raw.c15,R.raw.c14,
			R.raw.c13,R.raw.c12,R.raw.c11
	};
	/**
	 * Must stay index-aligned with seddeSounds, in the same descending blocks of five.
	 */
	private static Integer[] seddeImages = {
			R.drawable.sed5,R.drawable.sed4,R.drawable.sed3,R.drawable.sed2,R.drawable.sed1,
			R.drawable.sed10,R.drawable.sed9,R.drawable.sed8,R.drawable.sed7,R.drawable.sed6,
			R.drawable.sed15,R.drawable.sed14,R.drawable.sed13,R.drawable.sed12,R.drawable.sed11
	};
	private static Integer[] seddeSounds = {
			R.raw.sed5,R.raw.sed4,R.raw.sed3,R.raw.sed2,R.raw.sed1,
			R.raw.sed10,R.raw.sed9,R.raw.sed8,R.raw.sed7,R.raw.sed6,
			R.raw.sed15,R.raw.sed14,R.raw.sed13,R.raw.sed12,R.raw.sed11
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cezimsedde);
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		prefs = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
		
		cezimGrid = findViewById(R.id.grid_cezim);
		seddeGrid = findViewById(R.id.grid_sedde);
		
		// The three navigation buttons sit inside an included layout, so they are looked up
		// through that view rather than through the activity.
		View sifirinciInclude = findViewById(R.id.cezimsedde_include);
		Button leftButton = sifirinciInclude.findViewById(R.id.left_button);
		Button middleButton = sifirinciInclude.findViewById(R.id.middle_button);
		Button rightButton = sifirinciInclude.findViewById(R.id.right_button);
		
        // Frees any clip still held by the static player from an earlier instance of this screen
        // before new taps create players.
        player.release();
		// Stores this class's name as the last opened screen; apply writes the change to disk
		// asynchronously.
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString("LAST_ACTIVITY", getClass().getName());
		ed.apply();
		
		// Each navigation button finishes this screen before opening the next one, so this screen
		// is not left underneath the next.
		leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cezimsedde.this.finish();
				// The target screen is found through its custom action string by an intent filter,
				// not by class name.
				Intent cs = new Intent("android.intent.action.QURANOTRE");
				startActivity(cs);
			}
		});
		middleButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only closes this screen, returning to whichever activity lies beneath it.
				cezimsedde.this.finish();
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cezimsedde.this.finish();
				Intent qiE = new Intent("android.intent.action.QURANIKIESRE");
				startActivity(qiE);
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
		// Both handled items build an intent and share the single startActivity call below; any
		// other item goes to the superclass, and its result is returned unchanged.
		switch (item.getItemId()) {
			case R.id.action_eduSettings:
				intent = new Intent(getApplicationContext(), SettingsActivity.class);
				break;
			case R.id.action_exam:

				intent = new Intent(getApplicationContext(), AudioExamActivity.class);
				// The exam covers both the jazm and the shaddah sets
				Integer[] arrImg = ArrayMerger.merge(cezimImages, seddeImages);
                // Merged with the same argument order as the images, so the exam's image and sound
                // arrays stay paired by index.
                Integer[] arrSound = ArrayMerger.merge(cezimSounds, seddeSounds);
                // An Integer[] is Serializable, so it can travel as an intent extra.
                intent.putExtra("imgsArr", arrImg);
                intent.putExtra("soundsArr", arrSound);
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		startActivity(intent);
		return true;
	}
	/**
	 * Feeds the jazm images to cezimGrid, one cell per array entry.
	 */
	public class CezimGridAdapter extends BaseAdapter {
		private Context context;
		
		public CezimGridAdapter(Context c) {
			context = c;
		}
		
		public int getCount() {
			return 	cezimImages.length;
		}
		
		public Object getItem(int position) {
			return cezimImages[position];
		}
		
		/**
		 * Every cell reports id 0.
		 */
		public long getItemId(int position) {
			return 0;
		}
		
		/**
		 * Builds a new ImageView on every call and ignores convertView, so a recycled cell never
		 * carries an old image or click listener.
		 */
		public View getView(final int position, final View convertView,
		                    final ViewGroup parent) {
			// Cell side in pixels taken from prefs; if nothing is stored, the default 0 gives a 0
			// by 0 cell.
			final int size = prefs.getInt("boyut", 0);
			final ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new GridView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(8, 8, 8, 8);
			
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Releasing the previous clip before creating the next means quick taps
					// replace the sound instead of overlapping it.
					player.release();
					// position is captured from getView, so the clip chosen is the one at the same
					// index as the tapped image.
					player = MediaPlayer.create(context, cezimSounds[position] );
					player.start();
						final Dialog dialog = new Dialog(context){
							
							@Override
							public boolean onKeyDown(int keyCode, KeyEvent event) {
								// Any key except D-pad left closes the dialog, including back;
								// returning true consumes every key, so D-pad left does nothing at
								// all.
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
						// Window features must be requested before setContentView, which is why
						// this call comes first.
						dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
						dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
								WindowManager.LayoutParams.FLAG_FULLSCREEN);
						dialog.setContentView(R.layout.resim_buyut);
						// The transparent window background lets the screen behind show around the
						// enlarged image.
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						
						TextView buyutLabel = dialog.findViewById(R.id.buyutTxt);
						buyutLabel.setText("Jazm");
						ImageView image = dialog.findViewById(R.id.buyutimg);
						image.setImageResource(cezimImages[position]);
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
			imageView.setImageResource(cezimImages[position]);
			
			return imageView;
		}
	}
	/**
	 * Identical to CezimGridAdapter except that it reads the shaddah arrays and labels the dialog
	 * Shaddah.
	 */
	public class SeddeGridAdapter extends BaseAdapter {
		private Context context;
		
		public SeddeGridAdapter(Context c) {
			context = c;
		}
		
		public int getCount() {
			return seddeImages.length;
		}
		
		public Object getItem(int position) {
			return seddeImages[position];
		}
		
		public long getItemId(int position) {
			return 0;
		}
		
		public View getView(final int position, final View convertView,
		                    final ViewGroup parent) {
			// Same pixel size and zero default as in the jazm grid.
			final int size = prefs.getInt("boyut", 0);
			final ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new GridView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(8, 8, 8, 8);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The same static player is shared with the jazm grid, so a tap here also
					// stops a jazm clip.
					player.release();
					player = MediaPlayer.create(context, seddeSounds[position] );
					player.start();
					final Dialog dialog = new Dialog(context){
						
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
					dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					dialog.setContentView(R.layout.resim_buyut);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					
					TextView buyutLabel = dialog.findViewById(R.id.buyutTxt);
					buyutLabel.setText("Shaddah");
					ImageView image = dialog.findViewById(R.id.buyutimg);
					image.setImageResource(seddeImages[position]);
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
			imageView.setImageResource(seddeImages[position]);
			
			return imageView;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// New adapters on each resume make getView read boyut again, so a size stored while this
		// screen was hidden takes effect on return.
		cezimGrid.setAdapter(new CezimGridAdapter(this));
		// Both grids take their column count from the same stored sayi value.
		cezimGrid.setNumColumns(prefs.getInt("sayi", 0));
		seddeGrid.setAdapter(new SeddeGridAdapter(this));
		seddeGrid.setNumColumns(prefs.getInt("sayi", 0));
}
	@Override
	protected void onDestroy() {
		// The static player outlives this screen, so its clip is stopped and freed here.
		player.release();
		super.onDestroy();
	}
}
