package com.rendatro.search;

/**
 * One search result: a title and the page it links to.
 */
public class SearchItem {
    public String title;
    public String url;

    public SearchItem(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
