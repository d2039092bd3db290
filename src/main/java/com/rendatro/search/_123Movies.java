package com.rendatro.search;

/**
 * Search on 123Movies.
 */
public class _123Movies extends SiteSearch {
    public _123Movies() {
        super("https://123movies.to");
    }
}
