/*
 * Signs a user in either from a typed email and password or from a verification callback that
 * supplies an email, name and image. Both paths call Server.signUpOrLoginUser and continue on the
 * task it returns. A non-null user from either path goes through applyUser, which makes it the
 * shared User instance, marks it signed up and saves it. After that, UserSignedInEvent is posted
 * and the dialog is dismissed.
 */
package com.rendatro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bolts.Task;

import com.rendatro.core.PlaylistManager;
import com.rendatro.db.User;
import com.rendatro.events.UserInitializedEvent;
import com.rendatro.events.UserSignedInEvent;
import com.rendatro.utils.BillingUtil;
import com.rendatro.web_api.Server;

import lib.signup.SignupFragment;
import lib.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class CustomSignupFragment extends SignupFragment {

    private void onGoClicked(View v) {
        initGoogleClient();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        button_go.setOnClickListener(v1 -> onGoClicked(v1));
        // Prefills the form from the current local user, so a returning user sees the stored id.
        text_email.setText(User.getInstance()._id);
        return v;
    }

    @Override
    protected void onVerified(String email, String name, String image) {
        // This path passes null for the password, so the verified email, name and image are all
        // that is sent.
        Server.signUpOrLoginUser(email, null, name, image).continueWith(task -> completeSignUp(name, image, task));
    }

    private Object completeSignUp(String name, String image, Task<User> task) throws Exception {
        User user = task.getResult();
        // A null result leaves the dialog open with no message, unlike the password path, which
        // shows "Invalid Credentials".
        if (user != null) {
            user.name = name;
            user.image = image;
            user.save();
            applyUser(user);
            EventBus.getDefault().post(new UserSignedInEvent(user));
            dismiss();
        }
        return null;
    }

    private void initGoogleClient() {
        // Nothing is sent to the server unless the base class accepts the form inputs.
        if (super.validateInputs()) {
            String password = text_password.getText().toString();
            Server.signUpOrLoginUser(text_email.getText().toString(), password, null, null).continueWith(task -> onLoginResult(password, task));
        }
    }

    private Object onLoginResult(String password, Task<User> task) throws Exception {
        if (task.getResult() == null) {
            text_message.setText("Invalid Credentials");
        } else {
            User user = task.getResult();
            // The typed password is not kept on the user or saved to storage.
            user.password = null;
            applyUser(user);
            Utils.toast(getActivity(), "Logged in successfully");
            EventBus.getDefault().post(new UserSignedInEvent(user));
            dismiss();
        }
        return null;
    }

    /**
     * For a new account, the playlists, bookmarks and history held by the current instance are
     * carried over before it is replaced. They are then synced to the server and announced with a
     * sticky UserInitializedEvent, so later subscribers still receive it. An existing account goes
     * through User.initialize instead. In both cases pro status is checked again at the end.
     */
    void applyUser(User user) {
        User current = User.getInstance();
        if (user.isNew) {
            user.playlists = current.playlists;
            user.bookmarks = current.bookmarks;
            user.history = current.history;
        }
        User.setInstance(user);
        // This runs after setInstance, so the flag and the save apply to the new instance, not the
        // replaced one.
        User.getInstance().isSignedUp = true;
        User.getInstance().save();
        if (user.isNew) {
            PlaylistManager.INSTANCE.syncPlaylistsToServer();
            EventBus.getDefault().postSticky(new UserInitializedEvent(user));
        } else {
            User.initialize();
        }
        BillingUtil.setProIfPurchased();
    }
}
