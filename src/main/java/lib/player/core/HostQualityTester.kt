/*
 * Measures download bandwidth to a URL. testOne fetches the URL with a 10-second read timeout and
 * reads up to BYTES_TO_TEST bytes while Facebook's connection-class sampler runs. It then
 * completes a Deferred with the quality class and rate held by the manager. Progress text goes to
 * an optional PublishProcessor, which every handled outcome completes. The sampler and manager are
 * singletons held in this object, so every test shares their state.
 */
package lib.player.core

import android.util.Log
import com.facebook.network.connectionclass.ConnectionClassManager
import com.facebook.network.connectionclass.ConnectionQuality
import com.facebook.network.connectionclass.DeviceBandwidthSampler
import io.reactivex.processors.PublishProcessor
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object HostQualityTester {
  var TAG = this::class.java.simpleName
  val okHttpClient: OkHttpClient = OkHttpClient.Builder()
      .readTimeout(10, TimeUnit.SECONDS)
      .build()
  private var mConnectionClassManager = ConnectionClassManager.getInstance()
  private var mDeviceBandwidthSampler = DeviceBandwidthSampler.getInstance()
  private var mConnectionQuality: ConnectionQuality = ConnectionQuality.UNKNOWN
  /**
   * This is 10 MiB (1024 * 1024 * 10 = 10,485,760 bytes). Reading stops once the running total
   * reaches it, so the last buffer can run slightly past.
   */
  var BYTES_TO_TEST = 1024 * 1024 * 10

  /**
   * Runs once, on first use of the object: it clears the manager's averaged bandwidth and starts
   * and stops the sampler once.
   */
  init {
    mConnectionClassManager.reset()
    mDeviceBandwidthSampler.startSampling()
    mDeviceBandwidthSampler.stopSampling()
  }

  class Quality(val connection: ConnectionQuality, val bitsPerSec: Double)

  /**
   * Pairs the progress stream with the pending result, so a caller can show messages while
   * awaiting the quality.
   */
  class QualityResponse(val messages: PublishProcessor<String>, val quality: Deferred<Quality>)

  /**
   * Returns at once. The coroutine suspends until OkHttp's callback resumes it, either with a
   * Quality or with the failure, which await() rethrows.
   */
  fun testOne(url: String, messages: PublishProcessor<String>? = null): Deferred<Quality> {
    return GlobalScope.async {
      suspendCoroutine<Quality> { c ->
        Log.i(TAG, "testing: $url ${mConnectionClassManager.downloadKBitsPerSecond}")
        messages?.onNext("Testing: $url ${mConnectionClassManager.downloadKBitsPerSecond}")
        // The reset comes before sampling starts, so the result reflects only this download.
        mConnectionClassManager.reset()
        mDeviceBandwidthSampler.startSampling()
        okHttpClient.newCall(
            Request.Builder().url(url).build()
        )
            .enqueue(object : Callback {
              override fun onFailure(call: Call, e: IOException) {
                // Each exit path stops sampling and completes messages before it resumes the
                // coroutine.
                Log.e(TAG, "onFailure $e")
                messages?.onNext("Failed to reached $url: $e")
                mDeviceBandwidthSampler.stopSampling()
                messages?.onComplete()
                c.resumeWithException(e)
              }

              override fun onResponse(call: Call, response: Response) {
                Log.i(TAG, "onResponse $url ${response.code()}")
                // A non-2xx response, such as 404, becomes an exception carrying the code, and its
                // body is not read.
                if (!response.isSuccessful) {
                  messages?.onNext("Error code: ${response.code()}")
                  mDeviceBandwidthSampler.stopSampling()
                  messages?.onComplete()
                  c.resumeWithException(Exception("Error code: ${response.code()}"))
                  return
                }

                var bytesRead = 0
                try {
                  response.body()?.byteStream()?.let {
                    // DEFAULT_BUFFER_SIZE is 8 KiB. If every read fills the buffer, reaching
                    // 10,485,760 bytes takes 1280 reads, each emitting a message.
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    while (true) {
                      val count = it.read(buffer)
                      if (count == -1)
                        break
                      bytesRead += count
                      messages?.onNext("Read: $bytesRead bytes...")
                      // Stops at the end of the stream or when the counter reaches
                      // BYTES_TO_TEST.
                      if(bytesRead >= BYTES_TO_TEST)
                        break
                    }
                  } ?: throw NullPointerException()
                } catch (e: IOException) {
                  Log.e(TAG, "onResponse read failed $e")
                  messages?.onNext("Failed to read $url: $e")
                  mDeviceBandwidthSampler.stopSampling()
                  messages?.onComplete()
                  c.resumeWithException(e)
                  return
                }

                // Sampling stops before the manager's figures are read, so the reported values
                // cover this download's sampling window.
                mDeviceBandwidthSampler.stopSampling()
                Log.i(
                    TAG,
                    "onResponse: $url ${mConnectionClassManager.downloadKBitsPerSecond}"
                )
                messages?.onNext(
                    "Result: ${mConnectionClassManager.currentBandwidthQuality} (${mConnectionClassManager.downloadKBitsPerSecond.toInt()})kbps"
                )
                messages?.onComplete()
                // bitsPerSec receives downloadKBitsPerSecond unchanged.
                c.resume(
                    Quality(
                        mConnectionClassManager.currentBandwidthQuality,
                        mConnectionClassManager.downloadKBitsPerSecond
                    )
                )
              }
            })
      }
    }
  }

  /**
   * Each call creates a new processor and starts the download at once. PublishProcessor does not
   * replay, so messages emitted before a subscriber attaches are lost to it.
   */
  fun test(url: String, bytesToTest: Int = BYTES_TO_TEST): QualityResponse {
    val processor = PublishProcessor.create<String>()
    val deferred: Deferred<HostQualityTester.Quality> = testOne(url, processor)
    return QualityResponse(processor, deferred)
  }
}
