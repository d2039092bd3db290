/*
 * Picks a media resolver for a page URL and a media URL by testing rules in a fixed order. The
 * first matching rule wins, and BasicMediaResolver is the fallback.
 */
package com.rendatro.core;

import android.webkit.MimeTypeMap;

import com.rendatro.db.HttpRequestNotOk;

import lib.mediafinder.BasicMediaResolver;
import lib.mediafinder.EmptyMediaResolver;
import lib.mediafinder.FacebookMediaResolver;
import lib.mediafinder.IMediaResolver;
import lib.mediafinder.M3U8MediaResolver;
import lib.mediafinder.NoCheckMediaResolver;
import lib.mediafinder.VimeoMediaResolver;
import lib.mediafinder.YTMediaResolver;

public class MediaResolverFactory {

    public static IMediaResolver create(String pageUrl, String mediaUrl) {
        // Because && binds tighter than ||, this reads as: a YouTube page other than the bare
        // "youtube.com/" root, or a YouTube media URL. If neither of the watch tests below
        // matches, control falls through to the extension rules.
        if (pageUrl != null && pageUrl.contains("youtube.com") && !pageUrl.endsWith("youtube.com/") ||
                mediaUrl != null && mediaUrl.contains("youtube.com")) {
            if (mediaUrl != null && mediaUrl.contains("youtube.com/watch")) {
                return new YTMediaResolver();
            }

            if (pageUrl != null && pageUrl.contains("youtube.com/watch")) {
                // A YouTube watch page whose media URL is not a watch URL gets EmptyMediaResolver.
                // This holds even when the media is, say, an .m3u8 file, because this test runs
                // before the extension rules.
                return new EmptyMediaResolver();
            }
        }

        final String ext = MimeTypeMap.getFileExtensionFromUrl(mediaUrl);
        if ("m3u".equals(ext) || "m3u8".equals(ext)) {
            return new M3U8MediaResolver();
        } else if (mediaUrl != null && (mediaUrl.contains("facebook.com/story") ||
                mediaUrl.contains(".fbcdn.net/"))) {
            return new FacebookMediaResolver();
        } else if ("mp4".equals(ext) && !HttpRequestNotOk.isOk(mediaUrl)) {
            return new NoCheckMediaResolver();
        } else if (mediaUrl != null && mediaUrl.contains("vimeo.com")) {
            return new VimeoMediaResolver();
        }
        return new BasicMediaResolver();
    }
}
