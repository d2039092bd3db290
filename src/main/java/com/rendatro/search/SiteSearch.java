package com.rendatro.search;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;

/**
 * Searches a movie site: gets "<baseUrl>/search?q=<query>" and lists the links of the page that
 * have a title, as the site's result items do.
 */
public abstract class SiteSearch {
    static final Pattern LINK = Pattern.compile("<a\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    static final Pattern HREF = Pattern.compile("\\shref\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    static final Pattern TITLE = Pattern.compile("\\stitle\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    static OkHttpClient client = new OkHttpClient();

    public String baseUrl;

    SiteSearch(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Runs the request when subscribed; a request that fails ends the stream with the error.
     */
    public Observable<SearchItem> search(String query) {
        return Observable.fromCallable(() -> fetch(query)).flatMapIterable(items -> items);
    }

    List<SearchItem> fetch(String query) throws IOException {
        Request request = new Request.Builder()
                .url(baseUrl + "/search?q=" + URLEncoder.encode(query, "UTF-8"))
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful())
                throw new IOException(response.code() + " " + request.url());
            return parse(response.body().string());
        }
    }

    /**
     * Relative links are made absolute against baseUrl.
     */
    List<SearchItem> parse(String html) {
        List<SearchItem> items = new ArrayList<>();
        Matcher link = LINK.matcher(html);
        while (link.find()) {
            Matcher href = HREF.matcher(link.group());
            Matcher title = TITLE.matcher(link.group());
            if (!href.find() || !title.find())
                continue;
            String url = href.group(1);
            if (url.startsWith("/"))
                url = baseUrl + url;
            items.add(new SearchItem(title.group(1), url));
        }
        return items;
    }
}
