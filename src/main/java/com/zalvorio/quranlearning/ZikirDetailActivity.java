package com.zalvorio.quranlearning;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

/**
 * Shows one dhikr from the table: its content and a "current/target" counter. Taps on the counter
 * advance it and the menu edits or deletes the entry.
 */
public class ZikirDetailActivity extends AppCompatActivity {

    /**
     * Dialog builders and inflaters get the activity itself, not the application context.
     */
    final Context c = this;

    TextView zikirdetail_contentTxt, zikirdetail_countTxt;

    DatabaseClass db;

    int zikir_id;
    String zikir_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zikir_detail);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //xml elemanların tanıtılması
        zikirdetail_contentTxt = (TextView) findViewById(R.id.zikirdetail_contentTxt);
        zikirdetail_countTxt = (TextView) findViewById(R.id.zikirdetail_countTxt);


        Intent intent = getIntent();



        // Both extras must be present. If the id is missing or 0, or the name is null, zikir_id
        // stays 0, the title is left alone, and ZikirDetay is still queried with 0.
        if ( intent.getIntExtra("zikir_id",0) != 0 && intent.getStringExtra("zikir_name") != null){

            zikir_id = intent.getIntExtra("zikir_id",0);

            //actionbar başlığını belli etme
            setTitle(intent.getStringExtra("zikir_name"));
            zikir_name = intent.getStringExtra("zikir_name");
        }


        //databaseclass classının nesnesini initilize etme
        db = new DatabaseClass(getApplicationContext());

        //Zikir detayı methoduna id parametre verilierek zikire ait bilgilerin gelmesi
        HashMap<String, String> map = db.ZikirDetay(zikir_id);

        zikirdetail_contentTxt.setText(map.get("zikir_content"));
        // Counter label is current value, a slash, then target, e.g. "12/99".
        zikirdetail_countTxt.setText(map.get("zikir_currentvalue")+"/"+map.get("zikir_count"));
    }


    //actionbar menusu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.zikirdetail_menu, menu);
        return true;
    }


    //zikir düzenle dialog gösterme methodu
    void ZikirModifyDialogShow(){

        final View mView = LayoutInflater.from(c).inflate(R.layout.zikiradd_dialog, null);

        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(c);
        alertDialogBuilderUserInput.setView(mView);

        final EditText zikiradd_itemname = (EditText) mView.findViewById(R.id.zikiradd_itemname);
        final EditText zikiradd_itemcount = (EditText) mView.findViewById(R.id.zikiradd_itemcount);
        final EditText zikiradd_itemcontent = (EditText) mView.findViewById(R.id.zikiradd_itemcontent);

        //Zikir detayından gelen bilgilerinin mevcut EditText lere belirtilmesi
        final HashMap<String, String> map = db.ZikirDetay(zikir_id);

        zikiradd_itemname.setText(map.get("zikir_name").toString());
        zikiradd_itemcount.setText(map.get("zikir_count").toString());
        zikiradd_itemcontent.setText(map.get("zikir_content").toString());


        // Not cancelable, so only Update or Cancel closes the dialog.
        // The button's own click below calls this, so the dialog stays open while a field is wrong.
        final DialogInterface.OnClickListener updateListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogBox, int id) {

                //Zikir adı, zikir sayısı ve zikir içeriği alanlarının kontrolü
                if (!zikiradd_itemname.getText().toString().equals("")){
                    // Name, count and content are each required; the first empty one gets the
                    // error and the rest are not checked.
                    if (!zikiradd_itemcount.getText().toString().equals("")){
                        if (!zikiradd_itemcontent.getText().toString().equals("")){
                            //Eğer var olan zikir sayısı ile zikrin belirtilen çekilme sayısından aşağı olma durumu
                            if (Integer.parseInt(zikiradd_itemcount.getText().toString()) >= Integer.parseInt(map.get("zikir_currentvalue").toString())){
                                //Zikir güncelleme methodu
                                db.ZikirUptade(zikiradd_itemname.getText().toString(), zikiradd_itemcontent.getText().toString(), Integer.parseInt(zikiradd_itemcount.getText().toString()), Integer.parseInt(map.get("zikir_currentvalue").toString()), zikir_id);

                                //Zikir bilgileri için detay methoduna ait güncellenmiş bilgilerin gelmesini sağlama
                                HashMap<String, String> map = db.ZikirDetay(zikir_id);

                                // Label, title and content are refreshed from a fresh ZikirDetay
                                // read, not from the typed text.
                                zikirdetail_countTxt.setText(map.get("zikir_currentvalue").toString()+"/"+Integer.parseInt(map.get("zikir_count").toString()));

                                setTitle(map.get("zikir_name").toString());

                                zikirdetail_contentTxt.setText(map.get("zikir_content").toString());
                                dialogBox.dismiss();

                            }else {
                                //Eğer var olan zikir sayısı ile zikrin belirtilen çekilme sayısından aşağı olma durumunda gösterilecek bilgi
                                Toast.makeText(getApplicationContext(), "The number can not be smaller than the number taken dhikr chanted!", Toast.LENGTH_LONG).show();
                            }

                        }else {
                            // Content is required here, unlike in the add dialog on the list
                            // screen.
                            zikiradd_itemcontent.setError("Required fields!");
                        }
                    }else {
                        zikiradd_itemcount.setError("Required fields!");
                    }
                }else {
                    zikiradd_itemname.setError("Required fields!");
                }
            }
        };
        alertDialogBuilderUserInput.setCancelable(false).setPositiveButton("Update", updateListener)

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
                updateListener.onClick(alertDialogAndroid, DialogInterface.BUTTON_POSITIVE);
            }
        });
    }

    //menu item actions
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Both actions return true so the item is not passed on to the superclass.
            case R.id.zikirdetail_modifyAction:
                //zikir düzenleme dialogu methodu
                ZikirModifyDialogShow();
                return true;

            case R.id.zikirdetail_deleteAction:
                //zikir silme methodu
                ZikirDeleteShow();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    //zikir sayacı methodu
    public void CountZikirFunc(View view){

        //Zikir bilgileri için detay zikir detayı methoduna çağrı gönderme
        HashMap<String, String> map = db.ZikirDetay(zikir_id);


        //Eğer var olan zikir sayısı ile zikrin belirtilen çekilme sayısına eşit olma durumu
        if (Integer.parseInt(map.get("zikir_count").toString()) == Integer.parseInt(map.get("zikir_currentvalue").toString())){
            //Daha önceden çekilen sayıyı sıfırlama ile ilgili gösterilen dialog uyarısı
            ZikirResetShow("You have reached the dhikr.");
        }else{

            //Daha önce kaç kere çekildiğinin alınması ve sayacın arttırılması 1 birimi
            int sayac = Integer.parseInt(map.get("zikir_currentvalue").toString());
            // The counter only advances while below the target. At equality the reset prompt opens
            // instead, so this path never pushes it past zikir_count. E.g. 98/99 becomes 99/99,
            // and the next tap asks to reset.
            sayac++;

            //Zikir güncelleme methodu
            db.ZikirUptade(map.get("zikir_name").toString(),
                    map.get("zikir_content").toString(),
                    Integer.parseInt(map.get("zikir_count").toString()),
                    sayac,
                    zikir_id);
            // Label is built from the local counter and the already-read target, without a second
            // database read.
            zikirdetail_countTxt.setText(sayac+"/"+Integer.parseInt(map.get("zikir_count").toString()));
        }
    }

    //zikir sayacı sıfırlama methodu
    public void ResetZikirFunc(View view){
        // Empty prefix, so the prompt reads only the reset question.
        ZikirResetShow("");
    }


    //zikir sayacını sıfırlama methodu
    void ZikirResetShow(String message){

        //Detayına ait zikir detayı bilgilerini alır
        final HashMap<String, String> map = db.ZikirDetay(zikir_id);
        // The map is read once before the dialog shows. Yes writes back the name, content and
        // target as they were then, with the counter set to 0. The message argument is placed
        // directly in front of the question.
        new AlertDialog.Builder(c)  .setTitle(map.get("zikir_name").toString())  .setMessage(message+"Do you want to reset?")  .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                //Zikir güncellemedeki sayi parametresi olan kısma 0 değeri belirterek zikri sıfırlar
                db.ZikirUptade(map.get("zikir_name").toString(),
                        map.get("zikir_content").toString(),
                        Integer.parseInt(map.get("zikir_count").toString()),
                        0,
                        zikir_id);
                zikirdetail_countTxt.setText("0/"+Integer.parseInt(map.get("zikir_count").toString()));
            }
        })  .setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // do nothing
            }
        })  .setIcon(android.R.drawable.ic_dialog_alert)  .show();

    }

    /**
     * Confirms deletion, then deletes and closes, or refuses by id.
     */
    void ZikirDeleteShow(){
        final HashMap<String, String> map = db.ZikirDetay(zikir_id);
        new AlertDialog.Builder(c)  .setTitle(map.get("zikir_name").toString())  .setMessage("Are you sure you want to delete?")  .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Ids 1 through 11 are never deleted; only a toast is shown for them.
                if (zikir_id != 1&& zikir_id != 2&& zikir_id != 3&& zikir_id != 4&& zikir_id != 5&& zikir_id != 6&& zikir_id != 7&& zikir_id != 8&& zikir_id != 9&& zikir_id != 10&& zikir_id != 11){
                    //zikir silme methodu
                    db.ZikirDelete(zikir_id);
                    // Closing returns to the list, whose onResume reloads the entries, so the
                    // removed row disappears there.
                    finish();
                }else {
                    Toast.makeText(getApplicationContext(), "This dhikr can not be deleted!", Toast.LENGTH_LONG).show();
                }
            }
        })  .setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // do nothing
            }
        })  .setIcon(android.R.drawable.ic_dialog_alert)  .show();

    }
}
