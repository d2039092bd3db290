/*
 * Stand-in for ConnectSDK's SubtitleInfo (com.connectsdk.core), which no registry serves, written
 * from the app's callers: a subtitle's url, label, language and mime type, made with a Builder.
 */
package com.connectsdk.core;

public class SubtitleInfo {

    private final String url;
    private final String label;
    private final String language;
    private final String mimeType;

    private SubtitleInfo(Builder builder) {
        url = builder.url;
        label = builder.label;
        language = builder.language;
        mimeType = builder.mimeType;
    }

    public String getUrl() {
        return url;
    }

    public String getLabel() {
        return label;
    }

    public String getLanguage() {
        return language;
    }

    public String getMimeType() {
        return mimeType;
    }

    public static class Builder {
        private final String url;
        private String label;
        private String language;
        private String mimeType;

        public Builder(String url) {
            this.url = url;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public SubtitleInfo build() {
            return new SubtitleInfo(this);
        }
    }
}
