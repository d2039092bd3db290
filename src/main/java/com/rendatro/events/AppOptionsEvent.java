/*
 * Event carrying an AppOptions object to the subscribers that receive it.
 */
package com.rendatro.events;

import com.rendatro.core.AppOptions;

public class AppOptionsEvent {

    public AppOptions options;

    public AppOptionsEvent(AppOptions options) {
        this.options = options;
    }
}
