/*
 * Runs the reboot request when the dialog's positive button is pressed. It disconnects the
 * ConnectSDK session first, then posts a JSON body asking for an immediate reboot to the setup
 * endpoint on port 8008, using ChromecastUtil's shared client.
 */
package lib.player.casting

import bolts.Task
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.connectsdk.device.ConnectableDevice
import java.util.concurrent.Callable
import kotlin.text.Charsets
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

internal class RebootClickListener(private val device: ConnectableDevice) :
    MaterialDialog.SingleButtonCallback {
  override fun onClick(dialog: MaterialDialog, action: DialogAction) {
    // Bolts runs this on a background thread, because execute() blocks; the returned Task is not
    // kept.
    Task.callInBackground(Callable<Response> {
      device.disconnect()
      ChromecastUtil.httpClient.newCall(Request.Builder()
          .url("http://${device.ipAddress}:8008/setup/reboot")
          .post(RequestBody.create(MediaType.parse("application/json"),
              """{"params":"now"}""".toByteArray(Charsets.US_ASCII)))
          .addHeader("Content-Type", "application/json")
          .build()
      ).execute()
    })
  }
}
