package com.rendatro.search;

/**
 * Search on Fmovies.
 */
public class Fmovies extends SiteSearch {
    public Fmovies() {
        super("https://fmovies.to");
    }
}
