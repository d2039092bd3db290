/*
 * Drives the crash path end to end. It installs Debug's handler for this Application and turns
 * process exits into SecurityExceptions. It then feeds the handler an exception and follows the
 * started ErrorActivity until the backend has received the report mail. The security manager is
 * removed in finally, so exits work normally for later tests.
 */
package lib.debug;

import static com.rendatro.BackendRig.backend;
import static com.rendatro.BackendRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rendatro.BackendRig;
import com.rendatro.R;
import com.rendatro.activities.MainActivity;

import java.security.Permission;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A crash opens ErrorActivity, which mails the report to the backend. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest extends BackendRig {

    @Test
    public void aCrashOpensTheErrorScreenWhichMailsTheReport() {
        // The crash handler keeps the first Application it was installed with: install it for this one, as App.onCreate does.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // Clearing the default handler first lets Debug install its own handler tied to this
        // test's Application.
        Debug.initialize(RuntimeEnvironment.getApplication(), Debug.serverHost);
        Robolectric.buildActivity(MainActivity.class).setup();

        // The handler (and later the restart) ends the process: here that is refused, and the test goes on.
        System.setSecurityManager(new SecurityManager() {
            // Left empty so that every other permission check passes; only exits are refused.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Turns System.exit into an exception that carries the status, which the test then
                // asserts.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            try {
                // Calls the handler directly on the test thread, so its exit attempt surfaces here
                // as a SecurityException.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash for the report"));
                fail("the handler ends the process");
            } catch (SecurityException exit) {
                // The handler exits with status 10; any other status or message fails here.
                assertEquals("exit 10", exit.getMessage());
            }
            // The handler started ErrorActivity before trying to exit; the intent is read back
            // from the application's started activities.
            Intent error = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());

            ErrorActivity screen = Robolectric.buildActivity(ErrorActivity.class, error).setup().get();
            // The mail is sent in the background, so the test polls the backend until it has
            // recorded one.
            waitFor("the report on the backend", () -> !backend.getMails().isEmpty());
            Map<String, String> mail = backend.getMails().get(0);
            assertEquals("Error From " + RuntimeEnvironment.getApplication().getString(R.string.app_name), mail.get("subject"));
            // The report text is HTML with lines ended by <br />, and the full text is the failure
            // message.
            assertTrue(mail.get("text"), mail.get("text").contains("IllegalStateException: crash for the report<br />"));
            // Once sent, the screen restarts the app (or closes): that exit too is refused while this test runs.
            waitFor("the restart after the report", screen::isFinishing);
        } finally {
            // Removed even on failure, so later tests in the same JVM can exit and check
            // permissions normally.
            System.setSecurityManager(null);
        }
    }
}
