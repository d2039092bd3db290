/*
 * Holds app-wide tunable settings with their defaults, and matches URLs against two optional
 * regular expressions. isExcluded and shouldWarn work the same way: a null pattern means no match;
 * otherwise the pattern is compiled on each call and searched for anywhere in the URL.
 */
package com.rendatro.core;

import com.rendatro.App;
import com.rendatro.R;
import com.rendatro.utils.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("WeakerAccess")
public class AppOptions {

    public String startPage, exclusionsPattern, warningsPattern;
    public boolean disableStart, enableRescanSwitcher;
    public String googleCastAppId = "CC1AD845";
    public boolean enableY;
    public List<String> extractors = new ArrayList<>();
    public int localServerBufferMax = 128*1024;
    public boolean enableConnectionErrorReports;
    public boolean enableAnalyticEvents = true;
    public boolean enablePlayErrorReports = true;
    public boolean adsRewardedEnable;
    public int adsRewardedVideoType;
    public int invitesToGetPro = 10;
    public int maxFreeBookmarks = 2;
    public boolean contestShow, contestShowWinners;
    public Date contestEndDate;
    /**
     * Both ports come from integer resources, so an instance can only be built once App.Context()
     * returns a usable context.
     */
    public int subtitlePort = App.Context().getResources().getInteger(R.integer.subtitle_server_port);
    public int localServerPort = App.Context().getResources().getInteger(R.integer.local_server_port);
    public String adsType = "";
    /**
     * The value is 30 in debug builds and 300 otherwise.
     */
    public int adsShowInterstitialEveryXSecs = AppUtils.isDebug() ? 30 : 300;
    public int adsShowInVideoViewEveryXMinutes = 15;
    public int adsRatio2 = 20;
    public int adsMaxClicks = 7;
    public int adsShowInterval = 30_000;
    public int adsShowAmazonRandom = 10;
    public int adsBrowser = 25;

    public boolean isExcluded(String url) {
        if (exclusionsPattern == null) {
            return false;
        }

        Pattern pattern = Pattern.compile(exclusionsPattern);
        Matcher match = pattern.matcher(url);
        return match.find();
    }

    public boolean shouldWarn(String url) {
        if (warningsPattern == null) {
            return false;
        }

        Pattern pattern = Pattern.compile(warningsPattern);
        Matcher match = pattern.matcher(url);
        return match.find();
    }
}
