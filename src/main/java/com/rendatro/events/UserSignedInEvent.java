package com.rendatro.events;

import com.rendatro.db.User;

/**
 * Event carrying the user who signed in.
 */
public class UserSignedInEvent {

    public User user;

    public UserSignedInEvent(User user) {
        this.user = user;
    }

}
