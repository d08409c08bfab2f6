/*
 * Lets the user pick a feedback category from a dropdown, type a message and send both to a remote
 * feedback service. onCreate wires the views, fills the dropdown from a string array and records
 * the chosen position. The send button checks the input before calling sendFeedback. sendFeedback
 * shows a modal progress dialog, enqueues an asynchronous Retrofit call with a client id, the
 * trimmed message and the category, and the callbacks close the dialog.
 */
package com.zalvorio.quranlearning.Activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zalvorio.quranlearning.Model.BaseResponseModel;
import com.zalvorio.quranlearning.R;

import network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import service.FeedbackService;
import utils.ArrayMerger;

public class FeedBackActivity extends AppCompatActivity {

    TextInputLayout textInputLayout;
    MaterialAutoCompleteTextView typeSpinner;
    AppCompatEditText messageEdt;
    AppCompatButton sendButton;
    /**
     * One-based position of the chosen category, written by the dropdown listener and sent as a
     * string; it stays 0 until an item is picked.
     */
    int feedbackType;
    Toolbar toolbar;

    /**
     * Held in a field so both Retrofit callbacks can dismiss the dialog that sendFeedback opened.
     */
    private AlertDialog progressDialog;

    /**
     * Only reached after the send button's checks pass, so the message is non-blank and at most
     * 255 characters when trimmed.
     */
    void sendFeedback() {
        AlertDialog.Builder progressBuilder = new AlertDialog.Builder(this);
        progressBuilder.setCancelable(false);
        progressDialog = progressBuilder.create();
        progressDialog.setTitle("Please wait.");
        progressDialog.setMessage("Your feedback is being sent...");
        progressDialog.setCancelable(false);
        // Neither back nor an outside tap can close the dialog, so only the callbacks below remove
        // it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        FeedbackService feedbackService = ApiClient.getClient().create(FeedbackService.class);
        // The message is trimmed again here, so surrounding whitespace is never sent.
        Call<BaseResponseModel> feedbackCall = feedbackService.sendFeedback(ArrayMerger.getClientId(getApplicationContext()), messageEdt.getText().toString().trim(), String.valueOf(feedbackType));
        // enqueue returns at once; Retrofit on Android delivers these callbacks on the main
        // thread, so they can touch the views directly.
        feedbackCall.enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                Log.d("TAG", "Response = " + t.toString());
                FirebaseCrashlytics.getInstance().recordException(t);
                FeedBackActivity.this.progressDialog.dismiss();
            }

            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                // A non-2xx response, an empty body or a false status leaves the form unchanged
                // and shows no message; the dialog is still dismissed below.
                if (response.isSuccessful() && response.body() != null) {
                    BaseResponseModel model = response.body();
                    if (model.getStatus()) {
                        // On success the form is reset and earlier validation errors are cleared,
                        // so the next send starts from a blank form.
                        messageEdt.setText("");
                        typeSpinner.setText("");
                        messageEdt.clearFocus();

                        messageEdt.setError(null);
                        typeSpinner.setError(null);

                        Toast.makeText(FeedBackActivity.this, "Your feedback has been sent.", Toast.LENGTH_LONG).show();

                        Log.d("TAG", "Response = " + model.getMsg());
                    }
                }
                // Runs on every response path, so the progress dialog never outlives the request.
                FeedBackActivity.this.progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);

        setTitle("Send Feedback");

        textInputLayout = findViewById(R.id.textInputLayout);
        typeSpinner = findViewById(R.id.typeSpinner);
        messageEdt = findViewById(R.id.messageEdt);
        sendButton = findViewById(R.id.sendBtn);

        toolbar = findViewById(R.id.myToolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Each category name comes from the typesFeedback resource array, and its position there
        // decides the number sent.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, getResources().getStringArray(R.array.typesFeedback));
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        typeSpinner.setAdapter(arrayAdapter);
        typeSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapterView, View view, int i, long l) {
                // The listener gives a 0-based position, so the first entry is stored as 1 and the
                // third as 3.
                feedbackType = i + 1;
                typeSpinner.setError(null);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure, so at most one field shows an
                // error per tap.
                if(typeSpinner.getText().toString().isEmpty()) {
                    typeSpinner.setError("Please make a choice!");
                    return;
                }
                if(messageEdt.getText().toString().trim().isEmpty()) {
                    messageEdt.setError("Please fill in this field!");
                    return;
                }
                // The limit counts the trimmed text, so 255 characters plus trailing spaces still
                // passes, while 256 real characters is rejected.
                if(!messageEdt.getText().toString().isEmpty() && messageEdt.getText().toString().trim().length() > 255) {
                    messageEdt.setError("You have exceeded the character limit!");
                    return;
                }

                sendFeedback();
            }
        });
    }
}
