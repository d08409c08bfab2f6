/*
 * Provides a drawing screen where the user draws while a randomly picked exam entry is shown as
 * text and image. onViewCreated finds the views, shows the first exam, then wires the tool
 * buttons, the draw view, the tool navigation and the pen-size bottom sheet, all of which share
 * the drawController built in setupDrawView and the rootView kept in onViewCreated. Colour, undo,
 * redo, solve and clear clicks go to drawController, and clearing asks first through
 * ClearDialogFragment, which calls back onClearConfirmed or onClearCancelled. A banner ad goes
 * into adLayout and is paused and resumed with the fragment, while NetworkReceiver, registered in
 * onCreate and unregistered in onDestroy, shows or hides that layout as connectivity changes.
 */
package app.draw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import androidx.transition.Fade;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.slider.Slider;
import com.zalvorio.quranlearning.Helper.DrawHelper.DrawHistory;
import com.zalvorio.quranlearning.Helper.DrawHelper.DrawView;
import com.zalvorio.quranlearning.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import dialog.ClearDialogFragment;

/**
 * Acts as the ClearListener passed to ClearDialogFragment, so the dialog's choice comes back
 * through onClearConfirmed or onClearCancelled.
 */
public class QuranDrawFragment extends Fragment implements ClearDialogFragment.ClearListener {

    private Toolbar toolbar;
    private DrawHistory drawController;
    private View rootView;
    private Transition sheetTransition;
    private Transition fabTransition;
    private Transition scrimTransition;
    /**
     * Pen width last committed with the save button; the slider may hold a different, unsaved
     * value while the sheet is open.
     */
    int selectedSize;
    Slider penSizeSlider;
    AppCompatButton saveButton;
    private AdView adView;
    LinearLayout adLayout;
    private NetworkReceiver networkReceiver;

    //sınav kısmı
    TextView examText;
    ImageView examImage;
    /**
     * Exam titles, read together with examImages by the same index, so both resource arrays must
     * list entries in the same order.
     */
    String[] examNames;
    TypedArray examImages;
    /**
     * Indices already shown in the current round, kept as boxed Integers so that
     * contains(randIndex) in showRandomExam matches them.
     */
    List shownExamIndices = new ArrayList();

    private void setupToolbarButtons(){
        Button clearBtn = rootView.findViewById(R.id.clear_all_btn);

        FloatingActionButton undoFab = rootView.findViewById(R.id.undo_fab);

        FloatingActionButton redoFab = rootView.findViewById(R.id.redo_fab);

        FloatingActionButton solveFab = rootView.findViewById(R.id.solve_fab);

        FloatingActionButton redFab = rootView.findViewById(R.id.red_fab);
        FloatingActionButton blackFab = rootView.findViewById(R.id.black_fab);
        FloatingActionButton blueFab = rootView.findViewById(R.id.blue_fab);


        // Colour buttons only change the stroke colour; width and mode are left as they are.
        redFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawController.setStrokeColor(Color.RED);
            }
        });
        blackFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawController.setStrokeColor(Color.BLACK);
            }
        });
        blueFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawController.setStrokeColor(Color.BLUE);
            }
        });

        clearBtn.setOnClickListener(this::showClearDialog);
        redoFab.setOnClickListener(this::onRedoClicked);
        undoFab.setOnClickListener(this::onUndoClicked);
        solveFab.setOnClickListener(this::onSolveClicked);
    }

    private void setupTransitions() {
        fabTransition = new Fade();
        sheetTransition = new Slide();
        scrimTransition = new Fade();

        // scrimTransition is the one passed to beginDelayedTransition by the bottom-sheet
        // callback; addTarget limits a transition to the view with that id.
        sheetTransition.setDuration(500L);

        fabTransition.setDuration(500L);
        fabTransition.addTarget(R.id.solve_fab);

        scrimTransition.setDuration(200L);
        scrimTransition.addTarget(R.id.scrim);
    }

    private void setupDrawView() {
        DrawView drawView = rootView.findViewById(R.id.draw_view);
        Button clearBtn = rootView.findViewById(R.id.clear_all_btn);
        FloatingActionButton undoFab = rootView.findViewById(R.id.undo_fab);
        FloatingActionButton redoFab = rootView.findViewById(R.id.redo_fab);

        // The controller is tied to this draw view and to the clear button and undo/redo fabs, and
        // every click handler in this class goes through the drawController field set here.
        drawController = DrawHistory.getInstance(drawView)
                .setToolButton(clearBtn)
                .setFabs(undoFab, redoFab);

        drawView.setManager(drawController);
        ViewTreeObserver viewTree = drawView.getViewTreeObserver();
        viewTree.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the bitmap is created only once, on the
                // first layout pass when the measured size is known; otherwise each later layout
                // would call initBitmap again.
                drawView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = drawView.getMeasuredWidth();
                int height = drawView.getMeasuredHeight();
                // Arguments go height first, then width.
                drawView.initBitmap(height,width); //drawView Height ve Width ayarlanıyor
            }
        });
    }

    private void setupToolsNav() {
        BottomNavigationView tools_bnav = rootView.findViewById(R.id.bottom_tools_nav);
        // The pen item is selected before the listener is attached, so this start-up selection
        // does not reach onToolSelected.
        tools_bnav.setSelectedItemId(R.id.pen_tool);

        tools_bnav.setOnItemSelectedListener(this::onToolSelected);
    }

    private void setupBottomSheet() {
        View bottomSheet = rootView.findViewById(R.id.bottom_sheet_behavior_id);
        BottomSheetBehavior<View> bsBehaviour = BottomSheetBehavior.from(bottomSheet);

        View scrim = rootView.findViewById(R.id.scrim);

        bsBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
        // Tapping the scrim closes the sheet without saving; hideBottomSheet puts the slider back
        // to the saved width.
        scrim.setOnClickListener(view -> hideBottomSheet(bsBehaviour, view));


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bsBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
                // The slider's float value is cut to an int, so 3.7 becomes width 3.
                selectedSize = (int) penSizeSlider.getValue();
                drawController.setStrokeWidth(selectedSize);
            }
        });

        bsBehaviour.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {

                // Fades the scrim over 200 ms whenever the sheet changes state; it is visible in
                // every state except hidden, including dragging and settling.
                TransitionManager.beginDelayedTransition((ViewGroup) rootView, scrimTransition);
                scrim.setVisibility(newState == BottomSheetBehavior.STATE_HIDDEN ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    /**
     * Mode numbers are 0 for move, 1 for pen and 2 for eraser. onSolveClicked, onClearConfirmed
     * and onDestroy also pass 1 for pen. Returning false for any other item keeps the navigation
     * selection unchanged.
     */
    private boolean onToolSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.move_tool) {
            drawController.setMode(0);
            return true;
        }else if (itemId == R.id.eraser_tool) {
            drawController.setMode(2);
            return true;
        } else if (itemId == R.id.pen_tool) {
            drawController.setMode(1);
            return true;
        }
        return false;
    }

    private void hideBottomSheet(BottomSheetBehavior<View> bsBehaviour, View clicked) {
        bsBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
        // Discards an unsaved slider change: with selectedSize 4 and the slider moved to 9,
        // closing via the scrim sets the slider back to 4.
        if (selectedSize != penSizeSlider.getValue()) {
            penSizeSlider.setValue(selectedSize);
        }
    }

    private void showClearDialog(View clicked) {
        ClearDialogFragment dialog = new ClearDialogFragment(this);
        dialog.show(getParentFragmentManager(), "ClearDialogTag");
    }

    /**
     * Moves to a new exam and starts a blank page in pen mode; setMode(1) is also called directly,
     * so the controller ends in pen mode whatever the navigation view does.
     */
    private void onSolveClicked(View view) {
        showRandomExam();
        BottomNavigationView tools_bnav = rootView.findViewById(R.id.bottom_tools_nav);
        tools_bnav.setSelectedItemId(R.id.pen_tool);
        drawController.setMode(1);
        drawController.clearAll();

    }

    private void onRedoClicked(View view) {
        drawController.redo();
    }

    private void onUndoClicked(View view) {
        drawController.undo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This local view is not stored; the rootView field is set in onViewCreated, which every
        // setup method reads from.
        View rootView = inflater.inflate(R.layout.fragment_draw, container, false);
        toolbar = rootView.findViewById(R.id.myToolbar);
        // The host activity must be an AppCompatActivity, or these casts throw ClassCastException.
        if(toolbar != null){
         ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
         ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
         ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        this.rootView = view;

        adView = new AdView(requireContext());
        adView.setAdSize(AdSize.BANNER);
        String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        adView.setAdUnitId(adUnitId);

        adLayout = rootView.findViewById(R.id.draw_adLay);
        adLayout.addView(adView);
        // The banner is added to adLayout before loading, so its visibility follows whatever
        // NetworkReceiver sets on that layout.
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);

        // Slider and save button are assigned before setupBottomSheet, which uses both.
        penSizeSlider = rootView.findViewById(R.id.slider);
        saveButton = rootView.findViewById(R.id.saveBtn);

        //sınav kısmı
        examText = rootView.findViewById(R.id.exam_textview);
        examImage = rootView.findViewById(R.id.exam_img);
        examNames = getResources().getStringArray(R.array.exam_names);
        // Arrays must be loaded before showRandomExam reads them; an empty exam_names array would
        // make randomExamIndex throw, since nextInt needs a positive bound.
        examImages = getResources().obtainTypedArray(R.array.exam_images);
        showRandomExam();

        // Order of the setup calls: setupDrawView assigns drawController, and the other listeners
        // only read it when clicked, after all setup has run.
        setupToolbarButtons();
        setupTransitions();
        setupDrawView();
        setupToolsNav();
        setupBottomSheet();
    }

    void showRandomExam(){
        // every exam has been shown once, start a new round
        if (shownExamIndices.size() >= examNames.length) {
            // With 4 exams, the fifth call finds 4 shown indices, clears them and draws again from
            // all 4, so no exam repeats inside a round, though the last of one round may open the
            // next.
            shownExamIndices.clear();
        }
        int randIndex;
        // Retries until it hits an unshown index; each loop stays finite because the reset above
        // leaves at least one free index.
        do {
            randIndex = randomExamIndex();
        }while(shownExamIndices.contains(randIndex));
        shownExamIndices.add(randIndex);
        // getResourceId gives -1 when the entry at that index is not a resource reference.
        examImage.setImageResource(examImages.getResourceId(randIndex,-1));
        examText.setText(examNames[randIndex]);
    }

    int randomExamIndex(){ return new Random().nextInt(examNames.length); }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Pairs with the registration in onCreate.
        requireContext().unregisterReceiver(networkReceiver);
        BottomNavigationView tools_bnav = rootView.findViewById(R.id.bottom_tools_nav);
        tools_bnav.setSelectedItemId(R.id.pen_tool);
        // Leaves the controller in pen mode with an empty drawing as the fragment goes away.
        drawController.setMode(1);
        drawController.clearAll();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called and add draw_menu to the toolbar.
        setHasOptionsMenu(true);

        // Registered here and unregistered in onDestroy. The two must stay paired, because unregistering
        // a receiver that is not registered throws IllegalArgumentException.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        networkReceiver = new NetworkReceiver();
        requireContext().registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.draw_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int item_id = item.getItemId();

        // The settings item opens the pen-size sheet; BottomSheetBehavior.from returns the
        // behaviour that setupBottomSheet set up, so its callback also shows the scrim.
        if (item_id == R.id.settingAction) {
            View bottomSheet = rootView.findViewById(R.id.bottom_sheet_behavior_id);
            BottomSheetBehavior<View> bsBehaviour = BottomSheetBehavior.from(bottomSheet);
            bsBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // clear dialog was cancelled
    @Override
    public void onClearCancelled(DialogFragment dialog) {
        dialog.dismiss();
    }

    // clear dialog was confirmed
    @Override
    public void onClearConfirmed(DialogFragment dialog) {
        // Same reset as onSolveClicked but keeps the current exam.
        BottomNavigationView tools_bnav = rootView.findViewById(R.id.bottom_tools_nav);
        tools_bnav.setSelectedItemId(R.id.pen_tool);
        drawController.setMode(1);
        drawController.clearAll();
    }

    public class NetworkReceiver extends BroadcastReceiver {
        /**
         * Only stops repeated "connected" log lines while connected; "lost" is logged on every
         * check that finds no network.
         */
        boolean connected = false;
        public boolean isConnected(Context context) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
                if (info != null) {
                    // Reports connected as soon as any one network is in CONNECTED state; an empty
                    // or null list counts as not connected.
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            if(!connected){
                                connected=true;
                                Log.v("RECEIVER_NETWORK", "Net_connect!");
                            }
                            return true;
                        }
                    }
                }
            }
            connected = false;
            Log.v("RECEIVER_NETWORK", "net_lost!");
            return false;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isConnected(context)) {
                adLayout.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the empty ad layout takes no space while offline.
                adLayout.setVisibility(View.GONE);
            }
        }
    }

}
