/*
 * Shows one dhikr record chosen by the zikir_id extra and lets the user count recitations, reset
 * the count, edit or delete the record, and toggle vibration. Each action re-reads the record from
 * LearningDatabaseHelper as a HashMap keyed by column names such as zikir_count and
 * zikir_currentvalue. It writes the whole record back through updateZikir with one field changed,
 * then patches the on-screen texts directly. The vibration choice lives in the VIBRATE_STATE
 * preference and is read again on every tap, so a toggle takes effect at once. Counting stops at
 * the target, where a reset dialog is offered instead.
 */
package com.zalvorio.quranlearning.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zalvorio.quranlearning.R;

import java.util.HashMap;

import soup.neumorphism.NeumorphImageButton;

public class ZikirDetailActivity extends AppCompatActivity {
    /**
     * Stays 0 unless the launching intent carries both a non-zero zikir_id and a zikir_name; every
     * database lookup here uses it.
     */
    int zikirId;
    String zikirName;
    TextView contentText, meanText, countText;
    SharedPreferences prefs;
    /**
     * Cached copy of VIBRATE_STATE; it is refreshed from prefs before each use, so the toggle
     * dialog always negates the stored value.
     */
    boolean vibrateOn;
    /**
     * Its icon and shape type mirror the vibration state: the green icon with shape type 2 when
     * on, the red icon with shape type 0 when off.
     */
    NeumorphImageButton vibrateButton;

    LearningDatabaseHelper database;
    final Context context = this;

    //Göre zikri silmeden önce silmek isteyip istemediğimizi soran bize uyarı mesajı gösteren fonksiyon
    void confirmDelete() {
        // Read once when the dialog opens; the removable check in the Yes handler uses this
        // snapshot.
        final HashMap zikir = database.getZikirById(zikirId);
        new AlertDialog.Builder(context)
                .setTitle(zikir.get("zikir_name").toString())
                .setMessage("Are you sure you want to delete?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //Eğer silinebilir değişkeni değeri 1 ise silme işlemi yapıyoruz değer 1'e eşit değilse kullanıcıya uyarı gösteriyoruz.
                        if(zikir.get("zikir_removable") == null || Integer.parseInt(zikir.get("zikir_removable").toString()) == 1) {
                            database.deleteZikir(zikirId);
                            finish();
                        }
                        else Toast.makeText(getApplicationContext(), "This dhikr can not be deleted!", Toast.LENGTH_LONG).show();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    //Zikiri güncelle
    void showEditDialog() {
        // Uses the same layout as the add dialog in ZikirmatikActivity, filled with the current
        // record.
        View promptView = LayoutInflater.from(context).inflate(R.layout.zikiradd_dialog, null);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptView);

        final EditText nameInput = promptView.findViewById(R.id.zikiradd_itemname);
        final EditText countInput = promptView.findViewById(R.id.zikiradd_itemcount);
        final EditText contentInput = promptView.findViewById(R.id.zikiradd_itemcontent);
        final EditText meanInput = promptView.findViewById(R.id.zikiradd_itemMean);

        final HashMap zikir = database.getZikirById(zikirId);

        nameInput.setText(zikir.get("zikir_name").toString());
        countInput.setText(zikir.get("zikir_count").toString());
        contentInput.setText(zikir.get("zikir_content").toString());
        // Meaning is optional, so a missing value shows as an empty field.
        meanInput.setText(zikir.get("zikir_mean") != null ? zikir.get("zikir_mean").toString() : "");

        // The button's own click below calls this, so the dialog stays open while a field is wrong.
        final DialogInterface.OnClickListener updateListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //Yapılması gerekn işlemleri yapıyoruz
                        if(!nameInput.getText().toString().equals("")) {
                            if(!countInput.getText().toString().equals("")) {
                                if(!contentInput.getText().toString().equals("")) {
                                    // Name, count and content must be non-empty, checked in that
                                    // order; then the new target may not fall below the progress
                                    // already made. Example: with 40 recitations done, entering 30
                                    // shows the toast and keeps the dialog open, while 40 or more
                                    // is saved.
                                    if(Integer.parseInt(countInput.getText().toString()) < Integer.parseInt(zikir.get("zikir_currentvalue").toString())) {
                                        Toast.makeText(getApplicationContext(), "The number can not be smaller than the number taken dhikr chanted!", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    // The current value is passed unchanged, so editing never
                                    // resets progress.
                                    database.updateZikir(nameInput.getText().toString(), contentInput.getText().toString(), meanInput.getText().toString(), Integer.parseInt(countInput.getText().toString()),Integer.parseInt(zikir.get("zikir_currentvalue").toString()), zikirId);
                                    // Read back after the update so the screen shows exactly what
                                    // was stored.
                                    HashMap z = database.getZikirById(zikirId);
                                    countText.setText(z.get("zikir_currentvalue").toString() + "/" + Integer.parseInt(z.get("zikir_count").toString()));
                                    setTitle(z.get("zikir_name").toString());
                                    contentText.setText(z.get("zikir_content").toString());
                                    if(z.get("zikir_mean") != null) meanText.setText("Meaning: " + z.get("zikir_mean").toString());
                                    else meanText.setText("Meaning: Not added!");
                                    // Dismissed only here; each failing branch leaves the dialog
                                    // open with an error on the first empty field.
                                    dialog.dismiss();
                                } else contentInput.setError("Required fields!");
                            } else countInput.setError("Required fields!");
                        } else nameInput.setError("Required fields!");
                    }
                };
        // Not cancelable, so only Cancel or a successful Update closes it.
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Update", updateListener)
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // Replacing the positive button's listener stops AlertDialog from dismissing on every
        // click. getButton returns the button only after show, so this line must follow it.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> updateListener.onClick(alertDialog, DialogInterface.BUTTON_POSITIVE));
    }
    /**
     * beginMessage is put before the question: empty from the reset button, or a target-reached
     * notice from counting.
     */
    void showResetDialog(String beginMessage) {
        //Sıfırlamak istiyor mu diye soran ve ardından eğer istiyorsa toplam sayacını silerek sıfırlayan sonrasında uyarı mesajı gösteren fonksiyon
        final HashMap zikir = database.getZikirById(zikirId);
        new AlertDialog.Builder(context)
                .setTitle(zikir.get("zikir_name").toString())
                .setMessage(beginMessage + "Do you want to reset?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String mean = "";
                        if(zikir.get("zikir_mean") != null) mean = zikir.get("zikir_mean").toString();
                        // Rewrites the record from the snapshot with the current value set to 0,
                        // keeping name, content, meaning and target.
                        database.updateZikir(zikir.get("zikir_name").toString(), zikir.get("zikir_content").toString(), mean, Integer.parseInt(zikir.get("zikir_count").toString()), 0, zikirId);
                        countText.setText("0/" + Integer.parseInt(zikir.get("zikir_count").toString()));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }
    /**
     * Each tap re-reads the record, so counting continues from the stored value after an edit or
     * reset. Example: at 4/33 a tap stores 5 and shows 5/33; at 33/33 the reset dialog opens
     * instead.
     */
    public void CountZikirFunc(View view) {
        //Zikri okuyor yani toplamını artırıyor
        final HashMap zikir = database.getZikirById(zikirId);
        // Counting goes on while the current value differs from the target.
        if(Integer.parseInt(zikir.get("zikir_count").toString()) != Integer.parseInt(zikir.get("zikir_currentvalue").toString())) {
            //Eğer zikrin okunacak miktarına ulaşıldıysa alert box gösteriyoruz
            vibrateOn = prefs.getBoolean("VIBRATE_STATE", false);
            if(vibrateOn) {
                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From API 26 a VibrationEffect is used; older versions take the millisecond
                    // overload. Both vibrate for 100 ms.
                    v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    v.vibrate(100);
                }
            }
            // The new value is written to the database before the text changes, so leaving the
            // screen keeps the count.
            int current = Integer.parseInt(zikir.get("zikir_currentvalue").toString()) + 1;
            String mean = "";
            if(zikir.get("zikir_mean") != null) mean = zikir.get("zikir_mean").toString();
            database.updateZikir(zikir.get("zikir_name").toString(), zikir.get("zikir_content").toString(), mean, Integer.parseInt(zikir.get("zikir_count").toString()), current, zikirId);
            countText.setText(current + "/" + Integer.parseInt(zikir.get("zikir_count").toString()));
        }
        else showResetDialog("You have reached the dhikr.");
    }
    public void ResetZikirFunc(View view) {
        //Zikri sıfırlıyor yani toplamını silip sıfırlıyor
        showResetDialog("");
    }
    public void VibrationZikirFunc(View view) {
        //Titreşimi açıyor kapıtıyor
        vibrateOn = prefs.getBoolean("VIBRATE_STATE", false);
        new AlertDialog.Builder(context)
                .setTitle("Info")
                .setMessage("Are you sure you want to turn " + (vibrateOn ? "off" : "on") + " vibration?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences.Editor editor = prefs.edit();
                        // Stores the opposite of the value read when the dialog opened; the button
                        // and toast then show that new state.
                        editor.putBoolean("VIBRATE_STATE", !vibrateOn);
                        editor.apply();
                        vibrateButton.setImageResource(!vibrateOn ? R.drawable.ic_vibration_green_24dp : R.drawable.ic_vibration_red_24dp);
                        vibrateButton.setShapeType(!vibrateOn ? 2 : 0);
                        Toast.makeText(getApplicationContext(), "Vibration " + (!vibrateOn ? "on" : "off") + "!", Toast.LENGTH_LONG).show();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_zikir_detail);

        vibrateButton = findViewById(R.id.vibrateButton);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        contentText = findViewById(R.id.zikirdetail_contentTxt);
        meanText = findViewById(R.id.zikirdetail_meanTxt);
        countText = findViewById(R.id.zikirdetail_countTxt);

        // Same preferences file that SplashScreen opens.
        prefs = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
        vibrateOn = prefs.getBoolean("VIBRATE_STATE", false);
        if(vibrateOn) {
            vibrateButton.setImageResource(R.drawable.ic_vibration_green_24dp);
            vibrateButton.setShapeType(2);
        } else {
            vibrateButton.setImageResource(R.drawable.ic_vibration_red_24dp);
            vibrateButton.setShapeType(0);
        }

        Intent intent = getIntent();
        // Both extras must be present; otherwise zikirId stays 0 and the lookups below use id 0.
        if(intent.getIntExtra("zikir_id", 0) != 0 && intent.getStringExtra("zikir_name") != null) {
            zikirId = intent.getIntExtra("zikir_id", 0);
            setTitle(intent.getStringExtra("zikir_name"));
            zikirName = intent.getStringExtra("zikir_name");
        }

        database = new LearningDatabaseHelper(getApplicationContext());
        final HashMap zikir = database.getZikirById(zikirId);
        contentText.setText((String) zikir.get("zikir_content"));
        // Concatenation turns the stored values into text, for example 5/33.
        countText.setText(zikir.get("zikir_currentvalue") + "/" + zikir.get("zikir_count"));

        // A missing or empty meaning prompts the user to add one through the edit dialog, and
        // meanText keeps its layout text; otherwise it is shown after the "Meaning:" prefix.
        if(zikir.get("zikir_mean") == null || ((String) zikir.get("zikir_mean")).equals("")) {
            new AlertDialog.Builder(context)
                    .setTitle(zikir.get("zikir_name").toString())
                    .setMessage("The meaning of this dhikr you have added is not added. Would you like to add it?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showEditDialog();
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else meanText.setText("Meaning: " +zikir.get("zikir_mean").toString());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Bu aktivite için Options Menu'yu oluşturmak
        getMenuInflater().inflate(R.menu.zikirdetail_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menünün aksiyonlarını declare ediyoruz
        switch (item.getItemId()) {
            // Edit and delete both work on the record in zikirId.
            case R.id.zikirdetail_modifyAction:
                //Zikir değiştirme işlemini gerçekleştirir
                showEditDialog();
                return true;
            case R.id.zikirdetail_deleteAction:
                confirmDelete();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
