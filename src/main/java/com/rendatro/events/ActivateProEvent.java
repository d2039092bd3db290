/*
 * Event carrying a flag that says whether pro mode is active.
 */
package com.rendatro.events;

public class ActivateProEvent {

    public boolean activePro;

    public ActivateProEvent(boolean ap) {
        activePro = ap;
    }
}
