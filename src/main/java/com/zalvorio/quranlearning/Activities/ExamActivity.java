/*
 * Runs a multiple-choice picture quiz in which each round shows an image from the exam resource
 * arrays and four buttons: one with the matching name and three with names of other keys. onCreate
 * reads the question count, difficulty and auto-advance flag from the launching intent, filters
 * the name/image pairs into questionMap by name length, and shows the first question. Each answer
 * goes through checkAnswer, which scores it and then either schedules the next question, waits for
 * a tap on the question text, or opens the result dialog. showNextQuestion and setAnswerChoices
 * share recentKeys so that the distractor keys differ from the correct key and from each other.
 * Results are passed to resultStore, and an interstitial ad is shown on leaving if one has loaded.
 */
package com.zalvorio.quranlearning.Activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zalvorio.quranlearning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class ExamActivity extends AppCompatActivity {

    Button answerAButton, answerBButton, answerCButton, answerDButton;
    TextView questionText;
    ImageView questionImage;

    /**
     * questionNumber starts at 1 and rises on every answer, so after the last answer it equals
     * askCount + 1. currentKey is the questionMap key of the image on screen.
     */
    int correctCount, wrongCount, questionNumber = 1, difficultyLevel, currentKey, askCount;
    /**
     * When true, a four-second countdown moves to the next question. When false, the user taps the
     * question text once it shows the skip prompt.
     */
    boolean automaticSwitching;
    /**
     * askedKeys holds every key shown in the current test so that no image repeats. recentKeys
     * holds the current correct key plus the distractors chosen for it, and is emptied after each
     * question.
     */
    ArrayList askedKeys = new ArrayList(), recentKeys = new ArrayList();
    /**
     * Maps an index in exam_names to a Pair of that name and the drawable id at the same index in
     * exam_images, so both arrays must list their items in the same order.
     */
    HashMap questionMap = new HashMap();
    LearningDatabaseHelper resultStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Intent intent = getIntent();
        askCount = intent.getIntExtra("askCount", 0);
        difficultyLevel = intent.getIntExtra("difficultyLevel", 0);
        automaticSwitching = intent.getBooleanExtra("automaticSwitching", false);
        resultStore = new LearningDatabaseHelper(getApplicationContext());

        String[] questionNameArr = getResources().getStringArray(R.array.exam_names);
        TypedArray questionIconArr = getResources().obtainTypedArray(R.array.exam_images);
        // Difficulty filters by name length. Level 0 keeps every name, 1 keeps names of 1 to 4
        // characters, 2 keeps 4 or 5, and 3 keeps 6 or more, so a four-character name appears in
        // both levels 1 and 2. Any other level leaves the map empty. getResourceId yields -1 when
        // an entry has no drawable.
        for (int i = 0; i < questionNameArr.length; i++) {
            switch (difficultyLevel) {
                case 0:
                    questionMap.put(i, new Pair(questionNameArr[i], questionIconArr.getResourceId(i, -1)));
                    break;
                case 1:
                    if (questionNameArr[i].length() < 1 || questionNameArr[i].length() > 4)
                        continue;
                    questionMap.put(i, new Pair(questionNameArr[i], questionIconArr.getResourceId(i, -1)));
                    break;
                case 2:
                    if (questionNameArr[i].length() < 4 || questionNameArr[i].length() > 5)
                        continue;
                    questionMap.put(i, new Pair(questionNameArr[i], questionIconArr.getResourceId(i, -1)));
                    break;
                case 3:
                    if (questionNameArr[i].length() < 6)
                        continue;
                    questionMap.put(i, new Pair(questionNameArr[i], questionIconArr.getResourceId(i, -1)));
                    break;
            }
        }
        // Returns the TypedArray to the system; it must not be read after this call.
        questionIconArr.recycle();
        // Clamps askCount so that showNextQuestion can always find an unasked key; for example,
        // asking for 20 questions at a level with 12 names gives 12 questions.
        if (askCount > questionMap.size())
            askCount = questionMap.size();
        answerAButton = findViewById(R.id.exam_Abtn);
        answerBButton = findViewById(R.id.exam_Bbtn);
        answerCButton = findViewById(R.id.exam_Cbtn);
        answerDButton = findViewById(R.id.exam_Dbtn);
        questionImage = findViewById(R.id.exam_img);
        questionText = findViewById(R.id.exam_questionTxt);
        // Only in manual mode does tapping the question text advance, and only while it shows the
        // skip prompt.
        if (!automaticSwitching)
            questionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (questionText.getText().equals("Skip to next question")) {
                        advanceQuestion();
                    }
                }
            });
        // The skip prompt doubles as an answered flag: while it shows, answer taps are ignored so
        // the same question cannot be scored twice.
        answerAButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!questionText.getText().equals("Skip to next question")) {
                    checkAnswer(answerAButton);
                }
            }
        });
        answerBButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!questionText.getText().equals("Skip to next question")) {
                    checkAnswer(answerBButton);
                }
            }
        });
        answerCButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!questionText.getText().equals("Skip to next question")) {
                    checkAnswer(answerCButton);
                }
            }
        });
        answerDButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!questionText.getText().equals("Skip to next question")) {
                    checkAnswer(answerDButton);
                }
            }
        });
        // The title shows wrong and correct counts, starting as W:0/C:0.
        getSupportActionBar().setTitle("W:" + wrongCount + "/C:" + correctCount);
        showNextQuestion();
        // The ad loads in the background after the first question is already on screen.
        loadInterstitialAd();
    }

    /////Admob-Interstitial/////
    private InterstitialAd interstitialAd;

    /**
     * Stores the loaded ad in interstitialAd, or null on failure, so End Test shows an ad only if
     * loading succeeded by then.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template")
                .build();
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
            }
        });
    }

    private Menu optionsMenu;
    /**
     * Shows progress as questionNumber/askCount. It is assigned only in onCreateOptionsMenu, so
     * the code that updates it assumes the menu has already been created.
     */
    MenuItem countMenuItem;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.exam_menu, menu);
        optionsMenu = menu;
        countMenuItem = menu.findItem(R.id.action_askcount);
        countMenuItem.setTitle(questionNumber + "/" + askCount);
        return true;
    }

    /**
     * Passes the counts to resultStore under the label Exercise each time it runs, then offers a
     * restart or an exit. The dialog is not cancelable, so the user must choose one of the two
     * buttons.
     */
    void showResultDialog() {
        resultStore.addExam("Exercise", wrongCount, correctCount);
        AlertDialog.Builder builder = new AlertDialog.Builder(ExamActivity.this);
        String msgTitle = "End Test.";
        // The congratulation title appears only when every question was answered correctly, for
        // example 10 correct with askCount 10.
        if (correctCount == askCount)
            msgTitle = "Congratulations!\nYou answered all the questions correctly.";
        Dialog alert = builder.setTitle(msgTitle)
                .setMessage("The test results are:\nCorrect Count:" + correctCount + "\nWrong Number:" + wrongCount).setCancelable(false)
                .setNegativeButton("Start a New Test", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A restart resets scores, progress and askedKeys but keeps questionMap
                        // and askCount, so the new test draws from the same pool. Backgrounds are
                        // reset because checkAnswer left red or green colours on the buttons.
                        correctCount = 0;
                        wrongCount = 0;
                        questionNumber = 1;
                        currentKey = 0;
                        answerAButton.setBackground(getResources().getDrawable(R.drawable.selector_exambtn));
                        answerBButton.setBackground(getResources().getDrawable(R.drawable.selector_exambtn));
                        answerCButton.setBackground(getResources().getDrawable(R.drawable.selector_exambtn));
                        answerDButton.setBackground(getResources().getDrawable(R.drawable.selector_exambtn));
                        getSupportActionBar().setTitle("W:" + wrongCount + "/C:" + correctCount);
                        countMenuItem.setTitle(questionNumber + "/" + askCount);
                        askedKeys.clear();
                        showNextQuestion();
                    }
                }).setPositiveButton("End Test",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // finish runs first, and the interstitial, if loaded, is then
                                // shown from this activity.
                                finish();
                                if (interstitialAd != null)
                                    interstitialAd.show(ExamActivity.this);
                            }
                        }).create();
        alert.show();
    }

    /**
     * Counts down four seconds in one-second ticks, showing the seconds left in questionText and
     * keeping the answer buttons disabled; for example, 2600 ms remaining shows 2. On the tick
     * where secondsLeft reaches 0, it advances and re-enables the buttons. onFinish is empty, so
     * advancing happens only inside onTick.
     */
    void scheduleNextQuestion() {
        new CountDownTimer(4000, 1000) {
            public void onTick(long millisUntilFinished) {
                long secondsLeft = millisUntilFinished / 1000;
                boolean btnEnabled = false;
                if (secondsLeft == 0) {
                    advanceQuestion();
                    btnEnabled = true;
                } else {
                    questionText.setText("Moving on to the next question...\n" + secondsLeft);
                }
                answerAButton.setEnabled(btnEnabled);
                answerBButton.setEnabled(btnEnabled);
                answerCButton.setEnabled(btnEnabled);
                answerDButton.setEnabled(btnEnabled);
            }

            public void onFinish() {
            }
        }.start();
    }

    /**
     * Scores by comparing the tapped button's text with the name at currentKey, so two keys
     * sharing a name count as the same answer. A wrong button turns red, and afterwards the button
     * showing the correct name turns green.
     */
    void checkAnswer(Button answerButton) {
        if (((Pair) questionMap.get(currentKey)).first.equals(answerButton.getText().toString())) {
            correctCount++;
        } else {
            answerButton.setBackgroundColor(getResources().getColor(R.color.red));
            wrongCount++;
        }
        // questionNumber moves ahead before the next question is shown, so advanceQuestion sees
        // the updated number.
        questionNumber++;
        // While answers remain, the next question is scheduled or the skip prompt appears. On the
        // last answer the result dialog opens directly; for example, with askCount 5, the fifth
        // answer makes the sum 5.
        if (correctCount + wrongCount < askCount) {
            if (automaticSwitching)
                scheduleNextQuestion();
            else
                questionText.setText("Skip to next question");
        } else if (correctCount + wrongCount == askCount)
            showResultDialog();
        getSupportActionBar().setTitle("W:" + wrongCount + "/C:" + correctCount);
        String correctAnswerText = ((Pair) questionMap.get(currentKey)).first.toString();
        // Green goes to a button only when it alone shows the correct name. If a distractor has
        // the same text, no button is highlighted.
        if (answerAButton.getText().toString().equals(correctAnswerText) && !answerBButton.getText().toString().equals(correctAnswerText) && !answerCButton.getText().toString().equals(correctAnswerText) && !answerDButton.getText().toString().equals(correctAnswerText))
            answerAButton.setBackgroundColor(getResources().getColor(R.color.green));
        if (!answerAButton.getText().toString().equals(correctAnswerText) && answerBButton.getText().toString().equals(correctAnswerText) && !answerCButton.getText().toString().equals(correctAnswerText) && !answerDButton.getText().toString().equals(correctAnswerText))
            answerBButton.setBackgroundColor(getResources().getColor(R.color.green));
        if (!answerAButton.getText().toString().equals(correctAnswerText) && !answerBButton.getText().toString().equals(correctAnswerText) && answerCButton.getText().toString().equals(correctAnswerText) && !answerDButton.getText().toString().equals(correctAnswerText))
            answerCButton.setBackgroundColor(getResources().getColor(R.color.green));
        if (!answerAButton.getText().toString().equals(correctAnswerText) && !answerBButton.getText().toString().equals(correctAnswerText) && !answerCButton.getText().toString().equals(correctAnswerText) && answerDButton.getText().toString().equals(correctAnswerText))
            answerDButton.setBackgroundColor(getResources().getColor(R.color.green));
    }

    /**
     * Draws random keys until an unasked one turns up; this ends only while unasked keys remain,
     * which the askCount clamp keeps true within a test. The chosen key is placed in recentKeys so
     * that setAnswerChoices can exclude it, and recentKeys is cleared afterwards for the next
     * question.
     */
    void showNextQuestion() {
        int nextKey;
        do {
            nextKey = pickRandomKey();
        } while (askedKeys.contains(nextKey));
        currentKey = nextKey;
        askedKeys.add(nextKey);
        recentKeys.add(nextKey);
        questionImage.setImageResource((Integer) ((Pair) questionMap.get(nextKey)).second);
        setAnswerChoices(nextKey);
        recentKeys.clear();
    }

    /**
     * Opens the result dialog once questionNumber has passed askCount. Otherwise it restores the
     * prompt, shows the next image with fresh choices, resets the button colours and updates the
     * progress item.
     */
    void advanceQuestion() {
        if (askCount < questionNumber) {
            showResultDialog();
        } else {
            questionText.setText("Which of the following words are shown above?");
            showNextQuestion();
            answerAButton.setBackground(getResources().getDrawable(R.drawable.selector_exambtn));
            answerBButton.setBackground(getResources().getDrawable(R.drawable.selector_exambtn));
            answerCButton.setBackground(getResources().getDrawable(R.drawable.selector_exambtn));
            answerDButton.setBackground(getResources().getDrawable(R.drawable.selector_exambtn));
            countMenuItem.setTitle(questionNumber + "/" + askCount);
        }
    }

    /**
     * Places the correct name on a random button, where a roll of 1 to 4 picks A, B, C or D. The
     * parameter correctKey is reused to hold the last distractor, so the final line fills D with a
     * distractor in cases 1 to 3 and with the correct name in case 4. Every case calls
     * pickDistractorKey exactly three times.
     */
    void setAnswerChoices(int correctKey) {
        switch (new Random().nextInt(4) + 1) {
            case 1:
                answerAButton.setText(((Pair) questionMap.get(correctKey)).first.toString());
                correctKey = pickDistractorKey();
                answerBButton.setText(((Pair) questionMap.get(correctKey)).first.toString());
                correctKey = pickDistractorKey();
                answerCButton.setText(((Pair) questionMap.get(correctKey)).first.toString());
                correctKey = pickDistractorKey();
                break;
            case 2:
                answerAButton.setText(((Pair) questionMap.get(pickDistractorKey())).first.toString());
                answerBButton.setText(((Pair) questionMap.get(correctKey)).first.toString());
                correctKey = pickDistractorKey();
                answerCButton.setText(((Pair) questionMap.get(correctKey)).first.toString());
                correctKey = pickDistractorKey();
                break;
            case 3:
                answerAButton.setText(((Pair) questionMap.get(pickDistractorKey())).first.toString());
                answerBButton.setText(((Pair) questionMap.get(pickDistractorKey())).first.toString());
                answerCButton.setText(((Pair) questionMap.get(correctKey)).first.toString());
                correctKey = pickDistractorKey();
                break;
            case 4:
                answerAButton.setText(((Pair) questionMap.get(pickDistractorKey())).first.toString());
                answerBButton.setText(((Pair) questionMap.get(pickDistractorKey())).first.toString());
                answerCButton.setText(((Pair) questionMap.get(pickDistractorKey())).first.toString());
                break;
        }
        answerDButton.setText(((Pair) questionMap.get(correctKey)).first.toString());
    }

    /**
     * Picks a uniformly random key by indexing into an array copy of the key set; the keys are
     * Integers, so toString followed by parseInt gives back the same value. It throws on an empty
     * questionMap, because nextInt(0) is illegal.
     */
    int pickRandomKey() {
        Random rand = new Random();
        int keyIndex = rand.nextInt(questionMap.size());
        return Integer.parseInt(questionMap.keySet().toArray()[keyIndex].toString());
    }

    /**
     * Returns a key that is not in recentKeys and adds it there; recentKeys.get(0) is the correct
     * key placed by showNextQuestion. The random retry loop ends only when it draws a key outside
     * recentKeys, so the map needs at least four keys to supply three distractors.
     */
    int pickDistractorKey() {
        Random rand = new Random();
        int keyIndex = rand.nextInt(questionMap.size());
        int nextKey = Integer.parseInt(questionMap.keySet().toArray()[keyIndex].toString());
        String answerName = ((Pair) questionMap.get(recentKeys.get(0))).first.toString();
        while (recentKeys.contains(nextKey)) {
            keyIndex = rand.nextInt(questionMap.size());
            nextKey = Integer.parseInt(questionMap.keySet().toArray()[keyIndex].toString());
        }
        int desiredKey = -1;
        // At difficulty 3 a look-alike is preferred: the first unused entry in the map's iteration
        // order whose name starts with the same two characters as the correct name replaces the
        // random pick. For example, for a correct name starting with ab, any unused name starting
        // with ab wins. Level 3 names have at least six characters, so substring(0, 2) stays in
        // range.
        if (difficultyLevel == 3)
            for (Map.Entry<Integer, Pair<String, Integer>> entry : (Iterable<Map.Entry<Integer, Pair<String, Integer>>>) questionMap.entrySet()) {
                if (!recentKeys.contains(entry.getKey()) && entry.getValue().first.startsWith(answerName.substring(0, 2))) {
                    desiredKey = entry.getKey();
                    break;
                }
            }
        // Only the returned key is recorded, so a random pick that was set aside for a look-alike
        // remains available for later picks.
        if (desiredKey != -1) {
            recentKeys.add(desiredKey);
            return desiredKey;
        }
        recentKeys.add(nextKey);
        return nextKey;
    }
}
