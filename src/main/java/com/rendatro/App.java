/*
 * Sets up the application process at startup: it records the launch count, initialises
 * persistence, the player, casting discovery, analytics, billing, downloads, localization and news
 * modules, then fetches remote options. loadAppOptions stores the fetched options in the static
 * AppOptions field, reconfigures the local HTTP server and extractors, and posts a sticky
 * AppOptionsEvent. The class's own subscriber, onEvent, reacts to that event by starting device
 * discovery and wiring ad callbacks into the video view, so those steps wait for the options.
 * Player events save playback position to History, and changes to the device list are debounced
 * into an event that enables or disables the Roku remote.
 */
package com.rendatro;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.widget.FrameLayout;

import bolts.Task;

import evvovia.dynamicdelivery.YouTubeDl;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.provider.CastDiscoveryProvider;
import com.connectsdk.service.AirPlayService;
import com.connectsdk.service.CastService;
import com.connectsdk.service.DLNAService;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.NetcastTVService;
import com.connectsdk.service.RokuService;
import com.connectsdk.service.WebOSTVService;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.cast.CastDevice;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.rendatro.activities.MainActivity;
import com.rendatro.ads.AdsUtil;
import com.rendatro.core.Analytics;
import com.rendatro.core.AppOptions;
import com.rendatro.core.Settings;
import com.rendatro.db.BlockHost;
import com.rendatro.db.DeviceStore;
import com.rendatro.db.History;
import com.rendatro.db.HttpRequestNotOk;
import com.rendatro.db.Media;
import com.rendatro.db.Playlist;
import com.rendatro.db.RedirectAllow;
import com.rendatro.db.User;
import com.rendatro.events.AppOptionsEvent;
import com.rendatro.events.EnableRokuRemote;
import com.rendatro.receivers.AppIconBadgeReceiver;
import com.rendatro.utils.AppUtils;
import com.rendatro.utils.BillingUtil;
import com.rendatro.web_api.AppApi;
import com.orm.SugarContext;
import com.squareup.leakcanary.LeakCanary;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lib.app_common.AppCommon;
import lib.debug.Debug;
import lib.downloader.DownLoadManager;
import lib.features.Feature;
import lib.httpserver.LocalServer;
import lib.httpserver.PortFinder;
import lib.mediafinder.Bootstrap;
import lib.mediafinder.ContentTypeRequester;
import lib.player.HttpServerUtil;
import lib.player.Player;
import lib.player.PlayerService;
import lib.player.TextPlayer;
import lib.player.casting.CastUtil;
import lib.player.casting.CastingEvents;
import lib.player.casting.DiscoveryUtil;
import lib.player.casting.FireTVService;
import lib.theme.Theme;
import lib.utils.Utils;
import lib.videoview.ExoPlayerViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class App extends Application {

    static final String TAG = App.class.getSimpleName();

    private static Context appContext;
    public static AppOptions AppOptions;

    /**
     * Captured in the constructor so handleUncaughtException can pass the exception on to whatever
     * handler was installed before.
     */
    Thread.UncaughtExceptionHandler defaultExceptionHandler;
    public App() {
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Read before the increment further down, so a value of 0 identifies a launch with no
        // earlier counted opens.
        int count = Settings.getAppOpenCount();

        Log.i(TAG, "onCreate. APP OPEN COUNT: " + count);
        // Debug is set up before the LeakCanary check, so it also runs in the heap-analyzer
        // process.
        Debug.initialize(appContext, getString(R.string.server_host));
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        LeakCanary.install(this);
        // The ORM must be ready before User, History, Media, RedirectAllow or BlockHost are
        // touched later in startup.
        SugarContext.init(appContext);
        // The theme from resources is applied only when no earlier launch was counted, so a theme
        // chosen later is not overwritten on each start.
        if (count == 0) {
            Theme.setThemePref(appContext, Integer.parseInt(getString(R.string.app_theme)));
        }
        Settings.incrementAppOpenCount();
        // Registration routes AppOptionsEvent to onEvent; because that event is posted sticky, it
        // is delivered even if it is posted before registration.
        EventBus.getDefault().register(this);

        initPlayer();

            User.initialize();
            AppUtils.setPlayerSettings();
            initRedirectAllowList();

            Analytics.initialize(this);
            Feature.initialize(appContext);
            AppCommon.initialize(appContext);
            AppIconBadgeReceiver.setAlarm(appContext);
            // Each casting play result is reported to OnPlay, and only successful ones increase
            // the play count; any exception, such as media that is not a Media, is shown as a
            // toast instead of propagating.
            CastingEvents.OnPlay.subscribe((result) -> {
                try {
                    Media media = (Media) result.media;
                    com.rendatro.core.OnPlay.send(media.uri, media.link, result.device, result.success);

                    if(result.success) {
                    	Settings.incrementPlayCount();
                    }
                } catch (Exception e) {
                	Utils.toast(appContext, "" + e.getMessage());
                }
            });
		loadAppOptions();

        // Exceptions from Bolts tasks whose result nobody reads are logged instead of being
        // silently dropped.
        Task.setUnobservedExceptionHandler((task, e) -> Log.e("TaskUnobservedException", "" + e.getMessage(), e));

        checkServerStatus();
        BillingUtil.initialize(this);
        DownLoadManager.initialize(appContext);
        initLocalization();
        initYouTubeDl();
        initNews();
    }

    public static Context Context() {
        return appContext;
    }

    /**
     * The sticky event is posted whether or not the fetch returned options. With no result,
     * subscribers get the default instance, the local server keeps its default port and the
     * extractors stay unconfigured.
     */
    void loadAppOptions(){
		// A default instance is assigned synchronously, so configureLocalServer and any reader of
		// App.AppOptions sees a non-null value before the fetch completes.
		AppOptions = new AppOptions();
		configureLocalServer();
		AppApi.getAppOptions()
				.continueWith(task -> {
					if (task.getResult() != null) {
						AppOptions = task.getResult();

						// Only an empty adsType falls back to the ad_type resource; a null value
						// is left as it is.
						if("".equals(AppOptions.adsType)){
							AppOptions.adsType = com.rendatro.App.Context().getString(R.string.ad_type);
						}
						// In the roku flavor the fetched cast app id is replaced by the resource
						// value.
						if("roku".equals(BuildConfig.FLAVOR)){
							AppOptions.googleCastAppId = getString(R.string.google_cast_app_id);
						}
						CastDiscoveryProvider.enableRescanSwitcher = AppOptions.enableRescanSwitcher;
                        // Runs a second time so that the fetched buffer size and port replace the
                        // values set from the defaults.
                        configureLocalServer();
                        Bootstrap.INSTANCE.initialize(appContext, AppOptions.extractors.toArray(new String[AppOptions.extractors.size()]));
					}
					EventBus.getDefault().postSticky(new AppOptionsEvent(AppOptions));
					return null;
				});
	}

	void configureLocalServer(){
		// A zero or negative buffer size leaves both existing buffer limits unchanged.
		if(AppOptions.localServerBufferMax > 0) {
			LocalServer.BUFFER_MAX = AppOptions.localServerBufferMax;
            HttpServerUtil.localServerBufferMax = AppOptions.localServerBufferMax;
		}
		// The port comes from PortFinder rather than directly from localServerPort, so the port
		// actually used can differ from the configured one.
		LocalServer._port = PortFinder.INSTANCE.findPort(AppOptions.localServerPort, 1000);
	}

    void initPlayer() {
        Player.initialize(appContext);
        PlayerService.initialize(appContext);
        TextPlayer.initialize(appContext);
        Player.playlist = new Playlist();
        // Sampling writes History at most once per 30 seconds while playing; pause and completion
        // below save immediately.
        Player.ProgressEvents.sample(30, TimeUnit.SECONDS).subscribe((media) -> {
            History.save(media.id(), media.position());
        });
        Player.OnPausedEvents.subscribe((media) -> {
            History.save(media.id(), media.position());
        });
        Player.OnPreparedEvents.subscribe((media) -> {
            // Runs in the background because m.save() writes to the database. OnPlay is sent here
            // only for local-device playback; cast results are reported by the
            // CastingEvents.OnPlay subscriber in onCreate.
            Task.callInBackground(() -> {
                Media m = (Media) media;
                if (CastUtil.isOnLocalDevice()) {
                    com.rendatro.core.OnPlay.send(
                            m.uri,
                            m.link,
                            CastUtil.currentConnectableDevice,
                            true);
                }
                m.lastPlayed = Calendar.getInstance().getTimeInMillis();
                m.save();
                return null;
            });
        });

        Player.OnPlayCompletedEvents.subscribe((media) -> {
            History.save(media.id(), media.position());
        });

        // Player and download notifications open MainActivity when tapped.
        PlayerService.PendingIntentActivity = MainActivity.class;
        lib.downloader.services.DownloadNotification.notificationIntentClass = MainActivity.class;
        setupCasting();
        observeDevices();
    }

    void initAds(){
        // Called from onEvent, after AppOptions holds its final value, so the ad interval read
        // here reflects the fetched options when a fetch succeeded.
        Player.VideoViewContainerClass = ExoPlayerViewActivity.class;
        ExoPlayerViewActivity.Companion.setShouldShowAd(this::shouldShowAd);
        ExoPlayerViewActivity.Companion.setAdsShowInVideoViewEveryXMinutes(AppOptions.adsShowInVideoViewEveryXMinutes);
        ExoPlayerViewActivity.Companion.setOnLoadAd(this::showBannerAd);
    }
    private Boolean shouldShowAd() {
        return !User.isPro();
    }
    private void showBannerAd(Activity activity, FrameLayout layout) throws Exception {
        AdsUtil.showAdmobBanner(activity, layout, AdSize.SMART_BANNER);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // attachBaseContext runs before onCreate, so secondary dex classes and installed splits
        // can be loaded throughout startup.
        MultiDex.install(this);
        SplitCompat.install(this);
    }

    void initRedirectAllowList(){
        // Runs in the background because both the allow list and BlockHost use storage; every
        // stored blocked host is added to the content-type requester's exclusion set.
        Task.callInBackground(() -> {
            RedirectAllow.add("http://www.google.com");
            RedirectAllow.add("http://m.youtube.com");
            RedirectAllow.add("http://www.bing.com");
            RedirectAllow.add("http://www.yahoo.com");
            RedirectAllow.add(appContext.getString(R.string.server_host));

            for(BlockHost host : BlockHost.getAll()) {
                ContentTypeRequester.EXCLUDE_HOSTS.add(host.host);
            }
            return null;
        });
    }

    public void handleUncaughtException (Thread thread, Throwable e) {
        e.printStackTrace();
        // The log is saved to a file under the app name before the exception reaches the earlier
        // default handler.
        Utils.extractLogToFile(getApplicationContext(), getApplicationContext().getResources().getString(R.string.app_name));
        defaultExceptionHandler.uncaughtException(thread, e);
    }

    public  static void setupCasting() {
        // Every service reported by discovery is passed to registerDiscoveredDevice.
        DiscoveryManager.onServiceFound.subscribe(serviceDescriptionInfo -> {
	        registerDiscoveredDevice(serviceDescriptionInfo);
        });
        CastUtil.initialize(appContext);
        // The default scan list is written only when no preference exists, so a saved list
        // survives restarts.
        if(Settings.getScanForDevices() == null) {
            Settings.setScanForDevices(new ArrayList<Class<? extends DeviceService>>() {{
                add(CastService.class);
                add(FireTVService.class);
                add(RokuService.class);
                add(DLNAService.class);
                add(WebOSTVService.class);
                add(NetcastTVService.class);
                add(AirPlayService.class);
            }});
        }
        DiscoveryUtil.initialize(appContext, Settings.getScanForDevices());
        CastUtil.setLoadMediaTimeout(Settings.getCastingLoadMediaTimeout());
    }
	
	private static void registerDiscoveredDevice(DiscoveryManager.ServiceDescriptionInfo deviceInfo) {
        String serviceId = deviceInfo.serviceDescription.getServiceID();

        // Only cast devices and services with the id "Roku" are stored; a null service id counts
        // as not Roku.
        if (deviceInfo.object instanceof CastDevice || (serviceId != null && serviceId.equals("Roku"))) {
            DeviceStore.add(deviceInfo.serviceDescription, deviceInfo.object);
        }
	}
    void observeDevices(){
        // Under backpressure, events are dropped, and the handler waits for one quiet second, so a
        // burst of changes causes a single pass over all devices; hasRoku becomes true if any
        // device has a Roku service.
        DiscoveryUtil.OnDevicesChanged
                .onBackpressureDrop()
                .debounce(1, TimeUnit.SECONDS)
                .subscribe(device -> {
                    boolean hasRoku = false;
                    for(Map.Entry<String, ConnectableDevice> entry : DiscoveryManager.getInstance().getAllDevices().entrySet()){
                        if(CastUtil.hasRokuService(entry.getValue())){
                            hasRoku = true;
                        }
                    }
                    EventBus.getDefault().post(new EnableRokuRemote(hasRoku));
                }, error -> Log.e(TAG, "OnDevicesChanged: " + error));
    }

    void startDiscovery() {
        Log.i(TAG, "googleCastAppId: " + AppOptions.googleCastAppId);
        // The cast application id has to be set before discovery starts, which is why this runs
        // only after options arrive.
        CastService.setApplicationID(AppOptions.googleCastAppId);
        DiscoveryUtil.registerThenStart(Settings.getScanForDevices());
	}

    /**
     * Runs on the main thread and, being sticky, also receives the most recent event posted before
     * registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(AppOptionsEvent event) {
        startDiscovery();
        initAds();
    }

    void initYouTubeDl(){
        YouTubeDl.INSTANCE.initialize(this);
    }

    void checkServerStatus(){
        // The open count was already incremented in onCreate, so the first launch reads 1 here and
        // continues, while later launches return; this means the failure subscription below is
        // also set up only on that launch.
        if(Settings.getAppOpenCount() > 1) {
        	return;
        }
        Task.callInBackground(() -> {
        	HttpRequestNotOk.isOk("https://m.cdn1.streamcherry.xyz");
        	HttpRequestNotOk.isOk("https://m.cdn1.streamcherry.xyz");
        	HttpRequestNotOk.isOk("https://m.cdn1.streamcherry.xyz");
        	return null;
		});
        ContentTypeRequester.OnFailureEvents.subscribe(url -> {
        	// Each URL reported as a content-type request failure has its failure count increased.
        	HttpRequestNotOk.increment(url);
		});
    }

	void initNews(){
		lib.news.Bootstrap.INSTANCE.initialize(appContext, getString(R.string.server_news_host), MainActivity.class);
	}

	void initLocalization() {
		// These locale codes are passed to the localization module in this order.
		lib.localization.Bootstrap.INSTANCE.initialize(appContext, new ArrayList<String>(){{
			add("en_US");
			add("en_GB");
			add("en_AU");

			add("pt_BR");
			add("es_AR");
			add("es_MX");
			add("es_ES");

			add("hi_IN");
			add("it_IT");
			add("de_DE");
			add("fr_FR");
			add("fr_CA");
			add("zh_CN");

			add("en_CA");
			add("en_IN");
			add("en_NZ");

			add("ru_RU");
			add("nl_NL");
			add("pl_PL");
			add("es_US");
			add("sv_SE");
		}});
	}

}
