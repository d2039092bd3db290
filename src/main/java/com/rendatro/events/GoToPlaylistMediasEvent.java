/*
 * Event carrying the id of a playlist whose medias should be shown.
 */
package com.rendatro.events;

public class GoToPlaylistMediasEvent {

    public String playlistId;

    public GoToPlaylistMediasEvent(String playlistId) {
        this.playlistId = playlistId;
    }
}
