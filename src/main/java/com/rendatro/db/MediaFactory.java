/*
 * Looks up stored media by uri, reading the YouTubeMedia table when YouTubeMedia.isYouTube accepts
 * the uri and using Media.get otherwise.
 */
package com.rendatro.db;

import com.orm.query.Select;

public class MediaFactory {
    public static Media get(String uri) {
        if (YouTubeMedia.isYouTube(uri))
            return Select.from(YouTubeMedia.class).where("URI = ?", new String[]{ uri}).first();
        else
            return Media.get(uri);
    }
}
