/*
 * Runs a multiple-choice quiz: each round shows an image from exam_images and puts the matching
 * entry of exam_names on one of four buttons, with three other distinct names on the rest. A click
 * is graded by comparing the button text to names[currentAskIndex], and the score goes into the
 * action bar title. After askCount answers the totals are passed to db.ExamAdd and a dialog offers
 * a restart or an exit. isAsk keeps the indexes already asked in the current test so no image
 * repeats, while isWrongAnswer holds only the indexes used during one round.
 */
package com.zalvorio.quranlearning;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Random;

public class ExamActivity extends AppCompatActivity{
    TypedArray imgs ;
    String[] names;
    Button exam_Abtn, exam_Bbtn, exam_Cbtn, exam_Dbtn;
    ImageView exam_img;
    int trueValue, wrongValue;
    DatabaseClass db;
    /**
     * Indexes asked in the current test; cleared only when a new test starts from the result
     * dialog.
     */
    ArrayList<Integer> isAsk=new ArrayList<>();
    ArrayList<Integer> isWrongAnswer=new ArrayList<>();
    /**
     * currentAskCountValue is the 1-based number of the question on screen; currentAskIndex is its
     * position in both names and imgs, so the two arrays must stay parallel.
     */
    int askCount=25,currentAskCountValue=1,currentAskIndex;
    private Menu menu;
    MenuItem action_askcount;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        db=new DatabaseClass(getApplicationContext());
        names=getResources().getStringArray(R.array.exam_names);
        imgs=getResources().obtainTypedArray(R.array.exam_images);
        exam_Abtn=(Button)findViewById(R.id.exam_Abtn);
        exam_Bbtn=(Button)findViewById(R.id.exam_Bbtn);
        exam_Cbtn=(Button)findViewById(R.id.exam_Cbtn);
        exam_Dbtn=(Button)findViewById(R.id.exam_Dbtn);
        exam_img=(ImageView)findViewById(R.id.exam_img);
        exam_Abtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               AskControl(exam_Abtn);
            }
        });
        exam_Bbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AskControl(exam_Bbtn);
            }
        });
        exam_Cbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AskControl(exam_Cbtn);
            }
        });
        exam_Dbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AskControl(exam_Dbtn);
            }
        });
        getSupportActionBar().setTitle("W:"+wrongValue+"/T:"+trueValue);
        LoadAsk();
    }
    void AskControl(Button btn)
    {
        // An answer is judged by its text alone, not by which button was pressed.
        if(names[currentAskIndex].equals(btn.getText().toString())) {
            trueValue++;
        }
        else {
            wrongValue++;
        }
        currentAskCountValue++;
        getSupportActionBar().setTitle("W:"+wrongValue+"/T:"+trueValue);
        // The counter rises before this check, so the test ends on the 25th answer: that answer
        // moves the counter from 25 to 26, and 25 < 26 holds.
        if(askCount<currentAskCountValue)
        {
           AlertResult();
        }
        else {
            LoadAsk();
            // menu is stored by onCreateOptionsMenu, and this lookup also sets the item that the
            // restart button in the result dialog updates.
            action_askcount = menu.findItem(R.id.action_askcount);
            action_askcount.setTitle(currentAskCountValue + "/" + askCount);
        }
    }
    private void AlertResult()
    {
        // Records the finished test as an "Exercise" entry before the dialog appears. The dialog
        // cannot be cancelled, so the user must restart or leave, and the congratulation title
        // appears only when all askCount answers were right.
        db.ExamAdd("Exercise",wrongValue,trueValue);
        AlertDialog alert=new AlertDialog.Builder(this).setTitle(
                trueValue==askCount?"Congratulations!\nYou answered all the questions correctly.":"End Test.")
                .setMessage("The test results are::\nTrue Count:"+trueValue+"\nWrong Number:"+wrongValue)
                .setCancelable(false)
                .setNegativeButton("Start a New Test", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Restart puts every counter back to its starting value and empties isAsk,
                        // so any image may be asked again.
                        trueValue=0;
                        wrongValue=0;
                        currentAskCountValue=1;
                        currentAskIndex=0;
                        getSupportActionBar().setTitle("W:"+wrongValue+"/T:"+trueValue);
                        action_askcount.setTitle(currentAskCountValue + "/" + askCount);
                        isAsk.clear();
                        LoadAsk();
                    }

                })
                .setPositiveButton("End Test", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create();
        alert.show();
    }
    int RandomAsk()
    {
        Random r = new Random();
        // The arithmetic reduces to nextInt(names.length), an index from 0 to length - 1; with 10
        // names it yields 0 to 9.
        int i1 = r.nextInt(names.length - 1 - 0 + 1) + 0;
        return i1;
    }
    int RandomWrongAnswer()
    {
        Random r = new Random();
        int i1 = r.nextInt(names.length - 1 - 0 + 1) + 0;
        // Draws again until the index is not in isWrongAnswer. That list already holds the correct
        // answer, so the three wrong choices differ from it and from each other.
        if(isWrongAnswer.contains(i1))
            return RandomWrongAnswer();

        isWrongAnswer.add(i1);

        return i1;
    }
    void RandomAnswer(int indexAsk)
    {
        Random r = new Random();
        // 1 to 4 picks the button that gets the correct name; for example, 3 puts it on C and
        // fills A, B and D with wrong ones.
        int i = r.nextInt(4) + 1;
        switch (i)
        {
            case 1:
                exam_Abtn.setText(names[indexAsk]);
                exam_Bbtn.setText(names[RandomWrongAnswer()]);
                exam_Cbtn.setText(names[RandomWrongAnswer()]);
                exam_Dbtn.setText(names[RandomWrongAnswer()]);
                break;
            case 2:
                exam_Abtn.setText(names[RandomWrongAnswer()]);
                exam_Bbtn.setText(names[indexAsk]);
                exam_Cbtn.setText(names[RandomWrongAnswer()]);
                exam_Dbtn.setText(names[RandomWrongAnswer()]);
                break;
            case 3:
                exam_Abtn.setText(names[RandomWrongAnswer()]);
                exam_Bbtn.setText(names[RandomWrongAnswer()]);
                exam_Cbtn.setText(names[indexAsk]);
                exam_Dbtn.setText(names[RandomWrongAnswer()]);
                break;
            case 4:
                exam_Abtn.setText(names[RandomWrongAnswer()]);
                exam_Bbtn.setText(names[RandomWrongAnswer()]);
                exam_Cbtn.setText(names[RandomWrongAnswer()]);
                exam_Dbtn.setText(names[indexAsk]);
                break;
        }
    }
    void LoadAsk()
    {
        int indexAsk=RandomAsk();
        // Draws again until it finds an index not yet asked in this test.
        while (isAsk.contains(indexAsk))
            indexAsk=RandomAsk();
        currentAskIndex=indexAsk;
        isAsk.add(indexAsk);
        // Seeding isWrongAnswer with the correct index keeps it out of the wrong choices, and
        // clearing the list afterwards gives the next round a fresh pool.
        isWrongAnswer.add(indexAsk);
        // -1 is the fallback returned when the array entry is not a resource.
        exam_img.setImageResource(imgs.getResourceId(indexAsk, -1));
        RandomAnswer(indexAsk);
        isWrongAnswer.clear();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.exam_menu, menu);
        // Stored so AskControl can update the question counter item.
        this.menu = menu;
        return true;
    }
    @Override
    protected void onDestroy() {
        // Releases the TypedArray obtained in onCreate.
        imgs.recycle();
        super.onDestroy();
    }
}
