/*
 * Shows the shared sign-up layout as a full activity and exposes its views to subclasses. onCreate
 * binds the views, so validateInputs works only after it has run. Only the guest link gets a
 * listener here; the go button has none until a subclass adds one. validate is static so that
 * SignupFragment can apply the same checks to its own views.
 */
package lib.signup;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rendatro.R;

/**
 * Sign up / sign in form: email, password and a go button; "continue as guest" closes it.
 * Subclasses set what the go button does and check the form with validateInputs.
 */
public class SignupActivity extends AppCompatActivity {

    protected Button button_go;
    protected EditText text_email;
    protected EditText text_password;
    protected TextView text_message;
    protected TextView text_info;
    protected TextView text_guest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_signup);
        button_go = findViewById(R.id.button_go);
        text_email = findViewById(R.id.text_email);
        text_password = findViewById(R.id.text_password);
        text_message = findViewById(R.id.text_message);
        text_info = findViewById(R.id.text_info);
        text_guest = findViewById(R.id.text_guest);
        // Closes the screen without signing in.
        text_guest.setOnClickListener(v -> finish());
    }

    /**
     * True when the email looks like one and a password is given; otherwise says what is missing
     * in text_message.
     */
    protected boolean validateInputs() {
        return validate(text_email, text_password, text_message);
    }

    /**
     * Checks run in order and stop at the first failure, so text_message shows one message at a
     * time; passing both clears any earlier message.
     */
    static boolean validate(EditText email, EditText password, TextView message) {
        // The email is trimmed before matching, so spaces around it still pass. The password is
        // not trimmed, so a password of only spaces counts as given.
        if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches()) {
            message.setText("Please enter a valid email");
            return false;
        }
        if (password.getText().toString().isEmpty()) {
            message.setText("Please enter a password");
            return false;
        }
        message.setText("");
        return true;
    }

    /**
     * Called with the token, account name and picture of an account a sign-in provider verified.
     */
    protected void onVerified(String token, String account, String picture) {
    }
}
