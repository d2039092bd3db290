/*
 * Loads MoPub ads and puts them into views. initialize starts the SDK and, once it reports it has
 * finished, creates an interstitial whose listener shows it as soon as a load succeeds;
 * showInterstital only starts that load. getBar and getNativeBig request a native ad on the main
 * thread and return a Bolts Task that is later completed with the ad, or null on failure. showBar
 * and showNativeBig then inflate, prepare and render that ad into a container, replacing whatever
 * it held.
 */
package com.rendatro.ads

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import bolts.Task
import bolts.TaskCompletionSource
import com.rendatro.App
import com.rendatro.R
import com.rendatro.utils.AppUtils
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.mopub.common.SdkInitializationListener
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.MoPubStaticNativeAdRenderer
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode
import com.mopub.nativeads.ViewBinder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import lib.utils.Utils

class MoPubAds {
    /**
     * Resolved once, when the object is built, from the debug flag or a string resource, so
     * App.Context() must already be usable at that point.
     */
    private val barAdUnitId: String =
        if (AppUtils.isDebug()) "YOUR_MOPUB_DEBUG_NATIVE_AD_UNIT_ID" else
            App.Context().getString(R.string.mopub_native90)

    private val bigAdUnitId: String =
        if (AppUtils.isDebug()) "YOUR_MOPUB_DEBUG_NATIVE_AD_UNIT_ID" else
            App.Context().getString(R.string.mopub_native_big)

    private val interstitialAdUnitId: String =
        if (AppUtils.isDebug()) "YOUR_MOPUB_DEBUG_INTERSTITIAL_AD_UNIT_ID" else
            App.Context().getString(R.string.mopub_interstitial)

    /**
     * Kept so that getBar can destroy the previous bar request before it makes a new one.
     */
    private var barNative: MoPubNative? = null
    private var bigNative: MoPubNative? = null
    /**
     * Assigned only inside the SDK init callback, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var interstitial: MoPubInterstitial

    fun initialize(activity: Activity) {
        try {
            // The SDK is configured with the interstitial ad unit id, not with a native one.
            val sdkConfig = SdkConfiguration.Builder(interstitialAdUnitId)
                .build()
            MoPub.initializeSdk(activity, sdkConfig, object : SdkInitializationListener {
                override fun onInitializationFinished() {
                    // Built only after init completes, and bound to the activity passed to
                    // initialize.
                    interstitial = MoPubInterstitial(activity, interstitialAdUnitId)
                    interstitial.setInterstitialAdListener(object : MoPubInterstitial.InterstitialAdListener {
                        override fun onInterstitialLoaded(interstitial: MoPubInterstitial?) {
                            // Loading is what triggers display: showInterstital calls load, and
                            // this callback shows the ad the moment it arrives.
                            interstitial?.show()
                        }

                        // A failed load is ignored, so nothing is shown and there is no retry.
                        override fun onInterstitialFailed(
                            interstitial: MoPubInterstitial?,
                            errorCode: MoPubErrorCode?
                        ) {

                        }

                        override fun onInterstitialShown(interstitial: MoPubInterstitial?) {

                        }

                        override fun onInterstitialClicked(interstitial: MoPubInterstitial?) {

                        }

                        override fun onInterstitialDismissed(interstitial: MoPubInterstitial?) {

                        }
                    })
                }
            })
        } catch (e: Exception) {
            // Only exceptions thrown synchronously by initializeSdk land here, and they are just
            // printed. In that case interstitial stays unassigned.
            e.printStackTrace()
        }
    }

    /**
     * Returns at once, and the task completes later from the listener. If setup throws, the task
     * is never completed and a toast appears instead.
     */
    fun getBar(context: Context): Task<NativeAd?> {
        val tcs = TaskCompletionSource<NativeAd?>()
        // The native object is created and the request is made on the main thread, whatever thread
        // the caller is on.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val listener = object : MoPubNative.MoPubNativeNetworkListener {
                    override fun onNativeLoad(nativeAd: NativeAd?) {
                        Log.i("mopub", "onNativeLoad")
                        tcs.setResult(nativeAd)
                    }

                    override fun onNativeFail(errorCode: NativeErrorCode?) {
                        Log.i("mopub", "onNativeFail: $errorCode")
                        // A failed request still completes the task, with null, so callers must
                        // check for null before calling showBar.
                        tcs.setResult(null)
                    }

                }

                // Releases the earlier bar request before the field is replaced.
                barNative?.destroy()
                barNative = MoPubNative(context, barAdUnitId, listener)

                // Build the view binder
                val viewBinder = ViewBinder.Builder(R.layout.ad_native_banner_mopub)
                    .iconImageId(R.id.native_icon_view)
                    .titleId(R.id.native_ad_headline)
                    .callToActionId(R.id.native_ad_call_to_action)
                    .privacyInformationIconImageId(R.id.native_ad_privacy_information_icon_image)
                    .build()

                // The renderer maps the ad's assets onto the ids in the banner layout. It is
                // registered before makeRequest so that a loaded ad can be rendered.
                val renderer = MoPubStaticNativeAdRenderer(viewBinder)
                barNative?.registerAdRenderer(renderer)
                barNative?.makeRequest()
            } catch (e: Exception) {
                // Only the message is surfaced, and tcs is left incomplete.
                Utils.toast(context, e.message)
            }
        }
        return tcs.task
    }

    /**
     * Does not show anything directly. It loads, and onInterstitialLoaded shows. It requires
     * initialize's callback to have run first.
     */
    fun showInterstital() {
        interstitial.load()
    }

    fun showBar(activity: Activity, adContainer: ViewGroup, nativeAd: NativeAd) {
        GlobalScope.launch(Dispatchers.Main) {
            // Clearing the container first means repeated calls leave exactly one ad view in it.
            adContainer.removeAllViews()

            // createAdView inflates the binder's layout, prepare registers the view for impression
            // and click tracking, and renderAdView fills in the assets.
            val view = nativeAd.createAdView(activity, adContainer)
            nativeAd.prepare(view)
            nativeAd.renderAdView(view)
            adContainer.addView(view)
        }
    }

    fun getNativeBig(context: Context): Task<NativeAd?> {
        val tcs = TaskCompletionSource<NativeAd?>()
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val listener = object : MoPubNative.MoPubNativeNetworkListener {
                    override fun onNativeLoad(nativeAd: NativeAd?) {
                        Log.i("mopub", "onNativeLoad")
                        tcs.setResult(nativeAd)
                    }

                    override fun onNativeFail(errorCode: NativeErrorCode?) {
                        Log.i("mopub", "onNativeFail: $errorCode")
                        tcs.setResult(null)
                    }

                }

                // Same flow as getBar, but with the big layout's unit id.
                bigNative = MoPubNative(context, bigAdUnitId, listener)

                // Build the view binder
                val viewBinder = ViewBinder.Builder(R.layout.ad_native_big_mopub)
                    .mainImageId(R.id.native_ad_media_view)
                    .iconImageId(R.id.native_icon_view)
                    .titleId(R.id.native_ad_headline)
                    .textId(R.id.native_ad_body)
                    .callToActionId(R.id.native_ad_call_to_action)
                    .privacyInformationIconImageId(R.id.native_ad_privacy_information_icon_image)
                    .build()

                // The big layout also binds the main image and body text, so its layout must
                // contain those ids.
                val renderer = MoPubStaticNativeAdRenderer(viewBinder)
                bigNative?.registerAdRenderer(renderer)
                bigNative?.makeRequest()
            } catch (e: Exception) {
                Utils.toast(context, e.message)
            }
        }
        return tcs.task
    }

    fun showNativeBig(activity: Activity, adContainer: ViewGroup, nativeAd: NativeAd) {
        // Same clear, inflate, prepare, render and add sequence as showBar, run on the main
        // thread.
        GlobalScope.launch(Dispatchers.Main) {
            adContainer.removeAllViews()

            val view = nativeAd.createAdView(activity, adContainer)
            nativeAd.prepare(view)
            nativeAd.renderAdView(view)
            adContainer.addView(view)
        }
    }
}
