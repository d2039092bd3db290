/*
 * Event pairing the media that failed to play with the exception it raised.
 */
package com.rendatro.events;

import lib.imedia.IMedia;

public class PlayErrorEvent {

    public IMedia media;
    public Exception ex;

    public PlayErrorEvent(IMedia media, Exception ex) {

        this.media = media;
        this.ex = ex;
    }
}
