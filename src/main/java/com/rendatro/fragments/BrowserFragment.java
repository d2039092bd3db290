/*
 * Hosts a WebView for browsing and watches every page for playable media, showing what it finds in
 * a bottom sheet. Each intercepted request, and each page's HTML sent back through the JavaScript
 * bridge, goes to a resolver from MediaResolverFactory. A resolved Media then passes through
 * dispatchMediaFound, onMediaFound and postMediaToSheet before showMedia stamps it with the page
 * title, link and user and shows it. The _shouldRequestForMedia flag gates all interception and is
 * off while paused, and foundUrls plus the sheet's list are emptied at every page start.
 * Navigation goes through shouldLoadUrl, which lets the first few redirects pass and then only
 * admits hosts matching the current page or pages listed in RedirectAllow.
 */
package com.rendatro.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.CancellationTokenSource;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;

import evvovia.dynamicdelivery.YouTubeDl;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rendatro.App;
import com.rendatro.R;
import com.rendatro.ads.AdsUtil;
import com.rendatro.core.AesHlsStreamingMonitor;
import com.rendatro.core.Analytics;
import com.rendatro.core.BottomSheetMediaFound;
import com.rendatro.core.MediaResolverFactory;
import com.rendatro.core.Settings;
import com.rendatro.db.Media;
import com.rendatro.db.Recent;
import com.rendatro.db.RedirectAllow;
import com.rendatro.db.User;
import com.rendatro.db.YouTubeMedia;
import com.rendatro.dialogs.SetHomePageDialog;
import com.rendatro.events.GoToBrowserEvent;
import com.rendatro.events.QueueAddedEvent;
import com.rendatro.events.ReloadBrowserEvent;
import com.rendatro.utils.AppUtils;
import com.rendatro.utils.BottomSheetUtil;
import com.rendatro.utils.ProVersionUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lib.imedia.IMedia;
import lib.mediafinder.ContentTypeRequester;
import lib.mediafinder.IMediaResolver;
import lib.mediafinder.RequestResults;
import lib.utils.KeyboardUtil;
import lib.utils.SmoothProgress.SmoothProgressStartEvent;
import lib.utils.ThreadUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class BrowserFragment extends Fragment
    implements
    SwipeRefreshLayout.OnRefreshListener {

  static final String TAG = BrowserFragment.class.getSimpleName();
  /**
   * This is static, so all instances share it. It is written at every page start and again by the
   * bridge's onUrlChange with the in-page location.
   */
  public static String lastUrl = null;

//  Whether to show the Ad or not on page load
  public boolean showAds;
  /**
   * loadUrl reads this. Text containing a dot is treated as an address and anything else as a
   * search query, and isOnYouTube also checks it.
   */
  public String urlToLoad = null;
  public SwipeRefreshLayout _swipeRefreshLayout;
  public WebView webView;

  /**
   * Emits the configured WebView once, at the end of initWebView.
   */
  public PublishSubject<WebView> webViewInitialized = PublishSubject.create();
  public PublishSubject<String> onUrlChanged = PublishSubject.create();
  /**
   * Despite its name, this fires on the first resource load of each page (guarded by loadNotified)
   * and on every reload, not from the onPageFinished callback.
   */
  public PublishSubject<String> onPageFinished = PublishSubject.create();

  public BottomSheetMediaFound _bottomSheetMediaFound;
  /**
   * Set at the first onLoadResource of a page so onPageFinished emits once per page, and cleared
   * when the page finishes loading.
   */
  boolean loadNotified;
  boolean pageFinished;
  CancellationTokenSource cancellationSource;
  /**
   * toggleDesktopMode compares the current agent with this string by equality to tell whether
   * desktop mode is on.
   */
  final static String DESKTOP_USER_AGENT =
          "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36" +
          " (KHTML, like Gecko) Chrome/62.0.3165.0 Safari/537.36";
  /**
   * Holds the agent in use before desktop mode was switched on, and it is restored when desktop
   * mode is switched off. It is static, so all instances share it.
   */
  static String desktopUserAgentBackup;
  /**
   * Holds the last location.href seen by onLoadResource, and a repeat of it skips the delayed HTML
   * injection. It is cleared at page start.
   */
  String lastEvaluatedUrl;
  Menu optionsMenu;
  long lastNavigationTime;
  AesHlsStreamingMonitor hlsMonitor;
  /**
   * disposables holds YouTube extraction subscriptions, mediaSubscriptions holds resolver
   * subscriptions (cleared at every page start), and eventSubscriptions holds the throttled
   * progress feed. onDestroy clears all three.
   */
  CompositeDisposable disposables = new CompositeDisposable();
  CompositeSubscription mediaSubscriptions = new CompositeSubscription();
  CompositeSubscription eventSubscriptions = new CompositeSubscription();

  /**
   * Because it starts non-null, the first media whose link differs from it is saved to Recent.
   * After that, only a change of link saves again.
   */
  String lastMediaLink = "";

//  Number of redirects allowed before the host of the new URL is checked
  public int forceAllowRedirects = 5;

//  Cache already found Urls so duplicates are not processed
  List<String> foundUrls = new ArrayList<>();

  /**
   * Master switch for media detection, consulted by shouldRequestMedia and every intercept
   * callback. It is false while paused and set back to true on resume and on reload.
   */
  public boolean _shouldRequestForMedia = true;

  public BrowserFragment() {
    // A retained instance survives activity re-creation, so onCreate runs once (EventBus
    // registration, subscriptions, bottom sheet) while onCreateView runs again and builds a new
    // WebView.
    setRetainInstance(true);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    /*
     * Events
     */
    EventBus.getDefault().register(this);
    ContentTypeRequester.initialize(Media.class);

//    Throttle the progress events of content type requests
    eventSubscriptions.add(ContentTypeRequester.OnRequestingEvents
            .throttleLast(2, TimeUnit.SECONDS)
            .subscribe(event -> postProgressStart(event)));

    // Created here, before onCreateView, because initWebView registers its dismiss callback on it.
    _bottomSheetMediaFound = new BottomSheetMediaFound(getActivity());
    // onPause alerts this monitor, and shouldOverrideUrlLoading asks it whether the current page
    // is an AES HLS stream before considering ads.
    hlsMonitor = new AesHlsStreamingMonitor(this);
    setHasOptionsMenu(true);
    AppUtils.askForAppRating(getActivity());
  }

//  Notify the event
  private static void postProgressStart(Object event) {
    // The event itself is ignored. With throttleLast upstream, at most one progress start is
    // posted per two-second window, however many requests were made.
    EventBus.getDefault().post(new SmoothProgressStartEvent());
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container, Bundle savedInstanceState) {
    //Inflate the layout for this fragment

    View root = inflater.inflate(R.layout.fragment_browser, container, false);
    // initWebView must run before loadUrl, because loadUrl does nothing while webView is null.
    initWebView(root);
    loadUrl();
    _swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
    if (Settings.getPullToRefresh()) {
      _swipeRefreshLayout
              .setColorSchemeResources(R.color.gplus_color_1,
                      R.color.gplus_color_2, R.color.gplus_color_3,
                      R.color.gplus_color_4);
      _swipeRefreshLayout.setOnRefreshListener(this);
    } else {
      // With pull-to-refresh off, the layout is disabled so the gesture never reaches onRefresh.
      _swipeRefreshLayout.setEnabled(false);
    }
    Analytics.event(getClass().getSimpleName());
    return root;
  }

  @Override
  public void onDestroy() {
    // Clearing the composites disposes pending resolver and extraction subscriptions, so their
    // callbacks stop arriving after destruction.
    disposables.clear();
    mediaSubscriptions.clear();
    eventSubscriptions.clear();
    EventBus.getDefault().unregister(this);
    if (_swipeRefreshLayout != null) {
      _swipeRefreshLayout.setOnRefreshListener(null);
      _swipeRefreshLayout = null;
    }
    if (webView != null) {
      // Detaching both clients stops further callbacks into this fragment. The WebView itself is
      // not destroyed here.
      webView.setWebViewClient(null);
      webView.setWebChromeClient(null);
      webView = null;
    }
    if (hlsMonitor != null) {
      hlsMonitor.release();
    }
    super.onDestroy();
  }

  public void loadUrl() {
    Log.i(TAG, "loadUrl: " + urlToLoad);
    String uri = urlToLoad;
    if (urlToLoad != null &&
            urlToLoad.contains(".")) {
      if (!urlToLoad.startsWith("http")) {
        uri = "http://" + uri;
      }
    }
    else {
      uri = getSiteSearchQuery(urlToLoad);
    }
    if (webView != null && uri != null) {
      webView.requestFocus();
      webView.loadUrl(uri);
    }
    // The keyboard is hidden after every call, even when nothing was loaded.
    KeyboardUtil.hide(getActivity());
  }

  public static String getSiteSearchQuery(String query) {
    // Uri.encode percent-escapes the query, so "red cars" is sent as "red%20cars".
    return "https://www.google.com/search?q=" + Uri.encode(query);
  }

  //  Initialize the web View
  void initWebView(View root) {
    /*
     * Web View
     */
    webView = root.findViewById(R.id.web_view);
    // This client drives detection: it gates navigation, intercepts requests and injects the page
    // HTML.
    webView.setWebViewClient(new MyWebViewClient());
    // Alert, confirm and prompt dialogs are allowed only when the current page URL is in
    // RedirectAllow. Otherwise the dialog is cancelled, true is returned to mark it handled, and a
    // blocked-popup snackbar is shown.
    webView.setWebChromeClient(new WebChromeClient() {

      @Override
      public boolean onJsAlert(WebView view, String url,
                               String message, JsResult result) {
        Log.i(TAG, "onJsAlert:" + url);
        if (RedirectAllow.exists(view.getUrl())) {
          return super.onJsAlert(view, url, message, result);
        }
        result.cancel();
        BottomSheetUtil.showPopupBlockedSnackbar(view, url);
        return true;
      }

      @Override
      public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        Log.i(TAG, "onJsConfirm:" + url);
        if (RedirectAllow.exists(view.getUrl())) {
          return super.onJsConfirm(view, url, message, result);
        }
        result.cancel();
        BottomSheetUtil.showPopupBlockedSnackbar(view, url);
        return true;
      }

      @Override
      public boolean onJsPrompt(WebView view, String url, String message,
                                String defaultValue, JsPromptResult result) {
        Log.i(TAG, "onJsPrompt:" + url);
        if (RedirectAllow.exists(view.getUrl())) {
          return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        result.cancel();
        BottomSheetUtil.showPopupBlockedSnackbar(view, url);
        return true;
      }
    });

    // Exposes onUrlChange and html to page scripts under the name JavaScriptInterface. The
    // javascript: URLs loaded in MyWebViewClient depend on that exact name.
    webView.addJavascriptInterface(new JavaScriptInterface(), "JavaScriptInterface");
    webView.requestFocus();
    webView.setOnFocusChangeListener(this::onFocusChanged);

    // When the found-media sheet closes, focus returns to the WebView, which also re-enables
    // network loads through onFocusChanged.
    _bottomSheetMediaFound.setOnDismiss(this::requestWebViewFocus);

    final WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
    settings.setPluginState(WebSettings.PluginState.ON);
    settings.getAllowUniversalAccessFromFileURLs();
    settings.setAppCacheMaxSize(10 * 1024 * 1024);
    settings.setAppCachePath(getActivity().getApplicationContext()
            .getCacheDir().getAbsolutePath());
    settings.setAppCacheEnabled(true);
    settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    settings.setDatabaseEnabled(true);
    settings.setAllowFileAccess(true);
    // The WebView's stock agent is stored only the first time, so it is kept even after a custom
    // agent is applied below.
    if (Settings.getDefaultUserAgent() == null) {
      Settings.setDefaultUserAgent(webView.getSettings().getUserAgentString());
    }
    // A null user-agent setting leaves the WebView default in place.
    String userAgent = Settings.getUserAgent();
    if (userAgent != null) {
      webView.getSettings().setUserAgentString(userAgent);
    }
    settings.setBuiltInZoomControls(true);
    settings.setDisplayZoomControls(false);
    settings.setSupportMultipleWindows(false);
    settings.setLoadWithOverviewMode(true);
    settings.setUseWideViewPort(true);
    settings.setAllowContentAccess(true);
    settings.setAllowFileAccessFromFileURLs(false);
    settings.setAllowUniversalAccessFromFileURLs(false);
    settings.setBlockNetworkImage(false);
    settings.setBlockNetworkLoads(false);
    // Emitted last so subscribers receive a fully configured view.
    webViewInitialized.onNext(webView);
  }

//  Using this to turn off video streams
  private void onFocusChanged(View view, boolean b) {
    Log.d(TAG, "setOnFocusChangeListener" + b);
    if (webView != null) {
      // Losing focus blocks network loads and pauses the WebView, and regaining focus undoes both.
      // clearWebFocus relies on this to quiet the page while the media sheet is open.
      webView.getSettings().setBlockNetworkLoads(!b);
      if (b) webView.onResume();
      else webView.onPause();
    }
  }

  private void requestWebViewFocus() {
    if (webView != null) {
      webView.requestFocus();
    }
  }

  @Override
  public void onRefresh() {
    // The spinner stops after a fixed one second on a background task, whether or not the reload
    // has finished. onPageFinished also stops it.
    Task.callInBackground(this::waitAndEndRefresh);
    reload();
  }

  private Object waitAndEndRefresh() throws Exception {
    Thread.sleep(1000);
    getActivity().runOnUiThread(this::stopRefreshing);
    return null;
  }

//  Pull to Refresh related
  private void stopRefreshing() {
    if (_swipeRefreshLayout != null) {
      _swipeRefreshLayout.setRefreshing(false);
    }
  }

  public void reload() {
    // Detection is re-enabled before reloading so the reloaded page's requests are scanned.
    _shouldRequestForMedia = true;
    if (webView != null) {
      webView.reload();
      // The URL is emitted immediately, before the reload has completed.
      onPageFinished.onNext(webView.getUrl());
    }
  }

//  Should we load the new URL?
//  Go through all location redirects of the page and make sure
//  loaded URL is subset of URL user originally loaded
  boolean shouldLoadUrl(String url) {
    Log.i(TAG, "shouldLoadUrl " + url
            + " forceAllowRedirects: " + forceAllowRedirects);
    try {
      // data: URLs are never loaded.
      if (url.startsWith("data:")) return false;
      // With no page open yet, any URL is allowed.
      if (webView.getUrl() == null) return true;
      // Each call that reaches this line spends one allowance, and the URL loads unchecked while
      // the decremented counter is still zero or more. Starting at 5, five calls pass. After
      // onPageFinished resets the counter to 0, the next call drops to -1 and goes on to the host
      // check.
      if (--forceAllowRedirects >= 0) return true;
      URL loadedUrl = new URL(webView.getUrl());
      URL url2 = new URL(url);
      String host = url2.getHost();
      if (host.indexOf(".") == host.lastIndexOf(".")) {
        host = host.substring(0, host.indexOf("."));
      } else host = host.substring(host.indexOf(".") + 1);

      if (loadedUrl.getHost().contains(host)) return true;
      // Otherwise the current page must be listed in RedirectAllow.
      if (RedirectAllow.exists(webView.getUrl())) return true;
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }
    return false;
  }

  boolean shouldRequestMedia(String uri) {
    if (ContentTypeRequester.isHostExcluded(uri)) return false;
    // YouTube pages are scanned only when App.AppOptions.enableY is set.
    if (isOnYouTube() && !App.AppOptions.enableY) return false;
    // On YouTube the dedupe key is the page URL, which is what showMedia stores for YouTube media.
    // Elsewhere the key is the request URI, compared against the media ids that showMedia stores.
    return _shouldRequestForMedia &&
            webView != null &&
            !App.AppOptions.isExcluded(uri) &&
            !foundUrls.contains((isOnYouTube()) ? webView.getUrl() : uri);
  }

  /**
   * Runs at every page start. It empties the sheet's list, the YouTube media map, the found-URL
   * cache and the shared request results, and disposes pending resolver subscriptions so late
   * results from the previous page are not shown.
   */
  void resetMediaState() {
    /*
     * Reset found content
     */
    _bottomSheetMediaFound.getMedias().clear();
    // Re-arms the sheet for the new page, because postMediaToSheet drops media while this is
    // false.
    _bottomSheetMediaFound.setShouldShow(true);
    mediaSubscriptions.clear();
    YouTubeDl.INSTANCE.getMediaMap().clear();
    foundUrls.clear();
    RequestResults.INSTANCE.clear();
  }

  /*
   * Content
   */
  void requestForMedia(String uri, Map<String, String> headers) {
    Log.i(TAG, "requestForMedia: " + uri);
    // Intercept callbacks arrive on a WebView background thread, so resolving moves to the main
    // thread, where webView.getUrl() may be called.
    ThreadUtil.runOnMain(() -> resolveMedia(uri, headers));
  }

//  Uri to resolve for what type
  private void resolveMedia(String uri, Map headers) {
    if (!shouldRequestMedia(uri)) return;
    // A URI containing "embed" also goes to YouTube extraction, in addition to the normal resolver
    // below.
    if (uri.contains("embed")) {
      requestYouTubeExtraction(uri);
    }
    // The factory picks a resolver from the current page URL and the request URI.
    IMediaResolver resolver = MediaResolverFactory
            .create(webView.getUrl(), uri);
    // Headers are absent for pre-Lollipop requests. When present they go to the resolver and are
    // later stored on the found media.
    if (headers != null) {
      resolver.setHeaders(headers);
    }
    mediaSubscriptions
            .add(resolver.resolve(uri, null, Media.class)
                    .subscribe(media -> onMediaResolved(headers, media)));
  }

  //  Attach all these headers eg Referer, user-agent etc
  private void onMediaResolved(Map headers, IMedia media) {
    // A null result means the URI was not media, and it is dropped.
    if (media != null) {
      Log.i(TAG, "requestForMedia.resolve: " + media.id());
      dispatchMediaFound((Media) media, headers);
    }
  }

  //  Callback
  void dispatchMediaFound(Media media, Map<String, String> headers) {
    Activity activity = getActivity();
    // Results that arrive after the fragment is detached are dropped.
    if (activity == null) return;
    activity.runOnUiThread(() -> onMediaFound(media, headers));
  }

  private void onMediaFound(Media media, Map headers) {
    if (webView == null || media == null) return;
    Log.i(TAG, "onMediaFound: " + media.id());
    // The headers the media was found with travel on the media. For HTML-parsed media these are
    // the resolver's headers.
    media.headers = headers;
    postMediaToSheet(media);
  }

  void postMediaToSheet(IMedia media) {
    // Media are ignored while the sheet is set not to show, until resetMediaState re-arms it at
    // page start.
    if (!_bottomSheetMediaFound.getShouldShow()) return;
    ThreadUtil.runOnMain(() -> showMedia(media));

  }

//  Actually dialog it
  private void showMedia(IMedia media) {
    // Title, link and user are overwritten at display time, so every media item found on a page
    // carries that page's title and URL.
    if (webView == null || media == null) return;

    /*
     * Set the latest properties for page
     */
    ((Media) media).title = webView.getTitle();
    ((Media) media).link = webView.getUrl();
    ((Media) media).user = User.getInstance()._id;

    _bottomSheetMediaFound.show((Media) media);
    // The URL is recorded after showing, so shouldRequestMedia skips later requests for the same
    // media.
    foundUrls.add((((Media)media).isYouTube()) ?
            media.link() : media.id());

    // One second later, if the sheet is still visible, the WebView loses focus, which pauses it
    // and blocks its network loads through onFocusChanged.
    Task.delay(1000).continueWith(this::clearWebFocus, Task.UI_THREAD_EXECUTOR);
    // Recent is saved once per distinct page link, not once per media item found.
    if (lastMediaLink != null &&
            !lastMediaLink.equals(((Media) media).link)) {
      lastMediaLink = ((Media) media).link;
      Recent.Companion.save(webView);
    }
  }

  //  Once done ,we wanna remove focus when the user can actually see
  private Object clearWebFocus(Task task) throws Exception {
    if (_bottomSheetMediaFound.isVisible())  webView.clearFocus();
    return null;
  }

//  Get YouTube content
  void requestYouTubeExtraction(String uri) {
    // This is the same YouTube gate that shouldRequestMedia applies.
    if (isOnYouTube() && !App.AppOptions.enableY) return;
    // Extraction results go straight to the sheet, skipping the dedupe and header steps of
    // requestForMedia.
    disposables.add(YouTubeDl.INSTANCE.requestExtraction(uri)
            .subscribe(this::processMedia));
  }

  private void processMedia(IMedia media) throws Exception {
    postMediaToSheet(media);
  }

//  Detects if is Youtube page or not
  public boolean isOnYouTube() {
    // Checks the current URL, then urlToLoad, then the original URL. The first two checks ignore
    // case and the last does not.
    if (webView == null) return false;
    String url = webView.getUrl();
    if (url != null && url.toLowerCase().contains("youtube.com")) return true;
    if (urlToLoad != null &&
            urlToLoad.toLowerCase().contains("youtube.com")) return true;
    url = webView.getOriginalUrl();
    return (url != null && url.contains("youtube.com"));
  }

//  For custom YouTube handling
  private void queueYouTubeMedia() {
    ThreadUtil.runOnMain(this::fetchYouTubeMedia);
  }

  private void fetchYouTubeMedia() {
    final YouTubeMedia video = new YouTubeMedia();
    video.uri = webView.getUrl();
    video.type = "video/mp4";
    video.title = webView.getTitle();
    video.link = webView.getUrl();
    Task.callInBackground(() -> getYouTubePlayUri(video))
            .continueWith(this::showFoundMedia, Task.UI_THREAD_EXECUTOR);
  }

  private static String getYouTubePlayUri(YouTubeMedia video) throws Exception {
    return video.getPlayUri();
  }

  private Object showFoundMedia(Task task) throws Exception {
    if (task.getResult() == null) return null;
    _bottomSheetMediaFound.showMediaFound();
    return null;
  }

//  Youtube page
  void checkYouTubeRedirect() {
    if (webView == null) return;
    String url = webView.getUrl();
    // Only YouTube pages get the snackbar, which appears half a second later on the UI thread.
    if (url == null || !url.contains("youtube.com")) return;
    Task.delay(500).continueWith(this::showYouTubeSnackbar,
            Task.UI_THREAD_EXECUTOR);
  }

  private Object showYouTubeSnackbar(Task task) throws Exception {
    // 10000 is the snackbar duration in milliseconds. Its action opens a dialog explaining that
    // playback continues in the YouTube app.
    Snackbar.make(getView(), "YouTube app will open", 10000)
            .setActionTextColor(getResources().getColor(android.R.color.white))
            .setAction("More Info", this::showYouTubeDialog).show();
    return null;
  }

  private void showYouTubeDialog(View view) {
    new MaterialDialog.Builder(getActivity())
            .title("Special Attention")
            .content("This app will open the video" +
                    " with the YouTube app. After that casting can be" +
                    " done within the YouTube app.")
            .show();
  }

  /*
   * EventBus callbacks
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(ReloadBrowserEvent event) {
    if (webView != null) {
      // Re-applies the user agent from Settings before reloading. A null setting leaves the
      // current agent as it is.
      if (Settings.getUserAgent() != null) {
        webView.getSettings().setUserAgentString(Settings.getUserAgent());
      }
      webView.reload();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(QueueAddedEvent event) {

  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // The browser entry is hidden while the browser itself is showing.
    MenuItem item = menu.findItem(R.id.action_browser);
    if (item != null) {
      item.setVisible(false);
    }
    optionsMenu = menu;
    super.onCreateOptionsMenu(menu, inflater);
  }

//  Handle all the menu option selection here
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    // Items that return true are fully handled here. Bookmark, go-home, search-site, user-agents
    // and block-host act and then fall through to the superclass.
    if (id == R.id.action_reload) {
      reload();
      return true;
    } else if (id == R.id.action_bookmark) {
      ProVersionUtil.createBookmark(getActivity(), webView);
    } else if (id == R.id.action_desktop) {
      // The check mark follows the new desktop state returned by the toggle.
      item.setChecked(toggleDesktopMode());
      return true;
    } else if (id == R.id.action_set_home_page) {
      // Non-pro users get the pro-version dialog instead of the home-page dialog.
      if (User.isPro()) {
        new SetHomePageDialog(getActivity(), webView.getUrl())
                .show();
      }
      else {
        AppUtils.showDialogFragment(getActivity(), ProVersionFragment.class);
      }
      return true;
    } else if (id == R.id.action_go_home_page) {
      // Home navigation is posted as an event instead of being loaded here directly.
      EventBus.getDefault().post(new GoToBrowserEvent(Settings.getHomePage()));
    } else if (id == R.id.action_create_search_site) {
      SearchSiteEditFragment.open((AppCompatActivity) getActivity(), webView.getUrl());
    } else if (id == R.id.action_user_agents) {
      UserAgentsFragment.Companion.show(getActivity());
    } else if (id == R.id.action_block_host) {
      new BlockHostsFragment()
              .show(getActivity()
                      .getSupportFragmentManager(), "BlockHostsFragment");
    }

    return super.onOptionsItemSelected(item);
  }

//  Desktop mode
  boolean toggleDesktopMode() {
    boolean on;
    // Desktop mode is detected only by the agent equalling DESKTOP_USER_AGENT.
    if (webView.getSettings().getUserAgentString()
            .equals(DESKTOP_USER_AGENT)) {
      webView.getSettings().setUserAgentString(desktopUserAgentBackup);
      on = false;
    } else {
      // The current agent, including a custom one, is saved so that switching desktop mode off
      // restores it.
      desktopUserAgentBackup = webView.getSettings()
              .getUserAgentString();
      webView.getSettings().setUserAgentString(DESKTOP_USER_AGENT);
      on = true;
    }
    // Reloads so the page is fetched again with the new agent.
    webView.reload();
    return on;
  }

//  Pause the webview
  @Override
  public void onPause() {
    if (webView != null) {
      hlsMonitor.alertAesHlsStreaming();
      // Only YouTube pages are paused and cut off from the network here. Other pages keep running
      // in the background.
      if (isOnYouTube()) {
        webView.onPause();
        webView.getSettings().setBlockNetworkLoads(true);
      }
    }
    // Detection stays off until onResume, so requests made while paused are not resolved.
    _shouldRequestForMedia = false;
    super.onPause();
  }

//  Resume the webview
  @Override
  public void onResume() {
    super.onResume();
    if (webView != null) {
      webView.onResume();
      // Undoes any network block left by onPause or by lost focus.
      webView.getSettings().setBlockNetworkLoads(false);
    }
    _shouldRequestForMedia = true;
  }

  /*
   * Web View
   */

  public class MyWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      Log.i(TAG, "shouldOverrideUrlLoading: " + url);
      lastNavigationTime = Calendar.getInstance().getTimeInMillis();
      try {
        // Because true is returned below, the WebView never navigates on its own. Each allowed URL
        // is loaded explicitly here, and a refused one only shows a snackbar when a page is
        // already open.
        if (shouldLoadUrl(url)) {
          view.loadUrl(url);
        }
//        Let them know what is going on
        else if (view.getUrl() != null) {
          BottomSheetUtil.showPopupBlockedSnackbar(webView, url);
        }
      } catch (Exception ignored) {
      }
      /*
       * Show ads if not playing aes/hls stream
       */
      if (showAds && !isOnYouTube() && !hlsMonitor.isStreamingAesHls(view.getUrl())) {
        if (!"roku".equals("roku")) {
          AdsUtil.showInterstitialIfNeeded(getActivity());
        }
      } else {
        // When showAds was false, or the page is YouTube or an AES HLS stream, this branch only
        // switches showAds on for the next navigation.
        showAds = true;
      }

      return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view,
                                                      WebResourceRequest request) {
      // On Lollipop and later each request is passed on with its headers. The string overload
      // covers older versions, so no request is handled twice.
      if (_shouldRequestForMedia && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Log.i(TAG, "shouldInterceptRequest: " + request.getUrl());
        requestForMedia("" + request.getUrl(), request.getRequestHeaders());
        if (("" + request.getUrl()).contains("streamcherry")) {
          return null;
        }
      }
      // Interception only observes, and the request itself still proceeds through the superclass.
      return super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
      Log.i(TAG, "shouldInterceptRequest@" + this + " :" + url);
      // Older versions supply no request headers, so null is passed.
      if (_shouldRequestForMedia && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        requestForMedia(url, null);
      }
      return super.shouldInterceptRequest(view, url);
    }


    @Override
    public void onLoadResource(final WebView view, final String url) {
      Log.i(TAG, "onLoadResource: " + url);
      if (_shouldRequestForMedia) {
        if (!loadNotified) {
          loadNotified = true;
          onPageFinished.onNext(view.getUrl());
        }

        // Reads the live location on each resource load, which catches in-page URL changes that
        // trigger no page start.
        view.evaluateJavascript(
                "(function(){ return window.location.href;})();",
                href -> evaluatePageUrl(view, href));

      }
      super.onLoadResource(view, url);
    }

    private Object queueYouTubeMediaTask(Task task) throws Exception {
      queueYouTubeMedia();
      return null;
    }

//  When the page URL changes, send the page HTML to the JavaScript interface after a delay
    private void evaluatePageUrl(WebView view, String href) {
      // Only a new href schedules an injection, which runs three seconds later on the UI thread.
      if (!href.equals(lastEvaluatedUrl)) {
        lastEvaluatedUrl = href;
        Task.delay(3000).continueWith(task -> injectHtmlScript(view, task),
                Task.UI_THREAD_EXECUTOR);
      }
    }

    private Object injectHtmlScript(WebView view, Task task) throws Exception {
      // Wraps the html element's inner HTML in html tags and passes it to the bridge as one
      // string, which goes to parseHtml.
      view.loadUrl("javascript:window.JavaScriptInterface.html(" +
              "'<html>'+document.getElementsByTagName('html')[0].innerHTML"
              + "+'</html>');");
      return null;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      Log.i(TAG, "onPageStarted: " + url);
      // State is reset first so media from the previous page is not mixed with this one.
      resetMediaState();
      // Cleared so the first href of the new page schedules an injection, even if it equals the
      // last page's href.
      lastEvaluatedUrl = null;
      // On YouTube the page URL itself is also resolved. Every page URL also goes to YouTube
      // extraction.
      if (isOnYouTube()) {
        requestForMedia(url, null);
      }
      requestYouTubeExtraction(url);
      ThreadUtil.runOnMain(() -> showAnalyzingSnackbar(view));
      lastUrl = url;
      super.onPageStarted(view, url, favicon);
    }

    private void showAnalyzingSnackbar(WebView view) {
      Snackbar.make(view, "analyzing page for media...", 1000).show();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      Log.i(TAG, "onPageFinished: " + url);

      // Reports the in-page location through the bridge, which updates lastUrl, runs YouTube
      // extraction and emits onUrlChanged.
      view.loadUrl("javascript:window.JavaScriptInterface.onUrlChange(window.location.href);");

      pageFinished = false;
      // Re-arms the once-per-page onPageFinished emission for the next page.
      loadNotified = false;

      /*
       * Stop it from refreshing
       */
      Activity activity = getActivity();
      if (activity != null) {
        activity.runOnUiThread(this::stopSwipeRefresh);
      }

      super.onPageFinished(view, url);
      // One second after the page finishes, the redirect allowance is used up, so later
      // navigations from this page go through the host check in shouldLoadUrl.
      Task.delay(1000).continueWith(this::resetRedirectCount);
      try {
        view.evaluateJavascript(
                getPageScript(),
                this::logEvaluateResult);
      } catch (Exception ignored) {
      }
      hlsMonitor.setupRefreshPageTimer();
      // Sends the finished page's HTML to the bridge immediately, in addition to the delayed send
      // scheduled from onLoadResource.
      view.loadUrl("javascript:window.JavaScriptInterface.html(" +
              "'<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
    }

    //  Stop updating
    private void stopSwipeRefresh() {
      if (BrowserFragment.this._swipeRefreshLayout != null) {
        BrowserFragment.this._swipeRefreshLayout.setRefreshing(false);
      }
    }

    private Object resetRedirectCount(Task task) throws Exception {
      // Setting the counter to 0 rather than a negative value means the very next shouldLoadUrl
      // call goes to -1 and is host-checked.
      forceAllowRedirects = 0;
      return null;
    }

    private void logEvaluateResult(String s) {
      Log.i(TAG, "evaluateJavascript " + s);
      if (s != null) {
        if (s.equals("true")) {

        }
      }
    }
  }

  String getPageScript() {
    return null;
  }

  public class JavaScriptInterface {
    Context context;

    JavaScriptInterface() {
    }

    JavaScriptInterface(Context context) {
      this.context = context;
    }

    @JavascriptInterface
    public void onUrlChange(String url) {
      Log.d(TAG, "JavaScriptInterface.onUrlChange: " + url);
      // This is written immediately on the bridge thread, before the main-thread work runs.
      BrowserFragment.lastUrl = url;
      ThreadUtil.runOnMain(() -> notifyUrlChanged(url));
    }

    private void notifyUrlChanged(String url) {
      requestYouTubeExtraction(url);
      onUrlChanged.onNext(url);
    }

    @JavascriptInterface
    public void html(String html) {
      ThreadUtil.runOnMain(() -> parseHtml(html));
    }

    private void parseHtml(String html) {
      // The fragment may have been destroyed before the posted HTML arrives.
      if (webView == null) return;
      String url = webView.getUrl();
      Log.d(TAG, "JavaScriptInterface.html " + url);
      // The resolver is chosen from the original and the current URL, and it resolves from the
      // page's HTML text instead of from a request.
      IMediaResolver resolver = MediaResolverFactory
              .create(webView.getOriginalUrl(), url);
      mediaSubscriptions
              .add(resolver.resolve(url, html, Media.class)
                      .subscribe(media -> onResolved(resolver, media)));

    }

    private void onResolved(IMediaResolver resolver, IMedia media) {
      if (media != null) {
        // Headers come from the resolver, not from an intercepted request.
        dispatchMediaFound((Media) media, resolver.getHeaders());
      }
    }

  }

  /**
   * Holds the views of one found-media row. The binding class fills these fields by id, so the
   * fields must stay non-private for it to assign them.
   */
  public static final class FoundViewHolder {
    @BindView(lib.videoview.R.id.text_title) TextView text_title;
    @BindView(lib.videoview.R.id.image_thumbnail) ImageView image_thumbnail;
    @BindView(R.id.button_play) ImageButton button_play;
    @BindView(R.id.button_queue) ImageButton button_queue;
    @BindView(R.id.button_options) ImageButton button_options;

    public FoundViewHolder(View view) {
      // Binds the fields to the row's views. The returned Unbinder is not kept here.
      ButterKnife.bind(this, view);
    }
  }

}
