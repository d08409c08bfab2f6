/*
 * Shows a bundled PDF of the Quran translation, remembers pages marked as read and reopens at the
 * most recently marked one. The marked page indices are kept as a JSON list of strings in shared
 * preferences; loadReadPages and saveReadPages convert between that JSON and the in-memory
 * readPages list. restoreLastPage must set currentPage before openMealPdf, which uses it as the
 * starting page. onPageChanged hides five leading pages from the number it displays, and the jump
 * dialog applies the same offset in reverse. The menu toggles the mark on the current page, opens
 * the jump dialog or deletes the whole history.
 */
package com.zalvorio.quranlearning.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvorio.quranlearning.R;

import java.util.ArrayList;
import java.util.List;

public class MealActivity extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {
    private static final String logTag = MealActivity.class.getSimpleName();
    PDFView pdfView;
    /**
     * In-memory copy of the stored marks, as page-index strings; onResume and each menu toggle
     * reload it from preferences so it matches storage.
     */
    List readPages = new ArrayList();
    int currentPage = 0, pageCount = 0;
    Menu menu;
    SharedPreferences prefs;

    private AlertDialog loadingDialog;

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onPageChanged(int page, int pageCount) {
        // Indices are stored as strings, so the current page is compared as its string form. menu
        // is null until the options menu is created.
        if (readPages.contains(String.valueOf(page))) {
            if (menu != null) {
                menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.baseline_bookmark_added_24));
                menu.getItem(1).setTitle("Read");
            }
        } else {
            if (menu != null) {
                menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.baseline_bookmark_border_24));
                menu.getItem(1).setTitle("Not Read");
            }
        }
        currentPage = page;
        this.pageCount = pageCount;

        // The first six pages are left out of the numbering: with a 100-page file, index 15 shows
        // "Page 10/94" and indices 0 to 5 all show 0.
        int shownPage = page <= 5 ? 0 : page - 5;
        int shownPageCount = pageCount - 6;

        getSupportActionBar().setSubtitle(String.format("Page  %s/%s", shownPage, shownPageCount));
    }

    @Override
    public void loadComplete(int page) {

    }

    /**
     * A full-screen, non-cancelable dialog with a page field and three shortcut buttons; every
     * button dismisses it first, and invalid input opens a fresh one.
     */
    void showPageJumpDialog() {
        final Dialog dialog = new Dialog(this);
        // Window features must be requested before setContentView, so this line has to stay ahead
        // of the layout call.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_mealpage);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final EditText pageEditText = dialog.findViewById(R.id.page_edittext);

        dialog.findViewById(R.id.jumpBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if(!pageEditText.getText().toString().trim().equals("")) {
                    int pageNumber = Integer.parseInt(pageEditText.getText().toString().trim());
                    // A typed number is accepted up to pageCount - 6, the last number
                    // onPageChanged shows; with 100 pages, 94 maps to index 99, the final page.
                    if(pageNumber <= pdfView.getPageCount() - 6) {
                        // A typed number is offset by 5 to get the viewer index, the inverse of
                        // the number shown in onPageChanged: typing 10 jumps to index 15.
                        currentPage = (pageNumber + 5);
                        pdfView.jumpTo(currentPage, true);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter a valid page number!", Toast.LENGTH_LONG).show();
                        // A new dialog replaces the dismissed one, so the user keeps being asked
                        // until they enter a valid number or close the dialog.
                        showPageJumpDialog();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter a page number!", Toast.LENGTH_LONG).show();
                    showPageJumpDialog();
                }
            }
        });

        dialog.findViewById(R.id.alfabetikBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Index 5 is the page onPageChanged shows as page 0.
                currentPage = 5;
                pdfView.jumpTo(5, true);
            }
        });

        dialog.findViewById(R.id.inisBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                MealActivity.this.currentPage = 1;
                pdfView.jumpTo(1, true);
            }
        });

        dialog.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show(); // Show the dialog
    }

    @Override
    public void onPageError(int page, Throwable t) {
        FirebaseCrashlytics.getInstance().recordException(t);
        Log.e(logTag, "Cannot load page " + page);
    }

    void restoreLastPage() {
        int lastPage = getLastReadPage();

        // A result of 0, from an empty history or a stored "0", starts the viewer at its first
        // page.
        currentPage = lastPage != 0 ? lastPage : 0;
    }

    /**
     * Returns the last entry in stored order, not the highest. Marks are appended, so ["12", "7"]
     * gives 7, the most recently marked page, and an empty list gives 0.
     */
    public int getLastReadPage() {
        int lastPage = 0;
        for(String page : (List<String>) loadReadPages())
            lastPage = Integer.parseInt(page);

        return lastPage;
    }

    /**
     * The JSON is decoded on every call, so each caller gets a fresh list it can change without
     * touching readPages.
     */
    public List loadReadPages() {
        String serializedObject = prefs.getString("LAST_MEAL_NUMBER", ""); // shared preferences'den veri alma

        // An absent key yields the empty default, which Gson turns into null; that case and any
        // other null result become an empty list below.
        List readPages = new Gson().fromJson(serializedObject, new TypeToken<List<String>>() {}.getType());

        if (readPages == null) {
            readPages = new ArrayList();
        }

        return readPages;
    }

    /**
     * Loads the bundled asset on the main thread, starting at currentPage, so restoreLastPage must
     * run first.
     */
    void openMealPdf() {
        AlertDialog.Builder progressBuilder = new AlertDialog.Builder(this);
        progressBuilder.setCancelable(false);
        loadingDialog = progressBuilder.create();
        loadingDialog.setTitle("Please wait.");
        loadingDialog.setMessage("Loading page...");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        pdfView.fromAsset("kuran_meal.pdf")
                .defaultPage(currentPage)
                .swipeHorizontal(true)
                .onPageChange(MealActivity.this)
                .enableAnnotationRendering(true)
                .onLoad(MealActivity.this)
                .scrollHandle(null)
                .spacing(10)
                .onPageError(MealActivity.this)
                .enableAnnotationRendering(false)
                .enableDoubletap(true)
                .pageFitPolicy(FitPolicy.BOTH)
                .autoSpacing(true)
                .pageSnap(true)
                .pageFling(true)
                .load();

        // The dialog is dismissed as soon as the viewer is set up in this same call.
        loadingDialog.dismiss();
        Toast.makeText(MealActivity.this, "Scroll left or right to move to other pages.", Toast.LENGTH_LONG).show();
        Toast.makeText(MealActivity.this, "The page you marked last will open.", Toast.LENGTH_LONG).show();
    }

    /**
     * Overwrites the whole stored list with the given one; apply writes it in the background.
     */
    void saveReadPages(List readPages) {
        SharedPreferences.Editor editor = prefs.edit();

        Gson gson = new Gson();
        String serializedObject = gson.toJson(readPages);
        editor.putString("LAST_MEAL_NUMBER", serializedObject);
        editor.apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        pdfView = findViewById(R.id.pdfView);
        prefs = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);

        setTitle("Read the Quran Meal");

        restoreLastPage();

        openMealPdf();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) { getMenuInflater().inflate(R.menu.meal_menu, menu);
        // Kept for onPageChanged and the menu actions, which treat item 1 as the bookmark entry.
        this.menu = menu;
        return true;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_save) {
            // The check reads the tapped item's title, while the updates go to menu item 1, which
            // the menu treats as this same bookmark entry.
            if (!item.getTitle().equals("Read")) {
                menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.baseline_bookmark_added_24));
                menu.getItem(1).setTitle("Read");
                readPages.clear();
                // Storage is reloaded before each change, so the edit applies to the saved list
                // even if readPages is stale.
                readPages.addAll(loadReadPages());
                // Appending makes this page the last entry, so getLastReadPage and the next launch
                // return to it.
                readPages.add(String.valueOf(currentPage));
            } else {
                menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.baseline_bookmark_border_24));
                menu.getItem(1).setTitle("Not Read");
                readPages.clear();
                readPages.addAll(loadReadPages());
                // remove(Object) drops only the first matching string; if the page was added
                // twice, the other copy stays.
                readPages.remove(String.valueOf(currentPage));
            }
            saveReadPages(readPages);
            return true;
        } else if(id == R.id.action_pagenumber) {
            showPageJumpDialog();
            return true;
        } else if(id == R.id.action_deleteAction) {
            new AlertDialog.Builder(this)
                    .setTitle("Warning")
                    .setMessage("Are you sure you want to delete your reading history?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();

                            SharedPreferences.Editor editor = prefs.edit();
                            // Deleting the key makes loadReadPages return an empty list, so the
                            // next launch starts at index 0.
                            editor.remove("LAST_MEAL_NUMBER");
                            editor.apply();

                            readPages.clear();

                            menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.baseline_bookmark_border_24));
                            menu.getItem(1).setTitle("Not Read");
                        }})
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    }).show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads marks on every return to the activity, so the icon check in onPageChanged
        // reflects what is stored.
        readPages.clear();
        readPages.addAll(loadReadPages());
    }
}
