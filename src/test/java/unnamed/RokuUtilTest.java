/*
 * Tests RokuUtil.INSTANCE against a CastDeviceStandIn named "Roku" on 127.0.0.1. Before each test
 * the device is created, the app is started through CastingRig and the device is reported as
 * discovered; after each test it is reset. One test connects, lists channels and sends a key. The
 * other stops the device first and checks what a failed connect leaves behind.
 */
package unnamed;

import static lib.player.casting.CastingRig.discovered;
import static com.rendatro.BackendRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bolts.Task;

import castdevice.CastDeviceStandIn;

import com.connectsdk.core.AppInfo;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import lib.player.casting.CastingEvents;
import lib.player.casting.CastingRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class RokuUtilTest {
    CastDeviceStandIn roku;

    @Before
    public void setUp() {
        roku = CastingRig.device("Roku", "127.0.0.1");
        CastingRig.startApp(RuntimeEnvironment.getApplication());
        discovered(roku);
    }

    @After
    public void tearDown() throws Exception {
        CastingRig.reset(roku);
    }

    @Test
    public void listsChannelsAndSendsKeys() {
        assertFalse(RokuUtil.INSTANCE.isConnected());
        // The task's result is true when the connection was made.
        assertTrue(done(RokuUtil.INSTANCE.connect(null)));

        List<String> names = new ArrayList<>();
        // onError does nothing, so a failed list only leaves names empty.
        RokuUtil.INSTANCE.getRokuService().getAppList(new Launcher.AppListListener() {
            @Override
            public void onSuccess(List<AppInfo> apps) {
                for (AppInfo app : apps) names.add(app.getName());
            }

            @Override
            public void onError(ServiceCommandError error) {
            }
        });
        waitFor("app list", () -> !names.isEmpty());
        // The names are expected in this exact order.
        assertEquals(Arrays.asList("Netflix", "Prime Video", "YouTube"), names);

        RokuUtil.INSTANCE.getRokuService().keyPress('a', null); // as RemoteFragment.send_keypress
        // The device records the key under Roku's literal-character name, "Lit_a" for 'a'.
        waitFor("key press", () -> roku.getKeyPresses().equals(Arrays.asList("Lit_a")));
    }

    @Test
    public void connectingToAGoneRokuFails() {
        AtomicBoolean disconnected = new AtomicBoolean();
        // Subscribed before the device stops so that the disconnect event sent during the failed
        // connect is caught. It is unsubscribed before the checks.
        Subscription s = CastingEvents.OnDisconnect.subscribe(o -> disconnected.set(true));
        roku.stop();

        assertFalse(done(RokuUtil.INSTANCE.connect(null)));
        s.unsubscribe();
        assertTrue(disconnected.get());
        assertTrue(ShadowToast.showedToast("could not connect to Roku Stand-in"));
        // After the failure no service is kept.
        assertNull(RokuUtil.INSTANCE.getRokuService());
    }

    /**
     * Waits until the task has completed, then returns its result.
     */
    static <T> T done(Task<T> task) {
        waitFor("task", task::isCompleted);
        return task.getResult();
    }
}
