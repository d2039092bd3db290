/*
 * Customizes the library sign-up screen. Tapping Go sends the email and password through the
 * server's sign-up-or-login call, and an externally verified account goes through the same call
 * with its token. On either path, a returned user is stored as the current user, the queue
 * playlist and bookmarks are pushed to the server, and the screen closes. Results arrive through
 * Bolts continuations that read the task result and return null.
 */
package com.rendatro.activities;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;

import bolts.Task;

import com.rendatro.R;
import com.rendatro.db.Playlist;
import com.rendatro.db.User;
import com.rendatro.web_api.Server;
import com.rendatro.web_api.UserApi;

import lib.signup.SignupActivity;
import lib.theme.Theme;

public class CustomSignupActivity extends SignupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Theme.setTheme(this);

        super.onCreate(savedInstanceState);
        // setOnClickListener replaces any listener the base class attached to the Go button, so
        // taps now only run signInWithCredentials.
        button_go.setOnClickListener(this::onGoClicked);
        text_info.setText("Sync across devices on the cloud");
        findViewById(R.id.root).setBackground(getResources().getDrawable(R.drawable.bg_signup));
    }

    private void onGoClicked(View v) {
        signInWithCredentials();
    }

    @Override
    protected void onVerified(String token, String account, String picture) {
        // The token is sent in the first argument with a null password; the account and picture
        // are kept to save onto the returned user.
        Server.signUpOrLoginUser(token, null, account, picture).continueWith(task -> handleVerifiedUser(account, picture, task));
    }

    private Object handleVerifiedUser(String name, String image, Task task) throws Exception {
        text_guest.setEnabled(true);
        // A null result leaves the screen open with the guest option re-enabled.
        User user = (User) task.getResult();
        if (user != null) {
            user.name = name;
            user.image = image;
            user.save();

            completeLogin(user);
            finish();
        }
        return null;
    }

    private void signInWithCredentials() {
        // Nothing is sent unless the base class's input check passes.
        if (validateInputs()) {
            Server.signUpOrLoginUser(text_email.getText().toString(), text_password.getText().toString(), null, null)
                    .continueWith(this::handleLoginResult);
        }
    }

    private Object handleLoginResult(Task task) throws Exception {
        User user = (User) task.getResult();
        if (user == null) {
            Snackbar.make(text_message, "Invalid Credentials", 3000).show();
        } else {
            completeLogin(user);
            finish();
        }
        return null;
    }

    /**
     * The user becomes the current instance and is saved before the sync and initialization steps
     * run.
     */
    void completeLogin(User user) {
        User.setInstance(user);
        User.getInstance().save();

        initGoogleClient();
        User.initialize();
    }

    void initGoogleClient() {
        // Failures while starting either sync are swallowed, so login still completes.
        try {
            Playlist.get("QUEUE").continueWith(CustomSignupActivity::syncQueuePlaylist);
            User.syncBookmarksToServer();
        } catch (Exception ignored) {}
    }

    private static Object syncQueuePlaylist(Task task) throws Exception {
        Playlist list = (Playlist) task.getResult();
        if (list != null) {
            // If no queue playlist exists locally, nothing is uploaded; otherwise its id is copied
            // into its title before the insert.
            list.title = list._id;
            UserApi.insertPlaylist(User.id(), list, 0);
        }
        return null;
    }
}
