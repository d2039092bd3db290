/*
 * Stand-in for ConnectSDK's MediaInfo (com.connectsdk.core), which no registry serves, written from
 * the app's callers: what a MediaPlayer is told to play (url, mime type, title, description), made
 * with a Builder.
 */
package com.connectsdk.core;

public class MediaInfo {

    private final String url;
    private final String mimeType;
    private final String title;
    private final String description;

    private MediaInfo(Builder builder) {
        url = builder.url;
        mimeType = builder.mimeType;
        title = builder.title;
        description = builder.description;
    }

    public String getUrl() {
        return url;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public static class Builder {
        private final String url;
        private final String mimeType;
        private String title;
        private String description;

        /** A media item needs somewhere to be fetched from: a null or empty url is refused. */
        public Builder(String url, String mimeType) {
            if (url == null || url.isEmpty())
                throw new IllegalArgumentException("MediaInfo needs a url");
            this.url = url;
            this.mimeType = mimeType;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public MediaInfo build() {
            return new MediaInfo(this);
        }
    }
}
