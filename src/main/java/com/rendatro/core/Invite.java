package com.rendatro.core;

/**
 * User invite data collected from server.
 */
@SuppressWarnings("unused")
public class Invite {

    /**
     * key identifies the inviting user; entries with the same key are counted together.
     */
    public String key, ip;
}
