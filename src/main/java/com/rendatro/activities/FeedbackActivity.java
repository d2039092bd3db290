/*
 * Collects a feedback message and an email, sending the email as typed even when empty. Tapping
 * submit sends both with the server's feedback call, the result is reported in a toast, and the
 * screen closes only after a successful send.
 */
package com.rendatro.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendatro.web_api.Server;
import com.smart.tv.xbox.plus.free.R;

import lib.theme.Theme;
import lib.utils.Utils;

public class FeedbackActivity extends AppCompatActivity {

    @BindView(com.rendatro.R.id.text_message)
    EditText text_message;

    @BindView(R.id.text_email)
    EditText text_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Theme.setTheme(this);

        super.onCreate(savedInstanceState);
        setContentView(com.rendatro.R.layout.activity_feedback);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.button_submit)
    public void onClick(View view) {
        // Trimming means a message of only spaces counts as empty and is never sent.
        if (text_message.getText().toString().trim().equals("")) {
            Utils.toast(this, "Please enter a message.");
            return;
        }

        Server.submitFeedback(text_message.getText().toString(), text_email.getText().toString())
                .continueWith(this::handleFeedbackResult);
    }

    private Object handleFeedbackResult(Task task) throws Exception {
        // A true result closes the screen; false keeps the typed text on screen for another
        // attempt.
        if ((Boolean) task.getResult()) {
            Utils.toast(this, "Thanks for sending your feedback.");
            finish();
        } else {
            Utils.toast(this, "A problem occurred while sending.");
        }
        return null;
    }
}
