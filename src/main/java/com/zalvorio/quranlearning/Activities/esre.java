/*
 * Shows a single grid of kasra images. Tapping a cell plays the clip at the same index and opens a
 * full-screen dialog with the image enlarged. The images and sounds arrays are parallel and are
 * read by the inner adapter by position. On creation the activity releases the shared static
 * player and records itself as the last opened screen. Each resume rebuilds the adapter so the
 * stored cell size and column count apply. The buttons and menu lead to neighboring lessons,
 * settings, or an audio exam over this set alone.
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

public class esre extends AppCompatActivity {
/**
 * Static, so a clip started here survives until the next tap, onCreate or onDestroy releases it.
 */
public static MediaPlayer player = new MediaPlayer();
public static SharedPreferences prefs;
	GridView grid;
	/**
	 * Must stay index-aligned with sounds; within each block of five the resources run in
	 * descending number.
	 */
	private static Integer[] images = {
			R.drawable.e5, R.drawable.e4, R.drawable.e3, R.drawable.e2, R.drawable.e1,
			R.drawable.e10,R.drawable.e9,R.drawable.e8,R.drawable.e7,R.drawable.e6,
			R.drawable.e15,R.drawable.e14,R.drawable.e13,R.drawable.e12,R.drawable.e11,
			R.drawable.e20,R.drawable.e19,R.drawable.e18,R.drawable.e17,R.drawable.e16,
			R.drawable.e25,R.drawable.e24,R.drawable.e23,R.drawable.e22,R.drawable.e21,
			R.drawable.e30,R.drawable.e29,R.drawable.e28,R.drawable.e27,R.drawable.e26,
			R.drawable.e35,R.drawable.e34,R.drawable.e33,R.drawable.e32,R.drawable.e31
	};
	/**
	 * Entry i is the clip played for images[i] and passed to the exam at the same index.
	 */
	private static Integer[] sounds = {
			R.raw.e5, R.raw.e4, R.raw.e3, R.raw.e2, R.raw.e1,
			R.raw.e10,R.raw.e9,R.raw.e8,R.raw.e7,R.raw.e6,
			R.raw.e15,R.raw.e14,R.raw.e13,R.raw.e12,R.raw.e11,
			R.raw.e20,R.raw.e19,R.raw.e18,R.raw.e17,R.raw.e16,
			R.raw.e25,R.raw.e24,R.raw.e23,R.raw.e22,R.raw.e21,
			R.raw.e30,R.raw.e29,R.raw.e28,R.raw.e27,R.raw.e26,
			R.raw.e35,R.raw.e34,R.raw.e33,R.raw.e32,R.raw.e31
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.esre);
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The navigation buttons come from an included layout and are looked up through it.
		View sifirinciInclude = findViewById(R.id.esre_include);
		Button leftButton = sifirinciInclude.findViewById(R.id.left_button);
		Button middleButton = sifirinciInclude.findViewById(R.id.middle_button);
		Button rightButton = sifirinciInclude.findViewById(R.id.right_button);
		// Assigned before the adapter is built in onResume, which reads it for boyut and sayi.
		prefs = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
		grid = findViewById(R.id.grid_esre);
		
		// Stores this class's name as the last opened screen, written asynchronously by apply.
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString("LAST_ACTIVITY", getClass().getName());
		ed.apply();
		// Frees any clip left by an earlier instance of this screen.
		player.release();
		// Each navigation button finishes this screen before starting the next, so this screen is
		// not left on the back stack.
		leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				esre.this.finish();
				// Resolved by its custom action string through an intent filter.
				Intent qu = new Intent("android.intent.action.QURANUSTUN");
				startActivity(qu);
			}
		});
		middleButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Just closes this screen, returning to the activity beneath it.
				esre.this.finish();
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				esre.this.finish();
				Intent oe = new Intent("android.intent.action.QURANOTRE");
				startActivity(oe);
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
		// Handled items share the startActivity call after the switch; others are passed to the
		// superclass.
		switch (item.getItemId()) {
			case R.id.action_eduSettings:
				intent = new Intent(getApplicationContext(), SettingsActivity.class);
				break;
			case R.id.action_exam:
				
				intent = new Intent(getApplicationContext(), AudioExamActivity.class);
				// Only this screen's arrays go to the exam, with the same index pairing as the
				// grid.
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
	 * Feeds the kasra images to grid, one cell per entry of images.
	 */
	public class EsreGridAdapter extends BaseAdapter {
		private Context context;
		public EsreGridAdapter(Context c) {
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
		 * Creates a new ImageView on every call rather than reusing convertView.
		 */
		public View getView(final int position, final View convertView,
		                    final ViewGroup parent) {
			// Side in pixels from prefs; with no stored value, 0 makes the cell 0 by 0.
			final int size = prefs.getInt("boyut", 0);
			final ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new GridView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(8, 8, 8, 8);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Releasing before creating keeps one clip at a time, so a new tap cuts off
					// the previous sound.
					player.release();
					player = MediaPlayer.create(context, sounds[position] );
					player.start();
					final Dialog dialog = new Dialog(context){
						
						@Override
						public boolean onKeyDown(int keyCode, KeyEvent event) {
							// Every key but D-pad left dismisses the dialog; returning true
							// consumes all keys, including D-pad left.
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
					// Must come before setContentView, since window features cannot be requested
					// after content is added.
					dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					dialog.setContentView(R.layout.resim_buyut);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					
					TextView buyutLabel = dialog.findViewById(R.id.buyutTxt);
					buyutLabel.setText("Kasra");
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
		// A new adapter on each resume picks up any size saved while the screen was hidden.
		grid.setAdapter(new EsreGridAdapter(this));
		// Column count from prefs; if nothing is stored, the default is 0.
		grid.setNumColumns(prefs.getInt("sayi", 0));
}
	@Override
	protected void onDestroy() {
		// The static player outlives this screen, so its clip is stopped and freed here.
		player.release();
		super.onDestroy();
	}
}
