/*
 * Sugar ORM record for playable media, unique by uri, that also implements IMedia. Request headers
 * live in the non-persisted headers map; save copies them into the stored headersJson string, and
 * get copies them back through initialize. getPlayUri returns the uri itself, or, when
 * useLocalServer is set, a LocalServer URL whose route depends on whether the uri is a local path
 * or an m3u8 stream. Static helpers query and update rows by uri, and maintain prunes the table in
 * the background.
 */
package com.rendatro.db;

import android.util.Log;

import bolts.Task;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;
import com.orm.dsl.Table;
import com.orm.dsl.Unique;
import com.orm.query.Select;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import lib.httpserver.LocalServer;
import lib.imedia.IMedia;
import lib.player.HttpServerUtil;
import lib.utils.UriUtil;

@Table
public class Media extends SugarRecord implements IMedia {

    @SerializedName("_id")
    @Unique
    public String uri;

    public String link;
    public String type;
    public String title;
    public String subTitle;
    public String description;
    public String thumbnail;
    public String user;
    public String key;

    public boolean extract;

    @Expose(deserialize = false, serialize = false)
    public long lastPlayed;

    public long duration;

    @Ignore
    @Expose(deserialize = false, serialize = false)
    @SerializedName("_headers")
    public Map<String, String> headers;

    @Ignore
    public boolean isOnline;

    @Ignore
    public long position;

    @Ignore
    public int quality = -1;

    @SerializedName("headers_json")
    public String headersJson;

    @Ignore
    public boolean useLocalServer;

    public Media() {

    }

    /**
     * This must run after a row is loaded so headers is rebuilt from headersJson; get calls it,
     * but search and getByLink do not.
     */
    public void initialize() {
        headersToObject();
    }

    public static Media get(String uri) {
        if (uri == null)
            return null;

        Media m = Select.from(Media.class).where("URI = ?", new String[]{uri}).first();
        if (m != null) {
            m.initialize();
        }

        return m;
    }

    public static List<Media> getByLink(String link) {
        if (link == null)
            return null;

        return Select.from(Media.class).where("LINK = ?", new String[]{link}).list();
    }


    public static Task<List<Media>> search(String query) {
        return Task.callInBackground(() -> Select.from(Media.class).where("TITLE LIKE ?", new String[]{"%" + query + "%"})
                .list());
    }

    @Override
    public long save() {
        Log.i("SAVING MEDIA", String.format("%s, %s, %s", type, uri, title));
        // Headers are serialized before super.save so the stored JSON matches the map; a null map
        // or a serialization error leaves the earlier headersJson in place.
        headersToJson();

        // maintain only schedules a background prune, so this save does not wait for it.
        maintain();
        return super.save();
    }

    void headersToJson() {
        if (headers != null) {
            try {
                headersJson = new Gson().toJson(headers);
            } catch (Exception e) {
            }
        }
    }

    void headersToObject() {
        if (headersJson != null) {
            try {
                // Gson parses into a generic Map; a malformed string leaves headers as it was.
                headers = new Gson().fromJson(headersJson, Map.class);
            } catch (Exception e) {
            }
        }
    }

    public static void updateSubTitle(String uri, String subTitle) {
        Log.i("updateSubTitle", String.format("%s: %s", uri, subTitle));
        // Both update helpers write directly with SQL, so they skip save, header serialization and
        // maintain; a uri with no row changes nothing.
        executeQuery("UPDATE MEDIA SET SUB_TITLE = ? WHERE URI = ?", subTitle, uri);
    }

    /**
     * On a background thread, replaces in place each entry whose uri has a stored row with that
     * initialized row; the task result is null, and a null list completes at once.
     */
    public static Task assign(List<Media> postMedia) {
        if (postMedia == null) {
            return Task.forResult(null);
        }

        return Task.callInBackground(() -> {
            for (int i = 0; i < postMedia.size(); i++) {
                Media m = get(postMedia.get(i).uri);
                if (m != null) {
                    postMedia.set(i, m);
                }
            }
            return null;
        });
    }

    public static void updateDuration(String uri, long movieDuration) {
        Log.i("updateDuration", String.format("%s: %s", movieDuration, uri));
        executeQuery("UPDATE MEDIA SET DURATION = ? WHERE URI = ?", movieDuration + "", uri);
    }

    public boolean isLocal() {
        // A uri that starts with "/" counts as a local file path; a null uri throws here.
        return uri.startsWith("/");
    }

    public boolean isLiveStream() {
        return uri.contains(".m3u8");
    }

    @Override
    public String getPlayUri() {
        if (useLocalServer) {
            if (isLocal()) {
                return getLocalServerFilePath();
            } else if (isLiveStream()) {
                // play remote file
                return getLocalServerLivePath();
            } else {
                return getLocalServerUrlPath();
            }
        }
        return uri;
    }

    public String getLocalServerUrlPath() {
        // The host part comes from HttpServerUtil.getHostingUrl for LocalServer._port, and the
        // URL-encoded uri becomes the path parameter; the three path helpers differ only in their
        // route.
        return String.format("%s/url?path=%s", HttpServerUtil.getHostingUrl(LocalServer._port), UriUtil.encodeUrl(uri));
    }

    public String getLocalServerLivePath() {
        return String.format("%s/live?path=%s", HttpServerUtil.getHostingUrl(LocalServer._port), UriUtil.encodeUrl(uri));
    }

    public String getLocalServerFilePath() {
        return String.format("%s/file?path=%s", HttpServerUtil.getHostingUrl(LocalServer._port), UriUtil.encodeUrl(uri));
    }

    @Override
    public String id() {
        return uri;
    }

    @Override
    public void id(String id) {
        this.uri = id;
    }

    @Override
    public String type() {
        return type;
    }

    @Override
    public void type(String type) {
        this.type = type;
    }

    @Override
    public String title() {
        // Appending "" turns a null title into the string "null", so this never returns null.
        return title + "";
    }

    @Override
    public void title(String title) {
        this.title = title;
    }

    @Override
    public void subTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public String subTitle() {
        return subTitle;
    }

    @Override
    public String thumbnail() {
        return thumbnail;
    }

    @Override
    public void thumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public long position() {
        return position;
    }

    @Override
    public void position(long position) {
        this.position = position;
    }

    @Override
    public long duration() {
        return duration;
    }

    @Override
    public void duration(long duration) {
        this.duration = duration;
    }

    @Override
    public Map<String, String> headers() {
        return headers;
    }

    @Override
    public void headers(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public String description() {
        return description;
    }

    @Override
    public void description(String description) {
        this.description = description;
    }

    @Override
    public String link() {
        return link;
    }

    @Override
    public void link(String link) {
        this.link = link;
    }

    @Override
    public boolean getExtract() {
        return extract;
    }

    @Override
    public void setExtract(boolean extract) {
        this.extract = extract;
    }

    @Override
    public Date date() {
        return new Date(lastPlayed);
    }

    @Override
    public boolean isHls() {
        // A null type counts as not HLS unless the extension is m3u8.
        return "m3u8".equals(UriUtil.getFileExtension(uri)) || (type != null && type.contains("mpegurl"));
    }

    public boolean isYouTube() {
        // id() is the uri, so a null uri throws here, while a null link simply gives false.
        if (id().contains("googlevideo.com"))
            return true;
        return link != null && link.contains("youtube.com");
    }

    @Override
    public boolean isVideo() {
        // Types that start with application also count as video; isVideo and isAudio can never
        // both be true.
        return type != null && (type.startsWith("video") || type.startsWith("application"));
    }

    @Override
    public boolean isAudio() {
        return type != null && type.startsWith("audio");
    }

    @Override
    public boolean isImage() {
        return type != null && type.startsWith("image");
    }

    @Override
    public boolean useLocalServer() {
        return useLocalServer;
    }

    @Override
    public void useLocalServer(boolean set) {
        useLocalServer = set;
    }

    public static void maintain() {
        Task.callInBackground(() -> {
            Random rand = new Random();
            // Continues on about one call in 50, and only when there are at least 500 rows.
            if (rand.nextInt() % 50 != 0)
                return null;

            long count = Select.from(Media.class).count();
            if (count < 500) {
                return null;
            }

            // Deletes the rows past index 250 in the order the unsorted query returns them,
            // leaving 251; with 600 rows, indices 599 down to 251 are removed.
            int end = 250;
            List<Media> list = Select.from(Media.class).list();
            int start = list.size() - 1;

            for (int i = start; i > end; i--) {
                Media b = list.get(i);
                b.delete();
            }

            return null;
        });
    }
}
