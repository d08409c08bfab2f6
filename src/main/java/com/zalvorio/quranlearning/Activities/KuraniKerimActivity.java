/*
 * Shows one juz of the Quran as a PDF downloaded over HTTP and lets the user step to the previous
 * or next juz and mark pages as read. loadPdf fetches "<juz number>.pdf" from a base URL in shared
 * preferences on a background thread, then hands the stream to the PDF viewer on the UI thread.
 * The viewer reports page turns to onPageChanged, which updates the bookmark icon from the
 * database and shows the absolute page range in the subtitle. refreshNavigation restores the last
 * stored page for the current juz and hides the arrows at juz 1 and 30. cuzNumber, cuzTitle and
 * currentPage are shared by all of these methods, so the button handlers update them before
 * reloading.
 */
package com.zalvorio.quranlearning.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zalvorio.quranlearning.R;
import com.zalvorio.quranlearning.Utils.Constants;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KuraniKerimActivity extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {
    private static final String logTag = KuraniKerimActivity.class.getSimpleName();
    PDFView pdfView;
    Button leftButton, middleButton, rightButton;
    /**
     * Page index inside the current juz's PDF; it is used as the starting page on load and as the
     * page saved or removed by the bookmark menu.
     */
    Integer currentPage = 0;
    /**
     * Written by the download thread and read by the UI runnable it posts, which handles it to the
     * viewer; it is null when the request failed.
     */
    InputStream pageStream = null;
    String cuzTitle = "";
    int cuzNumber;
    /**
     * Per-juz read-page records, looked up by title, juz number and page index.
     */
    LearningDatabaseHelper bookmarkStore;
    Menu menu;
    SharedPreferences prefs;

    private AlertDialog loadingDialog;

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onPageChanged(int page, int pageCount) { // Sayfa kaydırılınca
        // Any stored entry for this juz and page shows the "added" icon, otherwise the empty one;
        // menu is null until onCreateOptionsMenu has run, so early page events skip the icon.
        if (bookmarkStore.countCuzEntries(cuzTitle, cuzNumber, page) > 0) {
            if (menu != null) {
                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.baseline_bookmark_added_24));
                menu.getItem(0).setTitle("Read");
            }
        } else {
            if (menu != null) {
                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.baseline_bookmark_border_24));
                menu.getItem(0).setTitle("Not Read");
            }
        }
        currentPage = page;
        int startPage;
        int finishPage;

        // The subtitle converts the in-file index into absolute page numbers. For juz 1, indices 0
        // and 1 both show as page 1 of 20.
        if (cuzNumber == 1) {
            startPage = (page == 0 || page == 1) ? 1 : page;
            finishPage = 20;
        } else if (cuzNumber == 30) {
            // Juz 30 is numbered from a fixed offset: index 0 shows 581/604 and index 23 shows
            // 604/604.
            startPage = (page + 581);
            finishPage = 604;
        } else {
            // For other juz the range comes from the page count; with juz 2 and a 20-page file,
            // index 0 gives (40 + 0) - 19 = 21 and the range ends at 40.
            startPage = (cuzNumber * pageCount + page) - 19;
            finishPage = cuzNumber * pageCount;
        }

        getSupportActionBar().setSubtitle(String.format("Page  %s/%s", startPage, finishPage));
    }

    @Override
    public void loadComplete(int page) {

    }

    @Override
    public void onPageError(int page, Throwable t) { // Pdf açılırken sorun oluştuğu zaman
        FirebaseCrashlytics.getInstance().recordException(t);
        Log.e(logTag, "Cannot load page " + page);
    }

    /**
     * Must run before loadPdf reads currentPage, because the load starts at the page this method
     * restores.
     */
    void refreshNavigation() {
        int lastPage = bookmarkStore.getLastCuzPage(cuzTitle);
        // getLastCuzPage's result is used as is; 0 opens the juz at its first page.
        currentPage = lastPage != 0 ? lastPage : 0;

        if (cuzNumber == 1) {
            // INVISIBLE keeps the arrow's space in the layout, so the middle button does not shift
            // at the first or last juz.
            leftButton.setVisibility(View.INVISIBLE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
        }

        if (cuzNumber == 30) {
            rightButton.setVisibility(View.INVISIBLE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Network access must stay off the main thread, so the download runs on a new thread and only
     * the viewer setup is posted back; the loading dialog closes once that setup is done, not when
     * rendering ends.
     */
    void loadPdf(String pdfName) {
        AlertDialog.Builder progressBuilder = new AlertDialog.Builder(this);
        progressBuilder.setCancelable(false);
        loadingDialog = progressBuilder.create();
        loadingDialog.setTitle("Please wait.");
        loadingDialog.setMessage("Loading page...");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The base URL is read from preferences under Constants' key and the file name
                    // is appended, e.g. base + "2.pdf" for juz 2; an empty stored value makes URL
                    // construction throw and lands in the catch.
                    URL url = new URL(prefs.getString(Constants.getPdfBaseUrlKey(),"").concat(pdfName));
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
                        pageStream = new BufferedInputStream(urlConnection.getInputStream());
                    else {
                        // No stream for a failed request, not the one an earlier juz consumed.
                        urlConnection.disconnect();
                        pageStream = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                    pageStream = null;
                }

                runOnUiThread(new Runnable() { // UI Thread
                    @Override
                    public void run() {
                        // Starts at currentPage, which the button handlers set through
                        // refreshNavigation before calling loadPdf, and registers this activity
                        // for page changes, load completion and page errors.
                        pdfView.fromStream(pageStream)
                                .defaultPage(currentPage)
                                .swipeHorizontal(true)
                                .onPageChange(KuraniKerimActivity.this)
                                .enableAnnotationRendering(true)
                                .onLoad(KuraniKerimActivity.this)
                                .scrollHandle(null)
                                .spacing(10)
                                .onPageError(KuraniKerimActivity.this)
                                .enableAnnotationRendering(false)
                                .enableDoubletap(true)
                                .pageFitPolicy(FitPolicy.BOTH)
                                .autoSpacing(true)
                                .pageSnap(true)
                                .pageFling(true)
                                .load();

                        loadingDialog.dismiss();
                        Toast.makeText(KuraniKerimActivity.this, "Scroll left or right to move to other pages.", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
        thread.start();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kurani_kerim);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        pdfView = findViewById(R.id.pdfView);
        leftButton = findViewById(R.id.left_button);
        middleButton = findViewById(R.id.middle_button);
        rightButton = findViewById(R.id.right_button);
        cuzTitle = getIntent().getStringExtra("cuzTitle");
        cuzNumber = getIntent().getIntExtra("cuzNumber", 1);
        bookmarkStore = new LearningDatabaseHelper(getApplicationContext());
        prefs = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);

        setTitle(cuzTitle);
        // In onCreate the posted UI runnable cannot run until onCreate returns, so it still sees
        // the currentPage set by the refreshNavigation call at the end.
        loadPdf(cuzNumber + ".pdf");

        // Juz titles are looked up by 0-based index, so juz n's name is at index n - 1.
        List cuzNames = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.cuzler)));

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The post-decrement reads the old number: from juz 5 it takes index 3, the name
                // of juz 4, and leaves cuzNumber at 4. The left arrow is hidden at juz 1, so the
                // index stays at 0 or above.
                cuzTitle = ((String) cuzNames.get((cuzNumber--) - 2));
                setTitle(cuzTitle);

                refreshNavigation();

                // The viewer is reloaded from a null stream before the next juz's download starts.
                pdfView.fromStream(null).load();
                loadPdf(cuzNumber + ".pdf");
            }
        });

        middleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The post-increment reads the old number as the index: from juz 5 it takes index
                // 5, the name of juz 6, and cuzNumber becomes 6.
                cuzTitle = ((String) cuzNames.get((cuzNumber++)));
                setTitle(cuzTitle);

                refreshNavigation();

                pdfView.fromStream(null).load();
                loadPdf(cuzNumber + ".pdf");

            }
        });

        refreshNavigation();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.kuran_menu, menu);
        // Kept so onPageChanged can update item 0 as the reader turns pages.
        this.menu = menu;
        return true;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_save) {
            // Any title other than "Read" counts as unread, so the tap stores the current page for
            // this juz; a "Read" title deletes that entry instead.
            if (!item.getTitle().equals("Read")) {
                item.setIcon(getResources().getDrawable(R.drawable.baseline_bookmark_added_24));
                item.setTitle("Read");
                bookmarkStore.addCuz(cuzTitle, cuzNumber, currentPage, 1);

            } else {
                item.setIcon(getResources().getDrawable(R.drawable.baseline_bookmark_border_24));
                item.setTitle("Not read");
                bookmarkStore.deleteCuz(cuzTitle, cuzNumber, currentPage);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
