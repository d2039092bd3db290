/*
 * Event asking for a browser reload, with an optional url to load.
 */
package com.rendatro.events;

public class ReloadBrowserEvent {

    public String url;

    public ReloadBrowserEvent(){}
    public ReloadBrowserEvent(String url) {
        this.url = url;
    }
}
