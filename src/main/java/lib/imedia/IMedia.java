package lib.imedia;

import java.util.Date;
import java.util.Map;

/**
 * Media model read and written through paired accessor methods; the setter shares the getter's
 * name and takes the new value.
 */
public interface IMedia {

    /**
     * Returns the content type of the media, e.g. "video/mp4"
     */
    String type();

    void type(String type);

    /**
     * Returns the title
     */
    String title();

    void title(String title);

    /**
     * Returns the media url
     */
    String id();

    void id(String id);

    /**
     * Returns link to the media page
     */
    String link();

    void link(String title);

    /**
     * Returns the duration
     */
    long duration();

    void duration(long duration);

    /**
     * Returns the description
     */
    String description();

    void description(String duration);

    /**
     * Returns the subtitle
     */
    String subTitle();

    void subTitle(String value);

    /**
     * Returns the thumbnail url
     */
    String thumbnail();

    void thumbnail(String link);

    /**
     * If true is audio
     */
    boolean isAudio();

    /**
     * if true is video
     */
    boolean isVideo();

    /**
     * If true is image
     */
    boolean isImage();

    /**
     * Flag with a plain get/set pair, unlike the other properties.
     */
    boolean getExtract();

    void setExtract(boolean value);

    /**
     * Last position(ms) of playback
     */
    long position();

    void position(long msec);

    /**
     * If is HLS
     */
    boolean isHls();

    String getPlayUri();

    /**
     * Not paired with a setter here, so implementations decide where the value comes from.
     */
    Date date();

    /**
     * Request headers to send when the media URI is fetched; resolvers pass null when none were
     * given.
     */
    void headers(Map<String, String> headers);

    Map<String, String> headers();

    /**
     * If true then the player reads the URI through the local proxy server.
     */
    void useLocalServer(boolean value);

    boolean useLocalServer();
}
