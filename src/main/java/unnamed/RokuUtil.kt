/*
 * Picks the DiscoveryManager devices that CastUtil.hasRokuService accepts, returns the RokuService
 * of a connected one, connects the first one found, and shows a dialog when connecting failed.
 */
package unnamed

import android.app.Activity
import bolts.Task
import com.afollestad.materialdialogs.MaterialDialog
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.service.RokuService
import lib.player.casting.CastUtil

/**
 * The Roku remote's link to a Roku among the discovered devices. Both property and function forms
 * are offered: RemoteFragment reads isConnected / rokuService, ChannelsFragment calls
 * isConnected() / getRokuService().
 */
object RokuUtil {

    /**
     * Rebuilt from DiscoveryManager on every access, so each result follows discovery as it
     * changes.
     */
    private val rokuDevices get() = DiscoveryManager.getInstance().allDevices.values.filter { CastUtil.hasRokuService(it) }

    /** The RokuService of a connected device, or null. */
    val rokuService: RokuService? @JvmName("rokuService") get() =
        rokuDevices.firstOrNull { it.isConnected }?.getCapability(RokuService::class.java)

    /**
     * JvmName renames the property's getter to rokuService(), which leaves getRokuService free for
     * this function without a JVM signature clash.
     */
    fun getRokuService() = rokuService

    /**
     * Renamed to connected() because the default getter name isConnected() would clash with the
     * function below.
     */
    val isConnected: Boolean @JvmName("connected") get() = rokuService != null

    fun isConnected() = isConnected

    /** Connects the first discovered Roku as the player picker does; true once it is ready. */
    fun connect(activity: Activity?): Task<Boolean> {
        // With no matching device, the task is already complete with false and nothing is
        // connected.
        val device = rokuDevices.firstOrNull() ?: return Task.forResult(false)
        // CastUtil.connect resolves true even when connecting failed, so the device is asked.
        return CastUtil.connect(device).continueWith { device.isConnected }
    }

    /**
     * Only shows the dialog; it doesn't try to connect again.
     */
    fun alertConnectionError(activity: Activity) {
        MaterialDialog.Builder(activity)
            .title("Could not reach your Roku")
            .content("Check that the Roku is on and on the same Wi-Fi network, then try again.")
            .positiveText("OK")
            .show()
    }
}
