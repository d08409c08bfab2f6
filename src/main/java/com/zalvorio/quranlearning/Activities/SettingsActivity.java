/*
 * Settings screen for the image count and image size, stored as sayi and boyut in MY_SHARED_PREF.
 * Two seek bars load the stored values, and each move updates a label and redraws a grid preview:
 * the column count follows the count bar and the cell size follows the size bar. The save button
 * writes both values back, storing count 0 as 1 and sizes below 50 as 50, then closes the screen;
 * the back button closes without saving.
 */
package com.zalvorio.quranlearning.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvorio.quranlearning.R;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Both fields open the same MY_SHARED_PREF file; sayi is read and written through preferences,
     * and boyut through sizePreferences.
     */
    public SharedPreferences preferences;
    public SharedPreferences sizePreferences;
    Button saveButton;
    Button backButton;
    SeekBar countSeekBar;
    SeekBar sizeSeekBar;
    ImageAdapter imageAdapter;
    GridView imageGrid;
    TextView countText;
    TextView sizeText;

    /**
     * Preview adapter over ten fixed drawables. getView builds a new square ImageView on every
     * call, without reusing convertView, and sizes it from the size bar at that moment, so calling
     * refresh is enough to apply a new size.
     */
    public class ImageAdapter extends BaseAdapter {

        private Context context;

        public Integer[] imageIds = {
                R.drawable.hem5, R.drawable.hem4, R.drawable.hem3,
                R.drawable.hem2, R.drawable.hem1, R.drawable.hem10,
                R.drawable.hem9, R.drawable.hem8, R.drawable.hem7,
                R.drawable.hem6 };

        public void refresh() {
            notifyDataSetChanged();
        }

        public ImageAdapter(Context c) { context = c; }

        @Override
        public int getCount() { return imageIds.length; }

        @Override
        public Object getItem(int position) { return imageIds[position]; }

        @Override
        public long getItemId(int position) { return 0; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The progress in pixels, with the floor of 50 applied to the label and the saved value.
            int size = Math.max(sizeSeekBar.getProgress(), 50);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(size, size);
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            int padding = 8;
            imageView.setPadding(padding,padding,padding,padding);
            imageView.setImageResource(this.imageIds[position]);

            return imageView;
        }
    }

    @Override
    protected void onCreate(Bundle b) {

        super.onCreate(b);

        setContentView(R.layout.activity_settings);
        setTitle("Settings");

        backButton = findViewById(R.id.ayarlar_geri);
        saveButton = findViewById(R.id.ayarlar_kaydet);
        countSeekBar = findViewById(R.id.ayarlar_spinsayi);
        sizeSeekBar = findViewById(R.id.ayarlar_spinboyut);
        countText = findViewById(R.id.ayarlar_sayitxt);
        sizeText = findViewById(R.id.ayarlar_boyuttxt);
        imageGrid = findViewById(R.id.grid_settings);

        preferences = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
        sizePreferences = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);

        // Stored values are applied before the listeners are attached, so the labels below are set
        // directly. A missing key gives 0.
        sizeSeekBar.setProgress(sizePreferences.getInt("boyut", 0));
        countSeekBar.setProgress(preferences.getInt("sayi", 0));
        countText.setText("Image number: " + countSeekBar.getProgress());
        sizeText.setText("Image size: " + sizeSeekBar.getProgress());

        // The grid starts with as many columns as the stored count.
        imageGrid.setNumColumns(countSeekBar.getProgress());
        imageAdapter = new ImageAdapter(getApplicationContext());

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        countSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean b) {

                // A progress of 0 is labelled 1, the same value that save writes for 0.
                if (progress == 0) {
                    countText.setText("Image number: " + String.valueOf(1));
                } else {
                    countText.setText("Image number: " + String.valueOf(progress));
                }
                imageGrid.setNumColumns(countSeekBar.getProgress());
                imageAdapter.refresh();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seek) {}

            public void onStopTrackingTouch(SeekBar seek) {}
        });

        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean b) {

                // Sizes under 50 are labelled 50, the same floor that getView and save use; a
                // progress of 30 shows 50 and gives a 50-pixel preview.
                if (progress < 50) {
                    sizeText.setText("Image size: " + String.valueOf(50));
                } else {
                    sizeText.setText("Image size: " + String.valueOf(progress));
                }
                imageAdapter.refresh();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seek) {}

            public void onStopTrackingTouch(SeekBar seek) {}
        });

        imageGrid.setAdapter(imageAdapter);

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor;

                editor = preferences.edit();
                // A count of 0 is saved as 1 and a count of 6 as 6. Below, a size of 30 is saved
                // as 50 and a size of 175 as 175.
                editor.putInt("sayi", ((countSeekBar.getProgress() == 0) ? 1 : countSeekBar.getProgress()));
                editor.commit();

                editor = sizePreferences.edit();
                editor.putInt("boyut", (sizeSeekBar.getProgress() >= 50) ? sizeSeekBar.getProgress() : 50);
                editor.commit();

                Toast.makeText(getApplicationContext(), "Your settings have been saved.", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }
}
