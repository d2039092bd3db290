/*
 * Wires an AutoCompleteView to this bar. The view's request dispatcher reads its current text as
 * the query, and its parser turns a response into a list of BrowserAutoCompleteModel items.
 * faviconUrl is a separate helper that builds a site's icon address.
 */
package com.rendatro.core;

import com.mobisys.android.autocompleteview.AutoCompleteView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import rx.functions.Action1;

public class AutoCompleteBar {

    public AutoCompleteView _autoCompleteView;
    public Action1<Object> onSelection;

    public AutoCompleteBar(AutoCompleteView aAutoCompleteView) {
        _autoCompleteView = aAutoCompleteView;

        _autoCompleteView.setRequestDispatcher(this::getQueryText);

        // Parser callback for the response; currently yields no suggestions
        _autoCompleteView.setParser(AutoCompleteBar::parseSuggestions);
    }

    private String getQueryText() {
        return this._autoCompleteView.getText().toString();
    }

    private static ArrayList parseSuggestions(String json) {
        ArrayList<BrowserAutoCompleteModel> pairs = new ArrayList<BrowserAutoCompleteModel>();
        return pairs;
    }

    static String faviconUrl(String url) {
        try {
            URL urlObj = new URL(url);
            return urlObj.getProtocol() + "://" + urlObj.getHost() + "/favicon.ico";
        } catch (MalformedURLException ignored) {
        }
        return null;
    }
}
