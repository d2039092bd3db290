/*
 * Event without data that signals a failure to connect.
 */
package com.rendatro.events;

public class CannotConnectEvent {

    public CannotConnectEvent() {
    }

}
