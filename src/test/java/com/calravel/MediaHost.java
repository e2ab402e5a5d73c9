/*
 * Test helper that acts as the system side of a media service under Robolectric. The constructor
 * creates the service, registers its browser binder for bindService, connects a MediaBrowserCompat
 * and finds the service's compat session. children subscribes and waits for the answer; transport
 * invokes the framework session's callback stub by reflection, as the session manager would;
 * state, metadata and describe read what the session last set straight from its implementation
 * fields. Work arrives on the main looper, so most methods pump it before returning, and
 * reflection failures surface as IllegalStateException.
 */
package com.calravel;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserCompat.MediaItem;

import androidx.media.MediaBrowserServiceCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * The device's side of the media services (Robolectric has no system server): binds a media
 * browser to a media service as a car would, and delivers transport controls to the service's
 * session the way the system's session manager does (its ISessionCallback).
 */
public class MediaHost {
    public final MediaBrowserCompat browser;
    private final Object session; // the session's MediaSessionCompat: androidx.media's, or media3's own copy

    /** Connects a media browser to the service of that class (a media3 service through its legacy browser binder). */
    public MediaHost(Class<? extends android.app.Service> serviceClass) throws Exception {
        App app = App.ctx();
        // create() runs the service's onCreate before onBind is asked for a binder.
        android.app.Service service = Robolectric.buildService(serviceClass).create().get();
        ComponentName name = new ComponentName(app, serviceClass);
        // Robolectric hands this binder to any bindService for that component, so the browser's
        // connect reaches the service's answer to the browser-service interface.
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        browser = new MediaBrowserCompat(app, name, new MediaBrowserCompat.ConnectionCallback(), null);
        browser.connect();
        // connect is asynchronous; this pumps the main looper until the connection callback has
        // run, for about 10 s at most.
        idleUntil(browser::isConnected);
        // A media3 service keeps its compat session inside the session's legacy stub, reached
        // through impl, sessionLegacyStub and sessionCompat; any other service uses the app's
        // session helper's session.
        session = service instanceof com.calravel.pma.feature.player.service.media3.MediaService
                ? field(field(field(((com.calravel.pma.feature.player.service.media3.MediaService) service).mediaSessionHelper.getSession(), "impl"), "sessionLegacyStub"), "sessionCompat")
                : app.mediaSessionHelper.get().getSession();
    }

    /** The children of a media id, or null when the service answers with an error. */
    public List<MediaItem> children(String id) throws InterruptedException {
        // Whichever callback runs first ends the wait; an error leaves items null, and so does a
        // timeout, and null is returned.
        AtomicReference<List<MediaItem>> items = new AtomicReference<>();
        AtomicReference<String> error = new AtomicReference<>();
        browser.subscribe(id, new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaItem> children) {
                items.set(children);
            }

            @Override
            public void onError(String parentId) {
                error.set(parentId);
            }
        });
        idleUntil(() -> items.get() != null || error.get() != null);
        // Drops the subscription so later updates for this id no longer reach the callback.
        browser.unsubscribe(id);
        return items.get();
    }

    /** A transport control (play, pause, stop, next, previous, seekTo, playFromMediaId, playFromSearch...) with its arguments. */
    public void transport(String control, Object... args) throws Exception {
        // mCbStub is the framework session's callback binder that transport controls arrive on;
        // each of its on* methods takes the caller's package, pid and uid before the control's own
        // arguments.
        Object callbacks = field(call(session, "getMediaSession"), "mCbStub");
        // play becomes onPlay, seekTo becomes onSeekTo.
        String name = "on" + Character.toUpperCase(control.charAt(0)) + control.substring(1);
        for (Method method : callbacks.getClass().getMethods()) {
            // Matched by name and parameter count only: seekTo with one long needs four
            // parameters.
            if (method.getName().equals(name) && method.getParameterCount() == 3 + args.length) {
                Object[] all = new Object[method.getParameterCount()];
                all[0] = "host";
                all[1] = Process.myPid();
                all[2] = Process.myUid();
                System.arraycopy(args, 0, all, 3, args.length);
                method.invoke(callbacks, all);
                // Runs what the control queued on the main looper, so its effect is visible on
                // return.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new IllegalArgumentException("no transport control " + control);
    }

    public android.support.v4.media.session.PlaybackStateCompat state() {
        Object state = impl("mPlaybackState");
        // The field holds either androidx's PlaybackStateCompat or another class with a
        // getPlaybackState method; the latter is rebuilt as androidx's through the framework
        // state. null means no state was set yet.
        return state == null || state instanceof android.support.v4.media.session.PlaybackStateCompat ? (android.support.v4.media.session.PlaybackStateCompat) state
                : android.support.v4.media.session.PlaybackStateCompat.fromPlaybackState(call(state, "getPlaybackState"));
    }

    /** The metadata the session last set (held by the system's session record on a device). */
    public android.support.v4.media.MediaMetadataCompat metadata() {
        Object meta = impl("mMetadata");
        // Same conversion as state(), through the framework MediaMetadata.
        return meta == null || meta instanceof android.support.v4.media.MediaMetadataCompat ? (android.support.v4.media.MediaMetadataCompat) meta
                : android.support.v4.media.MediaMetadataCompat.fromMediaMetadata(call(meta, "getMediaMetadata"));
    }

    private Object impl(String name) {
        try {
            // mImpl is the session's implementation, where it keeps what it last set.
            return field(field(session, "mImpl"), name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object call(Object object, String method) {
        try {
            // Only public no-argument methods, looked up on the runtime class.
            return object.getClass().getMethod(method).invoke(object);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The metadata object passMetadata last forwarded, so the same object is not delivered twice.
     */
    private Object passedMetadata;

    /** The app's one session's metadata reaches its controllers (the media notification's), as the system passes it on. */
    private void passMetadata() {
        // Always the app helper's session, even when the session field is a media3 one.
        android.support.v4.media.session.MediaSessionCompat one = App.ctx().mediaSessionHelper.get().getSession();
        try {
            Object meta = field(field(one, "mImpl"), "mMetadata");
            // Compared by identity: a new object is passed even with equal contents.
            if (meta != null && meta != passedMetadata) {
                passedMetadata = meta;
                // The compat controller's framework controller; its shadow delivers the change to
                // the registered callbacks.
                shadowOf((android.media.session.MediaController) field(field(one.getController(), "mImpl"), "mControllerFwk"))
                        .executeOnMetadataChanged((android.media.MediaMetadata) ((android.support.v4.media.MediaMetadataCompat) meta).getMediaMetadata());
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The session's playback state and metadata, and the app's notifications, as a controller and the status bar see them. */
    public String describe() {
        // Forwarded first so notifications built from the metadata are current when listed.
        passMetadata();
        android.support.v4.media.session.PlaybackStateCompat state = state();
        android.support.v4.media.MediaMetadataCompat meta = metadata();
        // With no state this reads "session: state null"; otherwise e.g. "state 3 at 12000 actions
        // 110", the actions as a bit string.
        StringBuilder text = new StringBuilder("session: state " + (state == null ? null : state.getState() + " at " + state.getPosition()
                + " actions " + Long.toBinaryString(state.getActions()) + (state.getErrorMessage() == null ? "" : " error " + state.getErrorMessage())));
        if (meta != null) text.append(", metadata ").append(meta.getDescription().getTitle()).append(" / ").append(meta.getDescription().getSubtitle());
        android.app.NotificationManager nm = (android.app.NotificationManager) App.ctx().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
            text.append("\n  notification: ").append(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE))
                    .append(" / ").append(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
        }
        return text.toString();
    }

    public static String titles(List<MediaItem> items) {
        List<String> titles = new java.util.ArrayList<>();
        for (MediaItem item : items) titles.add(String.valueOf(item.getDescription().getTitle()));
        return titles.toString();
    }

    public static Bundle extras() {
        // An empty Bundle for the extras argument of playFromMediaId and playFromSearch.
        return new Bundle();
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 s; returns whether or not done became true, so
        // callers check the result themselves.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // The real sleep lets other threads progress; idleFor also advances the looper clock
            // so delayed tasks run.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static Object field(Object object, String name) throws Exception {
        // Walks up the class chain so superclasses' private fields are found; the declaring class
        // nearest the runtime class wins.
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(object);
            } catch (NoSuchFieldException e) {
                // the superclass's
            }
        }
        throw new NoSuchFieldException(name);
    }
}
