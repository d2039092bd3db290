/*
 * Turns a subtitle location into the ConnectSDK SubtitleInfo that a cast device loads. Both create
 * variants go through builder. builder rewrites a local path into a url on the app's subtitle
 * server and labels the entry with the file name. The two variants differ only in how the mime
 * type is chosen.
 */
package lib.player.subtitle;

import com.connectsdk.core.SubtitleInfo;

import java.util.Locale;

import lib.player.HttpServerUtil;
import lib.player.subtitle.vtt.VttObject;
import lib.utils.UriUtil;

/**
 * Builds the SubtitleInfo handed to the player for a subtitle file path or url.
 */
public class SubtitleInfoUtil {

    /**
     * The label is the file name; the mime type comes from the extension, and stays null for
     * anything other than .vtt or .srt.
     */
    public static SubtitleInfo create(String path) {
        // Locale.US keeps lowercasing the same whatever the device locale, so ".SRT" and ".Vtt"
        // match too.
        String lower = path.toLowerCase(Locale.US);
        String type = null;
        if (lower.endsWith(".vtt")) {
            type = "text/vtt";
        } else if (lower.endsWith(".srt")) {
            type = "text/srt";
        }
        return builder(path).setMimeType(type).build();
    }

    /**
     * For a file just written from the given VTT content, so it is typed text/vtt whatever its
     * name.
     */
    public static SubtitleInfo create(String path, VttObject vtt) {
        return builder(path).setMimeType("text/vtt").build();
    }

    /** A local file (leading "/") is handed to the device as a url on the phone's subtitle server. */
    private static SubtitleInfo.Builder builder(String path) {
        String url = path;
        if (path.startsWith("/")) {
            // Started here so that the url built next points at a running server.
            HttpServerUtil.startSubtitleServer();
            // The path is encoded because it goes into a query parameter of the server url.
            url = HttpServerUtil.getHostingUrl(30158) + "/file?path=" + UriUtil.encodeUrl(path);
        }
        // lastIndexOf gives -1 when there is no '/', so the whole string becomes the label.
        return new SubtitleInfo.Builder(url)
                .setLabel(path.substring(path.lastIndexOf('/') + 1));
    }
}
