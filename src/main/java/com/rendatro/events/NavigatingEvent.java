/*
 * Event carrying an integer id for a navigation target.
 */
package com.rendatro.events;

public class NavigatingEvent {

    public int id;

    public NavigatingEvent(int id) {
        this.id = id;
    }
}
