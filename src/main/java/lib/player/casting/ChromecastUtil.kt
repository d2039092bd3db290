/*
 * Sends plain HTTP POSTs to port 8008 at a cast device's IP address through one shared
 * OkHttpClient. reboot shows a confirmation dialog whose positive button hands the device to
 * RebootClickListener, and playYouTube posts a video id to the device's YouTube app path.
 */
package lib.player.casting

import android.app.Activity
import com.afollestad.materialdialogs.MaterialDialog
import com.connectsdk.device.ConnectableDevice
import kotlin.text.Charsets
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

object ChromecastUtil {

  val httpClient = OkHttpClient()

  fun reboot(activity: Activity, device: ConnectableDevice) {
    MaterialDialog.Builder(activity)
      .title("Reboot Casting Receiver?")
      .negativeText("cancel")
      .positiveText("Reboot")
      .onPositive(RebootClickListener(device))
      .show()
  }

  fun playYouTube(id: String, device: ConnectableDevice) {
    // execute() blocks until the response arrives, so callers must be off the main thread, and any
    // exception is dropped.
    try {
      httpClient.newCall(Request.Builder()
        .url("http://${device.ipAddress}:8008/apps/YouTube")
        .post(RequestBody.create(MediaType.parse("application/json"), "v=$id".toByteArray(Charsets.US_ASCII)))
        .addHeader("Content-Type", "application/json")
        .build()
      ).execute()
    } catch (e: Exception) {

    }
  }
}
