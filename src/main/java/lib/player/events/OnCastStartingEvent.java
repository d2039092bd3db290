/*
 * An event that carries the media item passed to its constructor.
 */
package lib.player.events;

import lib.imedia.IMedia;

public class OnCastStartingEvent
{
    IMedia media;

    public OnCastStartingEvent(IMedia media)
    {
        this.media = media;
    }
}
