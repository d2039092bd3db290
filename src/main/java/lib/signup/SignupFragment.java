/*
 * Shows the same sign-up layout as a dialog. onCreateView binds the same views as SignupActivity,
 * and the form reuses that activity's static validate check. Subclasses wire the go button and
 * override onVerified. validateInputs works only after onCreateView has bound the views.
 */
package lib.signup;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rendatro.R;

/**
 * The sign up / sign in form of SignupActivity as a dialog; "continue as guest" dismisses it.
 */
public class SignupFragment extends DialogFragment {

    protected Button button_go;
    protected EditText text_email;
    protected EditText text_password;
    protected TextView text_message;
    protected TextView text_info;
    protected TextView text_guest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_signup, container, false);
        button_go = view.findViewById(R.id.button_go);
        text_email = view.findViewById(R.id.text_email);
        text_password = view.findViewById(R.id.text_password);
        text_message = view.findViewById(R.id.text_message);
        text_info = view.findViewById(R.id.text_info);
        text_guest = view.findViewById(R.id.text_guest);
        // Dismisses only the dialog; the activity hosting it stays open.
        text_guest.setOnClickListener(v -> dismiss());
        return view;
    }

    /**
     * Same rules and messages as the activity form: a valid email first, then a non-empty
     * password.
     */
    protected boolean validateInputs() {
        return SignupActivity.validate(text_email, text_password, text_message);
    }

    /**
     * Called with the token, account name and picture of an account a sign-in provider verified.
     */
    protected void onVerified(String token, String account, String picture) {
    }
}
