package com.rendatro.events;

/**
 * generic event to alert that something changed without any data.
 */
public class OnChangedEvent {


    public OnChangedEvent() {
    }
}
