/*
 * Event asking to open a link in the browser, with an allowed redirect count defaulting to five.
 */
package com.rendatro.events;

public class GoToBrowserEvent {

    public String link;
    public int allowRedirects = 5;

    public GoToBrowserEvent(String link) {
        this.link = link;
    }

    public GoToBrowserEvent(String link, int allowRedirects) {
        this.link = link;
        this.allowRedirects = allowRedirects;
    }
}
