/*
 * Stand-in for ConnectSDK's DeviceService (com.connectsdk.service), which no registry serves,
 * written from the app's callers: one service of a device (Roku, DLNA, Chromecast...) at the
 * address discovery found it on. Connecting is GET /connectsdk/description answering for this
 * service's id. The subclasses send their commands over HTTP through call(); every answer to a
 * listener is given on the main looper (Util.runOnUI).
 */
package com.connectsdk.service;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.core.Util;
import com.connectsdk.etc.helper.HttpConnection;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Base of the stub services: every command is one plain HTTP request to the address in the service
 * description, run on a shared daemon pool, with answers posted to the main looper. Connecting is
 * a single description request with no pairing step, although some ConnectSDK services (webOS,
 * Netcast) must pair before they accept commands.
 */
public abstract class DeviceService {

    public enum PairingType {
        NONE, FIRST_SCREEN, PIN_CODE
    }

    /** How a service tells its device that connecting ended. */
    public interface Listener {
        /**
         * ConnectSDK's service listener also reports pairing requests and disconnection. Here a
         * service only reports whether connecting succeeded or failed, and disconnect() tells no
         * listener.
         */
        void onConnected(DeviceService service);

        void onConnectionFailed(DeviceService service, ServiceCommandError error);
    }

    /** Requests run here, off the caller's thread. */
    protected static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "connectsdk-service");
        t.setDaemon(true);
        return t;
    });

    private static final ScheduledExecutorService POLLER = Executors.newScheduledThreadPool(2, r -> {
        Thread t = new Thread(r, "connectsdk-subscriptions");
        t.setDaemon(true);
        return t;
    });

    protected final ServiceDescription serviceDescription;
    private volatile boolean connected;
    /** Bumped by disconnect, which ends the subscriptions started before it. */
    private volatile int session;
    private volatile Listener listener;

    protected DeviceService(ServiceDescription serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    public String getServiceName() {
        return serviceDescription.getServiceID();
    }

    public ServiceDescription getServiceDescription() {
        return serviceDescription;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Asks the device for its description: this service is connected when it answers as itself. */
    public void connect() {
        final Listener l = listener;
        EXECUTOR.execute(() -> {
            try {
                Response r = call(HttpConnection.Method.GET, "/connectsdk/description", null, null, null);
                JsonObject description = new JsonParser().parse(r.body).getAsJsonObject();
                String id = description.has("serviceId") ? description.get("serviceId").getAsString() : null;
                if (!Objects.equals(id, getServiceName()))
                    throw new ServiceCommandError(0, "the device answers as " + id + ", not " + getServiceName(), r.body);
                connected = true;
                if (l != null)
                    l.onConnected(this);
            } catch (Exception e) {
                connected = false;
                if (l != null)
                    l.onConnectionFailed(this, toError(e));
            }
        });
    }

    public void disconnect() {
        connected = false;
        session++;
    }

    /** The capability names this service answers to, such as "MediaPlayer.Play.Video". */
    protected abstract List<String> capabilities();

    /** A name ending in ".Any" matches every capability of that group. */
    public boolean hasCapability(String capability) {
        if (capability == null)
            return false;
        if (capability.endsWith(".Any")) {
            String group = capability.substring(0, capability.length() - "Any".length());
            for (String c : capabilities())
                if (c.startsWith(group))
                    return true;
            return false;
        }
        return capabilities().contains(capability);
    }

    /* ---------------------------------------------------------------- HTTP */

    /** A device's answer: status and body. */
    protected static final class Response {
        public final int code;
        public final String body;
        public final String location;

        Response(int code, String body, String location) {
            this.code = code;
            this.body = body == null ? "" : body;
            this.location = location;
        }
    }

    protected HttpConnection newConnection(HttpConnection.Method method, URI uri) {
        return HttpConnection.newInstance(uri);
    }

    protected String baseUrl() {
        return "http://" + serviceDescription.getIpAddress() + ":" + serviceDescription.getPort();
    }

    /**
     * Sends one request to the device and waits for the answer; a status outside 2xx throws a
     * ServiceCommandError carrying the status and the body.
     */
    protected Response call(HttpConnection.Method method, String path, String contentType, String body,
                            Map<String, String> headers) throws IOException, ServiceCommandError {
        HttpConnection connection = newConnection(method, URI.create(baseUrl() + path));
        connection.setMethod(method);
        if (contentType != null)
            connection.setHeader("Content-Type", contentType);
        if (headers != null)
            for (Map.Entry<String, String> h : headers.entrySet())
                connection.setHeader(h.getKey(), h.getValue());
        if (body != null)
            connection.setPayload(body);
        connection.execute();
        int code = connection.getResponseCode();
        String answer = connection.getResponseString();
        if (code < 200 || code >= 300)
            throw new ServiceCommandError(code, method + " " + path + " answered " + (code == 0 ? "nothing" : "HTTP " + code), answer);
        return new Response(code, answer, connection.getResponseHeader("Location"));
    }

    /** Runs the work off the caller's thread and answers the listener (if any) on the main looper. */
    protected <T> void async(Callable<T> work, ResponseListener<T> listener) {
        EXECUTOR.execute(() -> {
            try {
                T result = work.call();
                if (listener != null)
                    Util.runOnUI(() -> listener.onSuccess(result));
            } catch (Exception e) {
                ServiceCommandError error = toError(e);
                if (listener != null)
                    Util.runOnUI(() -> listener.onError(error));
            }
        });
    }

    /**
     * Reads the device every second until this service disconnects, answering the listener with
     * the first reading and then with each change (and once with an error when reading starts
     * failing).
     */
    protected <T> void poll(Callable<T> read, ResponseListener<T> listener) {
        // Subscriptions here poll once a second and hand back no handle to unsubscribe. Only
        // disconnect() ends them. ConnectSDK's subscribe methods return a ServiceSubscription that
        // the caller can unsubscribe on its own.
        new Subscription<>(session, read, listener).start();
    }

    private final class Subscription<T> implements Runnable {
        private final int started;
        private final Callable<T> read;
        private final ResponseListener<T> listener;
        private volatile ScheduledFuture<?> future;
        private boolean answered;
        private boolean failing;
        private T last;

        Subscription(int started, Callable<T> read, ResponseListener<T> listener) {
            this.started = started;
            this.read = read;
            this.listener = listener;
        }

        void start() {
            future = POLLER.scheduleWithFixedDelay(this, 0, 1, TimeUnit.SECONDS);
        }

        @Override
        public void run() {
            if (session != started) {
                while (future == null)
                    Thread.yield();
                future.cancel(false);
                return;
            }
            try {
                T value = read.call();
                if (!answered || failing || !Objects.equals(value, last)) {
                    answered = true;
                    failing = false;
                    last = value;
                    if (listener != null)
                        Util.runOnUI(() -> listener.onSuccess(value));
                }
            } catch (Exception e) {
                if (!failing) {
                    failing = true;
                    ServiceCommandError error = toError(e);
                    if (listener != null)
                        Util.runOnUI(() -> listener.onError(error));
                }
            }
        }
    }

    protected static ServiceCommandError toError(Exception e) {
        if (e instanceof ServiceCommandError)
            return (ServiceCommandError) e;
        return new ServiceCommandError(0, String.valueOf(e.getMessage() == null ? e : e.getMessage()), null);
    }

    /** Refuses a missing MediaInfo (the app hands one on even when building it failed). */
    protected static MediaInfo media(MediaInfo mediaInfo) throws ServiceCommandError {
        if (mediaInfo == null || mediaInfo.getUrl() == null)
            throw new ServiceCommandError(0, "no media to play", null);
        return mediaInfo;
    }

    protected static ServiceCommandError notSupported(String what) {
        return new ServiceCommandError(503, what + " is not supported by this service", null);
    }

    protected <T> void fail(ResponseListener<T> listener, ServiceCommandError error) {
        if (listener != null)
            Util.runOnUI(() -> listener.onError(error));
    }

    protected static ResponseListener<MediaControl.PlayStateStatus> adapt(MediaControl.PlayStateListener listener) {
        if (listener == null)
            return null;
        return new ResponseListener<MediaControl.PlayStateStatus>() {
            @Override
            public void onSuccess(MediaControl.PlayStateStatus state) {
                listener.onSuccess(state);
            }

            @Override
            public void onError(ServiceCommandError error) {
                listener.onError(error);
            }
        };
    }

    protected static ResponseListener<MediaInfo> adapt(MediaPlayer.MediaInfoListener listener) {
        if (listener == null)
            return null;
        return new ResponseListener<MediaInfo>() {
            @Override
            public void onSuccess(MediaInfo mediaInfo) {
                listener.onSuccess(mediaInfo);
            }

            @Override
            public void onError(ServiceCommandError error) {
                listener.onError(error);
            }
        };
    }

    protected static List<String> names(String... names) {
        return Collections.unmodifiableList(java.util.Arrays.asList(names));
    }

    @Override
    public String toString() {
        return getServiceName() + " at " + serviceDescription.getIpAddress() + ":" + serviceDescription.getPort();
    }
}
