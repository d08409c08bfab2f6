/*
 * Lists all dhikr records from LearningDatabaseHelper, lets the user add one through a dialog, and
 * opens ZikirDetailActivity for a tapped row, passing its id and name. The list is rebuilt from
 * the database in onResume, so edits, resets and deletes made on the detail screen show on return.
 * A banner ad sits in a layout whose visibility a connectivity BroadcastReceiver switches. The
 * receiver is registered in onCreate and unregistered in onDestroy, and the ad view is paused,
 * resumed and destroyed along with the activity.
 */
package com.zalvorio.quranlearning.Activities;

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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zalvorio.quranlearning.R;

import app.quran.adapter.ZikirCountAdapter;
import model.ZikirRecord;

import java.util.ArrayList;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdSize;

public class ZikirmatikActivity extends AppCompatActivity {
    ListView listView;
    /**
     * Holds the rows read from the database in list order, so an item-click position indexes the
     * matching record.
     */
    ArrayList<ZikirRecord> zikirList;
    LinearLayout adLayout;
    ZikirCountAdapter adapter;
    private AdView adView;
    private NetworkReceiver networkReceiver;

    LearningDatabaseHelper database;
    final Context context = this;

    /**
     * Builds a new list and a new adapter on every call rather than updating the old ones. The
     * hint toast shows only when there are exactly 11 records.
     */
    void loadZikirList() {
        zikirList = database.getZikirs();
        if(zikirList.size() == 11) Toast.makeText(getApplicationContext(), "Press the + button to add a new dhikr.", Toast.LENGTH_LONG).show();

        listView = findViewById(R.id.zikirmatik_listView);
        adapter = new ZikirCountAdapter(getApplicationContext(), R.layout.zikirlist_item, zikirList);
        listView.setAdapter(adapter);
    }

    void showAddDialog() {
        View promptView = LayoutInflater.from(context).inflate(R.layout.zikiradd_dialog, null);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptView);

        final EditText nameInput = promptView.findViewById(R.id.zikiradd_itemname);
        final EditText contentInput = promptView.findViewById(R.id.zikiradd_itemcontent);
        final EditText meanInput = promptView.findViewById(R.id.zikiradd_itemMean);
        final EditText countInput = promptView.findViewById(R.id.zikiradd_itemcount);

        // The button's own click below calls this, so the dialog stays open while a field is wrong.
        final DialogInterface.OnClickListener addListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //Yapılması gerekn işlemleri yapıyoruz
                        if(!nameInput.getText().toString().equals("")) {
                            if(!countInput.getText().toString().equals("")) {
                                    // A new record starts with a current value of 0.
                                    database.addZikir(nameInput.getText().toString(), contentInput.getText().toString(), meanInput.getText().toString(), Integer.parseInt(countInput.getText().toString()),0, 1);
                                    // Clears the old list before loadZikirList swaps in a freshly
                                    // read one.
                                    zikirList.clear();
                                    loadZikirList();
                                    dialog.dismiss();
                            } else countInput.setError("Required space!");
                        } else nameInput.setError("Required space!");
                    }
                };
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Add", addListener)
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
        // Overriding the shown button's click keeps the dialog open while a required field is
        // empty; this must come after show, since the button exists only then.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> addListener.onClick(alertDialog, DialogInterface.BUTTON_POSITIVE));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_zikirmatik);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTitle("Dhikr List");

        database = new LearningDatabaseHelper(getApplicationContext());

        //İnternet bağlantısını dinleyen blog receiver. Eğer bağlantı kopması olursa buna göre reklam layout visibility gone yapılıyor ve tekrar geldiğinde ise visible.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        // Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
        // the activity.
        this.registerReceiver(networkReceiver, filter);

        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");

        adLayout = findViewById(R.id.zikirmatik_adLay);
        // The ad view is added to adLayout, so hiding that layout hides the ad.
        adLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Bu aktivite için Options Menu'yu oluşturmak
        getMenuInflater().inflate(R.menu.zikirlist_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // The ad view is destroyed before the activity goes.
        if (adView != null) {
            adView.destroy();
        }
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menünün aksiyonlarını declare ediyoruz
        switch (item.getItemId()) {
            case R.id.zikirlist_addAction:
                //Zikir ekle
                showAddDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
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
        // Must run before the click listener is set, because it assigns listView; it also reloads
        // records changed on the detail screen.
        loadZikirList();
        if (adView != null) {
            adView.resume();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //Listview'daki zikirlere tıklandığında çağrılıyor ve zikirin detaylı bilgisini gösteren ekranı açıyor
                Intent intent = new Intent(getApplicationContext(), ZikirDetailActivity.class);
                // The id and name are both required by ZikirDetailActivity before it sets zikirId.
                intent.putExtra("zikir_id", zikirList.get(i).getId());
                intent.putExtra("zikir_name", zikirList.get(i).getName());
                startActivity(intent);
            }
        });
    }

    public class NetworkReceiver extends BroadcastReceiver {
        /**
         * Remembers the last state only so that "Net_connect!" is logged once per change to
         * connected; the lost message is logged on every disconnected check.
         */
        boolean connected = false;
        public boolean isNetworkConnected(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                // Returns true as soon as any network reports CONNECTED; a null manager or null
                // list counts as disconnected.
                NetworkInfo[] info = cm.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            if (!connected) {
                                connected = true;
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
        public void onReceive(final Context context, final Intent intent) {
            //Bağlantının gidip gelmesine göre reklam alanını gösterip gizliyoruz.
            adLayout.setVisibility(isNetworkConnected(context) ? View.VISIBLE : View.GONE);
        }
    }
}
