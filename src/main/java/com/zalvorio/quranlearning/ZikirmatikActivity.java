package com.zalvorio.quranlearning;

import Adapter.ZikirListAdapter;

import Model.ZikirmatikModel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * Lists all dhikr entries and seeds defaults. It adds new entries through a dialog and hides the
 * banner ad area while no network is connected.
 */
public class ZikirmatikActivity extends AppCompatActivity {

    final Context c = this;

    //ListView nesnesi
    ListView lv;

    //Zikir listesinin gösterileceği ZikirListAdapter nesnesi
    ZikirListAdapter adapter;

    ArrayList<ZikirmatikModel> zikir_list;

    DatabaseClass db;

    private AdView adView;
    LinearLayout zikirmatik_adLay;

    private InterstitialAd mInterstitialAd;

    //İnternet bağlantısını izleyecek olan broadcast alıcı
    private NetworkChangeReceiver receiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zikirmatik);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //actionbar başlığını belli etme
        setTitle("Dhikr List");

        //databaseclass classının nesnesini initilize etme
        db = new DatabaseClass(getApplicationContext());

        // The default dhikrs are added only to an empty table, so deleting one does not add them all again.
        if (db.getRowCount() == 0){
            //Varsayılan zikirlerin eklenmesi
            db.ZikirAdd("Bismillahi Subhanallahi wa Bihamdihi",
                    "Bismillahi Subhanallahi ve Bihamdihi",
                    99,
                    0);
            // Every seeded entry has the same name and content text, target 99 and counter 0.
            db.ZikirAdd("Laa ilaaha illal laahu wahdahoo laa sharikalahoo lahul mulku wa lahul hamdu wa huwa 'alaa kulli shai'in qadeer.",
                    "Laa ilaaha illal laahu wahdahoo laa sharikalahoo lahul mulku wa lahul hamdu wa huwa 'alaa kulli shai'in qadeer.",
                    99,
                    0);
            db.ZikirAdd("Lâ ilâha illallâhu'l Melikül Hakkul Mübin",
                    "Lâ ilâha illallâhu'l Melikül Hakkul Mübin",
                    99,
                    0);
            db.ZikirAdd("La ilaha ilallah.",
                    "La ilaha ilallah.",
                    99,
                    0);
            db.ZikirAdd("La hawla wa la quwwata illa billah",
                    "La hawla wa la quwwata illa billah",
                    99,
                    0);
            db.ZikirAdd("Subhan'Allahi wa bihamdihi subhanallahil azeem",
                    "Subhan'Allahi wa bihamdihi subhanallahil azeem",
                    99,
                    0);
            db.ZikirAdd("Subhan'Allahi wal hamdulillaahi wa laa ilaaha ilallaahu wAllahu Akbar wa laa hawla wa laa quwwata illaa billaahil 'aleeul azeem.",
                    "Subhan'Allahi wal hamdulillaahi wa laa ilaaha ilallaahu wAllahu Akbar wa laa hawla wa laa quwwata illaa billaahil 'aleeul azeem.",
                    99,
                    0);
            db.ZikirAdd("Astagfirullaah",
                    "Astagfirullaah",
                    99,
                    0);
            db.ZikirAdd("Lā ilāha Illallāh Muhammad u’r Rasūlullāh",
                    "Lā ilāha Illallāh Muhammad u’r Rasūlullāh",
                    99,
                    0);
            db.ZikirAdd("Alhamdulillah",
                    "Alhamdulillah",
                    99,
                    0);
            db.ZikirAdd("Allahu Akbar ",
                    "Allahu Akbar ",
                    99,
                    0);
        }

        //İnternet bağlantısını izleyecek olan broadcast alıcısını tanıtma
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy; the two calls must stay paired or the
        // receiver outlives the activity.
        receiver = new NetworkChangeReceiver();
        this.registerReceiver(receiver, filter);


        // Look up the AdView as a resource and load a request.
        adView = new AdView(this);
        // The banner is created in code and added to zikirmatik_adLay, which the receiver shows or
        // hides.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getResources().getString(R.string.ad_id));
        zikirmatik_adLay = (LinearLayout) findViewById(R.id.zikirmatik_adLay);

        // Add the AdView to the view hierarchy. The view will have no size
        // until the ad is loaded.
        zikirmatik_adLay.addView(adView);

        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")  // An example device ID
                .build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);

    }

    @Override
    public void onPause() {
        // The null check matters if onCreate failed before the ad view was created.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Matches the registerReceiver call in onCreate.
        this.unregisterReceiver(this.receiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume picks up edits, resets and deletions made in the detail
        // screen.
        LoadZikirList();

        if (adView != null) {
            adView.resume();
        }


        //Zikir listesindeki tıklanan elemandan zikir detayına gönderme işlemi
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getApplicationContext(), ZikirDetailActivity.class);

                // The detail screen needs both extras, a nonzero id and a non-null name, to load
                // the entry and set its title.
                intent.putExtra("zikir_id",zikir_list.get(position).getID());
                intent.putExtra("zikir_name",zikir_list.get(position).getName());

                startActivity(intent);
            }
        });
    }


    //ZikirList listesi doldurma methodu
    void LoadZikirList(){
        //Zikirler listesinin alınması
        zikir_list = db.ZikirList();

        //Listede 10 zikir varsa yeni zikir ekleme ipucunun gösterilmesi
        if (zikir_list.size() == 10){
            // The hint shows only when exactly 10 entries exist.
            Toast.makeText(getApplicationContext(), "To add a new dhikr press the + button.", Toast.LENGTH_LONG).show();
        }

        //xml elemanların tanıtılması
        lv = (ListView) findViewById(R.id.zikirmatik_listView);

        //zikirler listesinin ZikirListAdapter liste doldurma methoduna çağrıda bulunma ve doldurulmasının sağlanması
        adapter = new ZikirListAdapter(getApplicationContext(), R.layout.zikirlist_item, zikir_list);
        // A new adapter is built on each load instead of updating the old one.
        lv.setAdapter(adapter);
    }


    //Zikir ekleme dialogunu gösteren method
    void ZikirAddDialogShow(){
        //zikiradd_dialog arayüzünün tanıtılması
        final View mView = LayoutInflater.from(c).inflate(R.layout.zikiradd_dialog, null);

        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(c);
        alertDialogBuilderUserInput.setView(mView);

        final EditText zikiradd_itemname = (EditText) mView.findViewById(R.id.zikiradd_itemname);
        final EditText zikiradd_itemcontent = (EditText) mView.findViewById(R.id.zikiradd_itemcontent);
        final EditText zikiradd_itemcount = (EditText) mView.findViewById(R.id.zikiradd_itemcount);


        // The button's own click below calls this, so the dialog stays open while a field is wrong.
        final DialogInterface.OnClickListener addListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogBox, int id) {

                //Zikir adı ve zikir sayısı alanlarının kontrolü
                if (!zikiradd_itemname.getText().toString().equals("")){
                    // Only name and count are required; an empty content is stored as is. The new
                    // entry always starts with counter 0.
                    if (!zikiradd_itemcount.getText().toString().equals("")){

                        //Zikir adı,içeriği ve sayısının parametre olarak zikir ekleme methoduna çağrı yapılması
                        db.ZikirAdd(zikiradd_itemname.getText().toString(), zikiradd_itemcontent.getText().toString(), Integer.parseInt(zikiradd_itemcount.getText().toString()), 0);

                        // LoadZikirList replaces zikir_list with a new list from the database, so
                        // the shown list includes the added row.
                        zikir_list.clear();
                        LoadZikirList();
                        dialogBox.dismiss();
                    }else {
                        zikiradd_itemcount.setError("Required fields!");
                    }
                }else {
                    zikiradd_itemname.setError("Required fields!");
                }
            }
        };
        alertDialogBuilderUserInput.setCancelable(false).setPositiveButton("Add", addListener)

                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                dialogBox.cancel();
                            }
                        });

        final AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
        alertDialogAndroid.show();
        alertDialogAndroid.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addListener.onClick(alertDialogAndroid, DialogInterface.BUTTON_POSITIVE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.zikirlist_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.zikirlist_addAction:

                //Zikir ekleme dialogunun çağrılması methodu
                ZikirAddDialogShow();

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Inner, non-static class so it can reach the activity's zikirmatik_adLay.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {

        private static final String LOG_TAG = "RECEIVER_NETWORK";
        boolean isConnected = false;

        @Override
        public void onReceive(Context context, Intent intent) {

            // Ad area is VISIBLE when any network reports CONNECTED, otherwise GONE, so it takes
            // no space offline.
            zikirmatik_adLay.setVisibility(isNetworkAvailable(context)?View.VISIBLE:View.GONE);
        }


        public boolean isNetworkAvailable(Context context) {
            boolean result=true;
            ConnectivityManager connectivity = (ConnectivityManager)context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED)
                        {
                            result=true;
                            // isConnected only limits logging to state changes; it does not affect
                            // the returned value.
                            if(!isConnected)
                            {
                                isConnected = true;
                                Log.v(LOG_TAG, "Net_connect!");
                            }
                            // Returns at the first network in the CONNECTED state; the remaining
                            // entries are not checked.
                            return result;
                        }
                    }
                }
            }

            // Reached when the connectivity service or its network list is null, or when no
            // network is connected; all of these count as offline.
            isConnected = false;
            result=false;
            Log.v(LOG_TAG, "net_lost!");
            return result;

        }
    }
}
