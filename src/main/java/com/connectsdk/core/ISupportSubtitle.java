package com.connectsdk.core;

import bolts.Task;

/**
 * Lets a service accept subtitles for media playback, with the result delivered as a Task.
 */
public interface ISupportSubtitle {
    /**
     * Sets the current subtitles to display during media playback.
     *
     @param subtitleInfo New subtitles to display during media playback.
     */
    Task<Boolean> setSubtitle(SubtitleInfo subtitleInfo);

}
