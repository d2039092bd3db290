/*
 * Keeps a fixed list of product ads, picks one uniformly at random, and inflates it into a native
 * banner whose title, icon and button each open the ad's link in the system browser. getAd and
 * showAd are separate steps, so the caller passes the chosen ad into showAd. shouldShowAmazon
 * gates display by the user's country code and by a random draw that only applies once
 * AdsUtil.shownCount exceeds 1.
 */
package com.rendatro.ads

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.rendatro.App
import com.rendatro.R
import com.rendatro.db.User
import java.util.Random
import lib.thumbnail.Thumbnail

object Amazon {
    /**
     * A plain holder: the title is shown as text, the link is opened on click, and the image URL
     * is loaded as a rounded thumbnail.
     */
    class AmazonAd(val title: String, val link: String, val image: String)
    /**
     * One generator serves both getAd's pick and shouldShowAmazon's draw.
     */
    val random = Random()
    val items = arrayOf(
        AmazonAd(
            "TCL 32S305 32-Inch 720p Roku Smart LED TV (2017 Model)",
            "https://www.amazon.com/TCL-32S305-32-Inch-Smart-Model/dp/B01MU1GBLL/ref=as_sl_pc_qf_sp_asin_til?tag=AMAZON_ASSOCIATE_TAG&linkCode=w00&linkId=AMAZON_LINK_ID&creativeASIN=B01MU1GBLL",
            "https://images-na.ssl-images-amazon.com/images/I/410Zj%2ByxxgL._AC_AC_SR98,95_.jpg"
        ),
        AmazonAd(
            "Roku Ultra | HD/4K/HDR Streaming Media Player Voice Remote, Remote Finder & USB. Now includes Premium JBL Headphones. (2018)",
            "https://www.amazon.com/Roku-Ultra-Streaming-Player-Voice-Headphones/dp/B07HDHXZH4/ref=as_sl_pc_qf_sp_asin_til?tag=AMAZON_ASSOCIATE_TAG&linkCode=w00&linkId=AMAZON_LINK_ID&creativeASIN=B07HDHXZH4",
            "https://images-na.ssl-images-amazon.com/images/I/41TKDSSy6fL._AC_AC_SR98,95_.jpg"
        ),
        AmazonAd(
            "Roku Express | Easy High Definition (HD) Streaming Media Player",
            "https://www.amazon.com/Roku-Express-Definition-Streaming-Player/dp/B075XN1NZC/ref=as_sl_pc_qf_sp_asin_til?tag=AMAZON_ASSOCIATE_TAG&linkCode=w00&linkId=AMAZON_LINK_ID&creativeASIN=B075XN1NZC",
            "https://images-na.ssl-images-amazon.com/images/I/41spHispiRL._AC_AC_SR98,95_.jpg"
        ),
        AmazonAd(
            "All-New Fire HD 8 Tablet",
            "https://www.amazon.com/All-New-Fire-Tablet-Display-Black/dp/B0794RHPZD/ref=as_sl_pc_tf_til?tag=AMAZON_ASSOCIATE_TAG&linkCode=w00&linkId=AMAZON_LINK_ID&creativeASIN=B0794RHPZD",
            "https://images-na.ssl-images-amazon.com/images/I/41Yo084oy3L._AC_AC_SR98,95_.jpg"
        ),
        AmazonAd(
            "4K Fire TV Stick With Alexa Voice",
            "https://www.amazon.com/Stick-all-new-Remote-streaming-player/dp/B079QHML21/ref=as_sl_pc_tf_til?tag=AMAZON_ASSOCIATE_TAG&linkCode=w00&linkId=AMAZON_LINK_ID&creativeASIN=B079QHML21",
            "https://images-na.ssl-images-amazon.com/images/I/31gFK-y4%2BZL._AC_AC_SR98,95_.jpg"
        ),
        AmazonAd(
            "Fire TV Stick With Alexa Voice",
            "https://www.amazon.com/All-New-Fire-TV-Stick-With-Alexa-Voice-Remote-Streaming-Media-Player/dp/B00ZV9RDKK/ref=as_sl_pc_tf_til?tag=AMAZON_ASSOCIATE_TAG&linkCode=w00&linkId=AMAZON_LINK_ID&creativeASIN=B00ZV9RDKK",
            "https://images-na.ssl-images-amazon.com/images/I/31CO38sRgDL._AC_AC_SR98,95_.jpg"
        )
    )

    fun getAd(): AmazonAd {
        // nextInt(size) returns 0 to size-1, so the six items give an index from 0 to 5, and an
        // empty array would make nextInt throw.
        val index = random.nextInt(items.size)
        return items[index]
    }

    fun showAd(activity: Activity, viewGroup: ViewGroup, ad: AmazonAd) {
        // Any exception, such as a missing view id, is swallowed, and a view that was already
        // added stays in viewGroup.
        try {
            // Inflating with attachToRoot false takes layout params from viewGroup without
            // attaching, so the explicit addView below attaches the view only once.
            val nativeAdView = LayoutInflater
                .from(activity)
                .inflate(R.layout.ad_native_banner, viewGroup, false) as LinearLayout

            viewGroup.addView(nativeAdView)

            val title = nativeAdView.findViewById<TextView>(R.id.native_ad_title)
            title.text = ad.title
            // The title, icon and button each get their own listener class, and all of them open
            // ad.link.
            title.setOnClickListener(AmazonTitleClickListener(activity, ad))

            val icon = nativeAdView.findViewById<ImageView>(R.id.native_icon_view)

            Thumbnail.loadRounded(ad.image, R.drawable.ic_album_black_24dp, icon)
            icon.setOnClickListener(AmazonIconClickListener(activity, ad))

            val button = nativeAdView.findViewById<android.widget.Button>(R.id.native_ad_call_to_action)
            // The label is fixed text and does not come from the ad data or string resources.
            button.text = "Open"
            button.setOnClickListener(AmazonButtonClickListener(activity, ad))
        } catch (e: Exception) {
        }
    }

    fun shouldShowAmazon(): Boolean {
        // only show amazon to US, UK, Canada, Mexico, Germany, France, Italy, Spain, Czech Republic, Poland, Japan, China, India
        val canShow = listOf("US", "GB", "UK", "CA", "MX", "DE", "FR", "IT", "ES", "CZ", "PL", "JP", "CN", "IN").contains(User.getInstance().countryCode)

        return if (!canShow) {
            false

        } else if (AdsUtil.shownCount > 1 && random.nextInt (App.AppOptions.adsShowAmazonRandom) == 0) {
            true
        } else {
            false
        }
    }
}
