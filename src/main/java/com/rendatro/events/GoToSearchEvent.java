/*
 * Event without data that asks to go to the search view.
 */
package com.rendatro.events;

public class GoToSearchEvent {

    public GoToSearchEvent() {
    }

}
