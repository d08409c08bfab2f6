/*
 * Runs a listening quiz in which each entry pairs a sound resource with an image resource. A
 * random entry not yet asked has its sound played, and four image buttons offer its picture plus
 * three others. onCreate fills questions, wires the buttons and asks the first question;
 * checkAnswer scores a pick, and the question label then becomes a skip link that skipToNext
 * follows to nextQuestion. The label text also acts as state: while it reads "Skip to next
 * question" the option buttons ignore taps. When every entry has been answered, showResultDialog
 * stores the score and either restarts the quiz or closes the screen.
 */
package com.zalvorio.quranlearning.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zalvorio.quranlearning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AudioExamActivity extends AppCompatActivity {

    /**
     * Keys already asked in this test; cleared only when a new test starts, so no entry repeats
     * within one test.
     */
    ArrayList usedQuestions=new ArrayList();
    /**
     * Keys already placed on the buttons for the current question, starting with its own key, so
     * the three other pictures differ from the answer and from each other; emptied after each
     * question.
     */
    ArrayList usedOptions=new ArrayList();
    /**
     * Integer keys from 0 to size minus one, each mapped to a Pair whose first is the sound
     * resource and whose second is the image resource; the image id also becomes each button's tag
     * for scoring.
     */
    HashMap questions = new HashMap();

    /**
     * questionCount is the 1-based number of the question on show, one more than the answers
     * given; after three answers it is 4.
     */
    int currentQuestion,questionCount=1,correctCount,wrongCount;
    int totalQuestions;
    /**
     * This first player is released by the first playSound call and replaced each time a sound
     * plays.
     */
    MediaPlayer player=new MediaPlayer();
    TextView soundText,questionText;
    ImageButton optionA,optionB,optionC,optionD;
    /**
     * Set only in onCreateOptionsMenu; the methods that retitle it run on user taps, after the
     * menu has been built.
     */
    MenuItem askCountItem;
    /**
     * -1 means no question is loaded yet, which keeps the replay tap from playing anything.
     */
    int soundResId =-1;//Default value
    LearningDatabaseHelper history;
    private InterstitialAd interstitialAd;
    /**
     * Requests an interstitial in the background; the callback stores it when ready or sets the
     * field to null on failure, and End Test shows it only if it is present.
     */
    private void loadInterstitialAd(){
        String adUnitId="YOUR_INTERSTITIAL_AD_UNIT_ID";
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build(); //For interstital ad we need a new ad request

        InterstitialAd.load(this, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad)
            {
                setInterstitial(ad);
            }
            public void setInterstitial(InterstitialAd ad)
            {
                interstitialAd=ad;
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {
                interstitialAd=null;
            }
        });
    }
    /**
     * Saves this run's counts to history, then shows a dialog that cannot be cancelled, so the
     * user must choose between restarting and leaving.
     */
    private void showResultDialog(){
        history.addExam("Audio Exercise", wrongCount, correctCount);
        String title;
        title="Congratulations!\nYou answered all the questions correctly.";
        // The congratulation title needs zero wrong answers and at least one answer, since
        // questionCount stays 1 until checkAnswer runs.
        if(wrongCount!=0||questionCount<=1)
            title="End Test.";

        AlertDialog dialog=new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage("The test results are:\nCorrect Count:" + correctCount +"\nWrong Number:"+wrongCount)
                .setCancelable(false)
                .setNegativeButton("Start a New Test", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Restart returns every counter to its starting value, clears the
                        // highlight on all four buttons and empties usedQuestions, then
                        // nextQuestion asks a fresh random question.
                        correctCount=wrongCount=0;
                        questionCount=1;
                        currentQuestion=0;
                        soundResId=-1;
                        optionA.setBackground(getResources().getDrawable(R.drawable.selector_audioexambtn));
                        optionB.setBackground(getResources().getDrawable(R.drawable.selector_audioexambtn));
                        optionC.setBackground(getResources().getDrawable(R.drawable.selector_audioexambtn));
                        optionD.setBackground(getResources().getDrawable(R.drawable.selector_audioexambtn));
                        getSupportActionBar().setSubtitle("W:"+wrongCount+"/C:"+correctCount);
                        askCountItem.setTitle(String.valueOf(questionCount));//For update ask question number
                        usedQuestions.clear();
                        nextQuestion();
                    }
                })
                .setPositiveButton("End Test", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finish() only requests the close and does not return early, so the
                        // loaded ad is still shown from this activity afterwards.
                        finish();
                        if (interstitialAd !=null)
                            interstitialAd.show(AudioExamActivity.this);
                    }
                })
                .create();
        dialog.show();
    }
    /**
     * Releases the previous player before creating one for soundId, so only one sound plays at a
     * time and the old player's resources are freed.
     */
    void playSound(int soundId){
        player.release();
        player=MediaPlayer.create(this,soundId);
        player.start();
    }
    /**
     * Compares the tapped button's tag, an image resource id, with the current entry's image id
     * and scores the answer. It then marks the tapped button with wrong_bg when the answer is
     * wrong, and marks the right button with correct_bg.
     */
    void checkAnswer(final ImageButton selectedBtn){
        Integer selectedBtnTag = (Integer) selectedBtn.getTag();
        if(((Pair)questions.get(currentQuestion)).second.equals(selectedBtnTag)){
            correctCount++;
        } else {
            selectedBtn.setBackground(getResources().getDrawable(R.drawable.wrong_bg));
            wrongCount++;
        }
        questionCount++;
        // While answers are fewer than totalQuestions, the label becomes the skip link; the last
        // answer opens the result dialog instead. With 10 entries, the tenth answer makes the sum
        // 10.
        if(correctCount+wrongCount<totalQuestions){
            questionText.setText("Skip to next question");//Change Text
        }else if(correctCount+wrongCount==totalQuestions) {
            showResultDialog();
        }
        getSupportActionBar().setSubtitle("W:"+wrongCount+"/C:"+correctCount);
        int correctAns=(Integer)((Pair) questions.get(currentQuestion)).second;

        // A button is marked correct only when it alone carries the correct id; if two buttons
        // shared that image id, none would be marked.
        if((Integer)optionA.getTag()==correctAns&&(Integer)optionB.getTag()!=correctAns&&(Integer)optionC.getTag()!=correctAns&&(Integer)optionD.getTag()!=correctAns){
            optionA.setBackground(getResources().getDrawable(R.drawable.correct_bg));
        }
        if((Integer)optionA.getTag()!=correctAns&&(Integer)optionB.getTag()==correctAns&&(Integer)optionC.getTag()!=correctAns&&(Integer)optionD.getTag()!=correctAns) {
            optionB.setBackground(getResources().getDrawable(R.drawable.correct_bg));
        }
        if((Integer)optionA.getTag()!=correctAns&&(Integer)optionB.getTag()!=correctAns&&(Integer)optionC.getTag()==correctAns&&(Integer)optionD.getTag()!=correctAns) {
            optionC.setBackground(getResources().getDrawable(R.drawable.correct_bg));
        }
        if((Integer)optionA.getTag()!=correctAns&&(Integer)optionB.getTag()!=correctAns&&(Integer)optionC.getTag()!=correctAns&&(Integer)optionD.getTag()==correctAns) {
            optionD.setBackground(getResources().getDrawable(R.drawable.correct_bg));
        }
    }
    /**
     * Draws random keys until one is not in usedQuestions; with n entries and k already used, each
     * draw finds a fresh key with chance (n-k)/n. The key is also put in usedOptions so
     * setupOptions cannot reuse it as a wrong choice, and usedOptions is emptied only after all
     * four buttons are filled.
     */
    void nextQuestion(){
        int questionKey;
        do{//Find unused question number
            questionKey=randomQuestionKey();
        }while (usedQuestions.contains(questionKey));
        currentQuestion =questionKey;
        usedQuestions.add(questionKey);
        usedOptions.add(questionKey);
        // Kept in soundResId so that tapping the sound text can replay it.
        soundResId =(int)((Pair) questions.get(questionKey)).first;
        playSound(soundResId);
        setupOptions(questionKey);
        usedOptions.clear();
    }
    /**
     * Resets the label to the question prompt and clears all button highlights, then shows the
     * next question and updates the number in the menu.
     */
    void skipToNext(){
        if(totalQuestions<questionCount){
            showResultDialog();
        }else {
            questionText.setText("Which of the following is the spelling of the expression you heard pronounced?");
            nextQuestion();
            optionA.setBackground(getResources().getDrawable(R.drawable.selector_audioexambtn));
            optionB.setBackground(getResources().getDrawable(R.drawable.selector_audioexambtn));
            optionC.setBackground(getResources().getDrawable(R.drawable.selector_audioexambtn));
            optionD.setBackground(getResources().getDrawable(R.drawable.selector_audioexambtn));
            askCountItem.setTitle(String.valueOf(questionCount));//For update ask question number
        }
    }
    /**
     * correctAns is the current question's key. A random location from 1 to 4 receives the correct
     * image, and the other three buttons get images of keys from randomUnusedKey; location 3, for
     * example, puts the answer on C. Every tag holds its button's image id for checkAnswer. At
     * least four entries are needed, because randomUnusedKey keeps drawing until it finds a key
     * not in usedOptions.
     */
    void setupOptions(int correctAns){
        int location = new Random().nextInt(4) + 1;
        switch (location){
            case 1:
                optionA.setImageResource((int)((Pair) questions.get(correctAns)).second);
                optionA.setTag(((Pair) questions.get(correctAns)).second);//Store id of correct pic on tag
                int randomAns1=randomUnusedKey();//Find pic
                optionB.setImageResource((int)((Pair) questions.get(randomAns1)).second);
                optionB.setTag(((Pair) questions.get(randomAns1)).second);
                int randomAns2=randomUnusedKey();
                optionC.setImageResource((int)((Pair) questions.get(randomAns2)).second);
                optionC.setTag(((Pair) questions.get(randomAns2)).second);
                randomAns2=randomUnusedKey();
                optionD.setImageResource((int)((Pair) questions.get(randomAns2)).second);
                optionD.setTag(((Pair) questions.get(randomAns2)).second);
                break;
            case 2:
                int randomAns0=randomUnusedKey();
                optionA.setImageResource((int)((Pair) questions.get(randomAns0)).second);
                optionA.setTag(((Pair) questions.get(randomAns0)).second);
                optionB.setImageResource((int)((Pair) questions.get(correctAns)).second);
                optionB.setTag(((Pair) questions.get(correctAns)).second);
                randomAns0=randomUnusedKey();
                optionC.setImageResource((int)((Pair) questions.get(randomAns0)).second);
                optionC.setTag(((Pair) questions.get(randomAns0)).second);
                randomAns0=randomUnusedKey();
                optionD.setImageResource((int)((Pair) questions.get(randomAns0)).second);
                optionD.setTag(((Pair) questions.get(randomAns0)).second);
                break;
            case 3:
                int rnd=randomUnusedKey();
                optionA.setImageResource((int)((Pair) questions.get(rnd)).second);
                optionA.setTag(((Pair) questions.get(rnd)).second);
                rnd=randomUnusedKey();
                optionB.setImageResource((int)((Pair) questions.get(rnd)).second);
                optionB.setTag(((Pair) questions.get(rnd)).second);
                optionC.setImageResource((int)((Pair) questions.get(correctAns)).second);
                optionC.setTag(((Pair) questions.get(correctAns)).second);
                rnd=randomUnusedKey();
                optionD.setImageResource((int)((Pair) questions.get(rnd)).second);
                optionD.setTag(((Pair) questions.get(rnd)).second);
                break;
            case 4:
                int rndAns=randomUnusedKey();
                optionA.setImageResource((int)((Pair) questions.get(rndAns)).second);
                optionA.setTag(((Pair) questions.get(rndAns)).second);
                rndAns=randomUnusedKey();
                optionB.setImageResource((int)((Pair) questions.get(rndAns)).second);
                optionB.setTag(((Pair) questions.get(rndAns)).second);
                rndAns=randomUnusedKey();
                optionC.setImageResource((int)((Pair) questions.get(rndAns)).second);
                optionC.setTag(((Pair) questions.get(rndAns)).second);
                optionD.setImageResource((int)((Pair) questions.get(correctAns)).second);
                optionD.setTag(((Pair) questions.get(correctAns)).second);

                break;
        }

    }
    /**
     * Picks a random index into the key set and parses that key back to an int; the keys are the
     * Integers 0 to size minus one put in by onCreate.
     */
    int randomQuestionKey(){
        Random random=new Random();
        int randomIndex=random.nextInt(questions.size());
        return Integer.parseInt(questions.keySet().toArray()[randomIndex].toString());
    }
    /**
     * Uses the same draw as randomQuestionKey, repeated while the key is in usedOptions; the key
     * found is added there so later calls for the same question skip it.
     */
    int randomUnusedKey(){
        //not include in the used Key
        Random random=new Random();
        int randomIndex=random.nextInt(questions.size());
        int unusedQuestion=Integer.parseInt(questions.keySet().toArray()[randomIndex].toString());

        while (usedOptions.contains(unusedQuestion)) {//If this exists in usedQuestion Array

            randomIndex = random.nextInt(questions.size());//generate another random number
            unusedQuestion = Integer.parseInt(questions.keySet().toArray()[randomIndex].toString());

        }
        usedOptions.add(unusedQuestion);
        return unusedQuestion;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_exam);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.getSupportActionBar().setTitle("Audio Exercises");
        history = new LearningDatabaseHelper(getApplicationContext());
        Intent intent=getIntent();
        Integer[] imagesArr=null,soundsArr=null;
        // Extras "imgsArr" and "soundsArr" supply the entries; when either is missing, the
        // resource arrays are used instead.
        if(intent!=null&&intent.getExtras()!=null){ //for taking custom intent bundle values
            Bundle b=intent.getExtras();
            imagesArr=(Integer[])b.get("imgsArr");
            soundsArr=(Integer[])b.get("soundsArr");
        }
        if(imagesArr!=null&&soundsArr!=null) {//if there is intent images and sounds Arrays
            // Entry i pairs soundsArr[i] with imagesArr[i], so soundsArr must be at least as long
            // as imagesArr.
            for (int i = 0; i < imagesArr.length; i++) {
                questions.put(i, new Pair(soundsArr[i], imagesArr[i]));//Add id's of sound and images
            }

        } else {
            TypedArray images=null,sounds=null;//default values
            images = getResources().obtainTypedArray(R.array.audio_exam_images);
            sounds = getResources().obtainTypedArray(R.array.audio_exam_sounds);
            // getResourceId yields -1 for an item that is not a resource; both TypedArrays are
            // recycled once they have been read.
            for(int i=0;i<images.length();i++){
                questions.put(i, new Pair(sounds.getResourceId(i, -1), images.getResourceId(i, -1)));//Add id's of sound and images
            }
            images.recycle();
            sounds.recycle();

        }

        // totalQuestions equals the number of entries, so one test asks each entry once.
        totalQuestions=questions.size();
        optionA=findViewById(R.id.exam_Abtn);
        optionB=findViewById(R.id.exam_Bbtn);
        optionC=findViewById(R.id.exam_Cbtn);
        optionD=findViewById(R.id.exam_Dbtn);
        soundText=findViewById(R.id.exam_soundTxt);
        questionText=findViewById(R.id.exam_questionTxt);

        soundText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replays only when nothing is playing and a question has set soundResId.
                if(player!=null&&!player.isPlaying()&&soundResId!=-1){
                    playSound(soundResId);//Sound text click
                }
            }
        });
        questionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label works as a skip link only after an answer has switched its text.
                if(questionText.getText().equals("Skip to next question")) {
                    skipToNext();
                }
            }
        });
        optionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps after an answer until the next question resets the label, so one
                // question cannot be scored twice.
                if(!questionText.getText().equals("Skip to next question"))
                    checkAnswer(optionA);
            }
        });
        optionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!questionText.getText().equals("Skip to next question"))
                    checkAnswer(optionB);
            }
        });
        optionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!questionText.getText().equals("Skip to next question"))
                    checkAnswer(optionC);
            }
        });
        optionD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!questionText.getText().equals("Skip to next question"))
                    checkAnswer(optionD);
            }
        });
        getSupportActionBar().setSubtitle("W:"+wrongCount+"/C:"+correctCount);
        // The first question is asked before the menu is built, so askCountItem takes its starting
        // number in onCreateOptionsMenu.
        nextQuestion();
        loadInterstitialAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.exam_menu,menu);
        askCountItem=menu.findItem(R.id.action_askcount);
        askCountItem.setTitle(String.valueOf(questionCount));
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The home button closes the screen without recording the unfinished test; history is
        // written only in showResultDialog.
        if(item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onDestroy() {
        // Frees the last question's player, which no later question releases.
        player.release();
        super.onDestroy();
    }
}
