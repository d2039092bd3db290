/*
 * Event carrying a flag that turns debug mode on or off.
 */
package com.rendatro.events;

public class DebugEvent {

    public boolean on;

    public DebugEvent(boolean on) {
        this.on = on;
    }
}
