/*
 * Opens the drawing screen: sets its title and, on first creation only, adds a QuranDrawFragment
 * as the content.
 */
package com.zalvorio.quranlearning.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.draw.QuranDrawFragment;

import com.zalvorio.quranlearning.R;

//Drawing word activity

public class DrawActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw);

        setTitle("Learn by Drawing");

        // On recreation the fragment manager restores the earlier fragment, so adding one again
        // would place a second copy on top.
        if(savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new QuranDrawFragment())
                    .commit();
        }
    }

}
