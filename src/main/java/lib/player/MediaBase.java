/*
 * Holds one playable media entry on top of Item and exposes it through the IMedia accessors. It is
 * filled either by copying an existing Item or by parsing a JSON string where every key is
 * optional, and toJSONObject writes the same keys back. The id doubles as the play URI. The type
 * string drives both the audio/video/image checks and GetType. Several IMedia members are fixed
 * stubs that return null or false or ignore their argument.
 */
package lib.player;

import java.util.Date;
import java.util.Map;

import lib.imedia.IMedia;

import org.json.JSONArray;
import org.json.JSONException;

public class MediaBase extends Item implements IMedia {

    /**
     * No default value: stays null until headers(Map) is called, and is only stored and returned,
     * never read here.
     */
    public Map<String, String> headers;

    /**
     * Set from the mere presence of a "played" key and written back as 1 only when true.
     */
    public boolean Played;

    // Playlist Data
    public String playlist;
    /**
     * Read from "position" with a default of 0, and written back only when greater than zero.
     */
    public long Position;
    /**
     * Filled from "size", or from "fileSize" when "size" is absent; written back only when
     * positive.
     */
    public int size;

    /**
     * Boxed so that null can mean "not yet known"; resetCache puts both flags back to null.
     */
    protected Boolean _isDownloaded;
    protected Boolean _isDownloading;

    public MediaBase() {

    }
    /**
     * Copies only the Item fields, so headers, Position, size, Played, playlist and duration keep
     * their defaults.
     */
    public MediaBase(Item item) {
        title = item.title;
        type = item.type;
        tags = item.tags;
        thumbnail = item.thumbnail;
        id = item.id;
        date = item.date;
        description = item.description;
    }

    /**
     * Parses a JSON string in which every key is optional; fields whose key is missing keep their
     * defaults.
     */
    public MediaBase(String json) {

        try {
            Json jsonObject = new Json(json);
            // "id" wins over "uri": {"id":"x","uri":"a"} gives id "x", while {"uri":"a"} gives
            // "a".
            if (jsonObject.has("id")){
                this.id = jsonObject.getString("id");
            }
            else if (jsonObject.has("uri"))
                this.id = jsonObject.getString("uri");

            if (jsonObject.has("title"))
                this.title = jsonObject.getString("title");
            if (jsonObject.has("thumbnail"))
                this.thumbnail = jsonObject.getString("thumbnail");
            if (jsonObject.has("type"))
                this.type = jsonObject.getString("type");

            this.Position = jsonObject.TryGetInt("position", 0);
            this.duration = jsonObject.TryGetInt("duration", 0);

            // Only the first key present is used, so {"size":5,"fileSize":9} gives size 5.
            if (jsonObject.has("size"))
                this.size = jsonObject.TryGetInt("size", 0);
            else if (jsonObject.has("fileSize"))
                this.size = jsonObject.TryGetInt("fileSize", 0);
            if (jsonObject.has("duration"))
                this.duration = jsonObject.TryGetInt("duration", 0);

            if (jsonObject.has("description"))
                this.description = jsonObject.getString("description");

            // Any value counts, so {"played":0} still yields Played = true; this matches
            // toJSONObject, which omits the key when Played is false.
            this.Played = jsonObject.has("played");
            if (jsonObject.has("playlist"))
                this.playlist = jsonObject.getString("playlist");

            // toJSONObject writes date.toString(), so reading that JSON back depends on
            // PlayerUtils.ParseDate accepting that text.
            if (jsonObject.has("date"))
                this.date = PlayerUtils.ParseDate(jsonObject.getString("date"));


        } catch (Exception e) {
            // A malformed string or a bad value is only printed, and the object keeps whatever
            // fields were assigned before the failure.
            e.printStackTrace();
        }

    }

    public String GetUri() {
        return this.id;
    }

    /**
     * getPlayUri routes through this method, so a subclass that overrides it changes both.
     */
    public String GetPlayUri(){
        return GetUri();
    }

    /**
     * The video check runs first, so a type containing both words reports "video"; when neither
     * word matches, the raw type is returned, possibly null.
     */
    public String GetType() {
        if (HasVideo())
            return "video";
        if (HasAudio())
            return "audio";
        return type;
    }


    public boolean HasAudio() {
        // Appending "" turns a null type into "null", which gives false instead of an exception;
        // the match is a case-insensitive substring, so "application/x-audio" also counts.
        return (type + "").toLowerCase().indexOf("audio") >= 0;
    }

    public boolean HasVideo() {
        return (type + "").toLowerCase().indexOf("video") >= 0;
    }

    public boolean IsDownloaded() {
        return _isDownloaded;
    }

    public boolean IsDownloading() {
        return _isDownloading;
    }

    @Override
    public boolean isVideo(){
        // Prefix match, unlike HasVideo: any "application/..." type, such as
        // "application/x-mpegURL", counts as video here but not in HasVideo.
        return type != null && (type.startsWith("video") || type.startsWith("application")) ;
    }

    @Override
    public boolean isAudio(){
        return type != null && (type.startsWith("audio"));
    }

    @Override
    public boolean isImage(){
        return type != null && (type.startsWith("image"));
    }

    @Override
    public String description() {
        return description;
    }

    @Override
    public void description(String value) {
        description = value;
    }

    @Override
    public Date date() {
        return date;
    }


    public void resetCache() {
        _isDownloading = null;
        _isDownloaded = null;
    }

    /**
     * Title is always put; the other keys are put only when non-null or positive, so a zero
     * position, size or duration is left out and parses back as 0.
     */
    public Json toJSONObject() {
        Json obj = new Json();
        try {
            obj.put("title", title);
            if (id != null)
                obj.put("id", id);
            if (thumbnail != null)
                obj.put("thumbnail", thumbnail);
            if (type != null)
                obj.put("type", type);
            if (size > 0)
                obj.put("size", size);
            if (duration > 0)
                obj.put("duration", duration);
            if (Position > 0)
                obj.put("position", Position);
            if (date != null)
                obj.put("date", date.toString());
            if (description != null) {
                obj.put("description", description);
            }
            if (Played)
                obj.put("played", 1);
            if (playlist != null)
                obj.put("playlist", playlist);

            // Always written as an empty array; nothing here reads it back.
            obj.put("mediaContents", new JSONArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public void useLocalServer(boolean local) {

    }

    @Override
    public boolean useLocalServer() {
        return false;
    }

    @Override
    public String thumbnail() {
        return thumbnail;
    }

    @Override
    public void thumbnail(String value) {
        thumbnail = value;
    }

    @Override
    public boolean isHls() {
        return false;
    }

    @Override
    public String title() {
        return title;
    }

    /**
     * Does nothing: the title changes only through the inherited field or the constructors.
     */
    @Override
    public void title(String v) {

    }

    @Override
    public void type(String v) {
        type = v;
    }

    @Override
    public String id() {
        return id;
    }
    @Override
    public void id(String v) {
        id = v;
    }

    @Override
    public String getPlayUri() {
        return GetPlayUri();
    }

    @Override
    public String type() {
        return type;
    }

    @Override
    public long position() {
        return Position;
    }

    @Override
    public void position(long value) {
        this.Position = value;
    }

    @Override
    public long duration() {
        return duration;
    }

    @Override
    public void duration(long value) {
        duration = value;
    }

    /**
     * Always null, so MediaPlayerFactory's YouTube check never matches an instance of this class
     * through link().
     */
    @Override
    public String link() {
        return null;
    }

    @Override
    public void link(String value) {

    }

    @Override
    public Map<String, String> headers() {
        return headers;
    }

    @Override
    public void headers(Map<String, String> value) {
        headers = value;
    }


    @Override
    public String subTitle() {
        return null;
    }

    @Override
    public void subTitle(String v) {

    }

    @Override
    public boolean getExtract() {
        return false;
    }

    @Override
    public void setExtract(boolean v) {

    }
}
