package com.rendatro.events;

import com.rendatro.db.User;

/**
 * Event carrying the user once initialized.
 */
public class UserInitializedEvent {

    public User user;

    public UserInitializedEvent(User user) {
        this.user = user;
    }
}
