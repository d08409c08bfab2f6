/*
 * Shows the juz names in a searchable list, with a card to resume the most recent reading and a
 * banner ad. Reading progress comes from LearningDatabaseHelper as one '#'-separated string, which
 * updateContinueCard parses each time the screen resumes. A broadcast receiver registered in
 * onCreate and unregistered in onDestroy hides the ad container whenever no network is connected.
 * The menu filters the list through the adapter and, after confirmation, clears the reading
 * history.
 */
package com.zalvorio.quranlearning.Activities;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quran.adapter.JuzListAdapter;

import com.zalvorio.quranlearning.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class CuzListActivity extends AppCompatActivity {
    RecyclerView recyclerView;

    CardView continueCard;
    TextView infoText,continueText;
    /**
     * Copied from the cuzler string array into an ArrayList and given to the adapter; the same
     * list is passed again after history is cleared.
     */
    List juzNames;
    JuzListAdapter adapter;
    LearningDatabaseHelper history;
    private SearchView searchView;
    private AdView adView;//Adview banner
    LinearLayout adContainer;
    private ConnectivityReceiver networkReceiver;//For constant activity for network
    /**
     * An empty latest entry hides the card. Otherwise the string splits on '#' into title, juz
     * number, zero-based page and date: "T#3#4#D" shows "3.Juz 5.Page Date: D", and tapping
     * continue opens KuraniKerimActivity on juz 3 with title T.
     */
    private void updateContinueCard(){
        if(history.getLatestCuz().isEmpty()){
            continueCard.setVisibility(View.GONE);
        } else {
            continueCard.setVisibility(View.VISIBLE);
            String[] latestHistory=history.getLatestCuz().split("#");
            final String cuzTitle=latestHistory[0];//Name of juz
            final String cuzNumber=latestHistory[1];//Juz number
            String pageNumber=String.valueOf(Integer.parseInt(latestHistory[2])+1);//Page number
            String date=latestHistory[3];//Date
            String showInfo=String.format("%s.Juz %s.Page Date: %s",cuzNumber,pageNumber,date);
            infoText.setText(showInfo);

            // The listener is set again on every refresh so it captures the current title and
            // number.
            continueText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent myIntent=new Intent(CuzListActivity.this,KuraniKerimActivity.class);
                    myIntent.putExtra("cuzNumber",Integer.parseInt(cuzNumber));
                    myIntent.putExtra("cuzTitle",cuzTitle);
                    startActivity(myIntent);
                }
            });
        }
    }
    @Override
    public void onBackPressed() {
        // Unless searchView.isIconified() holds, back only iconifies the search view and the screen stays
        // open.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
        } else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cuz_list);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        continueCard=findViewById(R.id.cuz_cardView);
        infoText=findViewById(R.id.cuz_infoTxt);
        continueText=findViewById(R.id.cuz_continueTxt);
        recyclerView = findViewById(R.id.cuz_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter=new JuzListAdapter();
        recyclerView.setAdapter(adapter);

        history=new LearningDatabaseHelper(getApplicationContext());
        setTitle("Read the Quran");
//Addviews
        IntentFilter intentFilter=new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");//filter class
        networkReceiver=new ConnectivityReceiver();//if there is any change , doing this class
        registerReceiver(networkReceiver,intentFilter);//Extend the Context

        // The banner is built in code and placed in the cuz_adLay container, which the receiver
        // shows or hides.
        adView=new AdView(this);//Add ad
        adView.setAdSize(AdSize.BANNER);//standart banner
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");//banner id
        adContainer=findViewById(R.id.cuz_adLay);//add ad on specific layout
        adContainer.addView(adView);
        AdRequest adRequest=new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();//Build ad request with template keyword
        adView.loadAd(adRequest);//Load ad part

        this.juzNames = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.cuzler)));
        adapter.setItems(this,juzNames);//Send items
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cuz_menu,menu);
        SearchManager searchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
        // searchView is assigned here, and onBackPressed depends on it being set.
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) { //get text

            adapter.getFilter().filter(s);//search list

            return false;
        }

        @Override
        public boolean onQueryTextChange(String s) {//get text
            adapter.getFilter().filter(s);//search list
            return false;
        }
    });
        return true;
    }
    @Override
    public void onDestroy(){
        if(adView!=null){ //not null
            adView.destroy();//for terminate Adview
        }
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The search item's own action view takes its input, so the click is only consumed here.
        if (id == R.id.action_search) {
            return true;
        } else if (id == R.id.cuzmenu_deleteAction) {
            // On Yes, the history is cleared, the list is passed to the adapter again and redrawn,
            // and the continue card is evaluated again.
            new AlertDialog.Builder(this)
                    .setTitle("Warning")
                    .setMessage("Are you sure you want to delete your reading history?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            history.clearCuz();
                            adapter.setItems(CuzListActivity.this,juzNames);//update list with delete one
                            adapter.notifyDataSetChanged();
                            dialog.dismiss();
                            updateContinueCard();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onPause() {
        if (adView != null) {//Not null
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resume redraws the rows and rereads the latest entry, so reading done on another screen
        // appears here.
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        adapter.notifyDataSetChanged();//Notify update elements
        updateContinueCard();
    }
    /**
     * An inner class, so it can reach adContainer; wasConnected persists between broadcasts.
     */
    public class ConnectivityReceiver extends BroadcastReceiver
    { //Controlling Internet connection. If there is no internet Adview should be invisble
        boolean wasConnected=false;
        /**
         * Returns true if any reported network is CONNECTED. "Net_connect!" is logged only on the
         * first connected check after a disconnect, and later checks stop scanning at the first
         * connected network. When none is connected, it shows a toast and resets wasConnected to
         * false.
         */
        public boolean checkConnection(Context context){
            boolean connected=false;
            ConnectivityManager connectivityManager=(ConnectivityManager)context.getSystemService(CONNECTIVITY_SERVICE);//Get system service
            if(connectivityManager!=null){
                NetworkInfo[] infos =connectivityManager.getAllNetworkInfo();
                if(infos!=null)
                {
                    for(int i=0;i<infos.length;i++)
                    {
                        if(infos[i].getState()==NetworkInfo.State.CONNECTED)
                        {
                            connected=true;
                            if(wasConnected==false)
                            {
                                wasConnected=connected;
                                Log.v("RECEIVER_NETWORK","Net_connect!");
                            }
                            else break;
                        }
                    }
                }
            }
            if(connected==false)
            {
                Toast.makeText(getApplicationContext(),"You are not connected to the Internet!",Toast.LENGTH_LONG).show();
                connected=false;
                wasConnected=connected;
                Log.v("RECEIVER_NETWORK","net_lost!");
            }
            return connected;

        }

        @Override
        public void onReceive(Context context,Intent intent){
            if(checkConnection(context)){
                adContainer.setVisibility(View.VISIBLE);//Load AdView
            }else {
                adContainer.setVisibility(View.GONE);//Erease AdView
            }

        }
    }
}
