/*
 * Classifies MIME content-type strings as audio, video or live stream by substring checks and maps
 * them to a short friendly name; null is never playable.
 */
package lib.utils;

public class ContentTypeResolver {

    public static boolean isLiveStream(String contentType){
        // Checks here are case-insensitive, so "application/x-mpegURL" counts as a live stream.
        return contentType!=null && (
                        ( contentType.toLowerCase().contains("mpegurl"))
                                || (contentType.toLowerCase().contains("dash"))
                                || (contentType.toLowerCase().contains("hls")))

                ;
    }

    public static boolean isVideo(String type) {
        // The "video" and "audio" checks are case-sensitive, while playlist types are matched
        // lowercased, so HLS playlists count as both video and live stream.
        return type != null && (type.contains("video")
                        || type.toLowerCase().contains("application/vnd.apple.mpegurl")
                        || type.toLowerCase().contains("application/x-mpegurl")
                );
    }

    public static boolean isAudio(String type) {
        return type != null  && type.contains("audio") ;
    }

    public static boolean isPlayable(String type) {
        return (isAudio(type) || isVideo(type) || isLiveStream(type));
    }

    /**
     * Video wins over audio; anything else, including null, gives an empty string.
     */
    public static String getFriendlyName(String contentType) {
        if(isVideo(contentType))
            return "video";
        else if(isAudio(contentType))
            return "audio";
        else
            return "";
    }
}
