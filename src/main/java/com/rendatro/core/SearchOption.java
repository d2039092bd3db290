/*
 * Plain data holder that pairs a list of site strings with a query URL.
 */
package com.rendatro.core;

import java.util.List;

@SuppressWarnings("unused")
public class SearchOption {

    public List<String> sites;
    public String queryUrl;
}
