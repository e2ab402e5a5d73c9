/*
 * Keeps one Triton session at a time and one subscription to its sideband metadata. createSession
 * replaces the session with a fresh random id, and startSession subscribes unless a subscription
 * is still running. stopSession disposes of the subscription, and clearSession also drops the
 * session. Every method except setSessionListener is synchronized on this object. The ad work runs
 * on the io scheduler, and the listener is called on the main thread.
 */
package com.calravel.pma.triton.app;

import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.calravel.pma.triton.Triton;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

/**
 * The stream's Triton session: once started, the session's sideband metadata is read until an ad
 * arrives; its VAST companion's HTML, in the configured page, reaches the listener as a data URI.
 */
class SessionManagerImpl implements Triton.SessionManager {
    private static final String TAG = "SessionManagerImpl";

    private final TritonImpl triton;
    private Triton.SessionListener listener;
    private Triton.TritonSession session;
    private Disposable metadata;

    SessionManagerImpl(TritonImpl triton) {
        this.triton = triton;
    }

    @Override
    public void setSessionListener(Triton.SessionListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void startSession() {
        // Nothing starts without a session or while a subscription is live. After stopSession, a
        // new call starts again with the same session.
        if (session == null || (metadata != null && !metadata.isDisposed())) return;
        metadata = triton.getSidebandMetadata(session)
                .flatMap(sbm -> Maybe.fromCallable(() -> {
                    // The event's VAST data is fetched, its companion's HTML extracted and placed
                    // in the configured page. A failure at any step ends in a logged warning and
                    // no ad.
                    String page = triton.assembleAdHtmlPage(triton.extractHtmlSnippet(triton.requestVastData(sbm)));
                    // Base64 without line wraps keeps the data URI on one line; a page of hi gives
                    // data:text/html;base64,aGk=.
                    return Uri.parse("data:text/html;base64," + Base64.encodeToString(page.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
                }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uri -> {
                    // The listener is read when the ad arrives, so one set after startSession
                    // still gets it. The data map passed is always empty.
                    if (listener != null) listener.onAd(uri, Collections.emptyMap());
                }, e -> Log.w(TAG, "sideband metadata", e));
    }

    @Override
    public synchronized void stopSession() {
        if (metadata != null) metadata.dispose();
    }

    @Override
    public synchronized void clearSession() {
        stopSession();
        session = null;
    }

    @Override
    public synchronized Triton.TritonSession createSession(Triton.LiveStreamUrl liveStreamUrl, Triton.ProvisioningResponse provisioningResponse, String bannerFormats) {
        // Each session gets a new random UUID as its sideband metadata id, which joins the stream
        // URL and its metadata.
        session = new Triton.TritonSession(liveStreamUrl, provisioningResponse, UUID.randomUUID().toString());
        return session;
    }
}
