/*
 * Shows that Utils.toast called from a worker thread posts the toast to the main looper instead of
 * showing it at once. After the thread ends nothing has been shown, and the toast appears only
 * once the main looper is idled.
 */
package lib.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void toastFromBackgroundThreadShowsOnMainLooper() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Thread worker = new Thread(() -> Utils.toast(context, "syncing..."));
        worker.start();
        worker.join();
        assertFalse(ShadowToast.showedToast("syncing..."));

        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowToast.showedToast("syncing..."));
    }
}
