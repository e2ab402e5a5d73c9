/*
 * Exposes the app's media session to media browser clients: the root id is path("/root"), and each
 * child request is passed to MediaSessionHelper, which routes it by media-id URI.
 */
package com.calravel.pra.player.service;

import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;

import androidx.media.MediaBrowserServiceCompat;

import com.calravel.App;

import java.util.List;

public class MediaService extends MediaBrowserServiceCompat
{
    private static final String TAG = "MediaService";

    private final MediaSessionHelper mediaSessionHelper;

    public MediaService()
    {
        // Taken from App at construction so the token is ready when onCreate sets it.
        mediaSessionHelper = App.ctx().getMediaSessionHelper();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        setSessionToken(mediaSessionHelper.getSessionToken());
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints)
    {
        // Every client gets the same root, whatever its package, uid or hints.
        return new MediaBrowserServiceCompat.BrowserRoot(BrowserUriRequestHandler.path("/root"), null);
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result)
    {
        mediaSessionHelper.requestMediaItems(parentId, result);
    }
}
