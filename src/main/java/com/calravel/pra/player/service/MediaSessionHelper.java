package com.calravel.pra.player.service;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.media.MediaBrowserServiceCompat;

import com.annimon.stream.Objects;
import com.calravel.App;
import com.calravel.commons.android.app.DefaultActivityLifecycleCallbacks;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.StationService;
import com.calravel.pra.player.Player;
import com.calravel.pma.feature.player.service.common.BrowserUriRequestMapping;
import com.calravel.pma.feature.player.service.dispatcher.MediaUriDispatcher;

import java.util.List;

/**
 * Works on the app's one media session and routes browse and search URIs to
 * BrowserUriRequestHandler.
 */
public class MediaSessionHelper
{
    private static final String TAG = "MediaSessionHelper";

    /**
     * Static, so the change tracking is shared by all callers whatever the instance.
     */
    private static final LegacyNotificationUpdateChannelData legacyChannelData = new LegacyNotificationUpdateChannelData();

    private final MediaSessionCompat session;
    private final MediaUriDispatcher mediaUriDispatcher;

    /**
     * Goes through App's helper rather than an instance passed in.
     */
    public static void postMediaInfo(MediaMetadataCompat info)
    {
        App.ctx().getMediaSessionHelper().session.setMetadata(info);
    }

    private static MediaUriDispatcher createUriDispatcher(StationService stationService)
    {
        // The base URI must equal path()'s prefix, or the ids built by BrowserUriRequestHandler
        // would not resolve.
        return new MediaUriDispatcher(
                BrowserUriRequestMapping.class,
                new BrowserUriRequestHandler(stationService),
                Uri.parse("pma://media.service/browser"),
                (q) -> Uri.parse("pma://media.service/browser/search")
                        .buildUpon()
                        .appendQueryParameter("q", q)
                        .build()
        );
    }

    public MediaSessionHelper(Context ctx, Player player, StationService stationService)
    {
        // The app's one session (App's mediaSessionHelper): the player, the controls and the
        // notification are wired to it there.
        final MediaSessionCompat session = App.ctx().mediaSessionHelper.get().getSession();
        // The launch intent becomes the session activity that clients can open; with no launchable
        // activity it is null.
        final PackageManager packageManager = ctx.getPackageManager();
        final Intent launchIntent = packageManager.getLaunchIntentForPackage(ctx.getPackageName());
        session.setSessionActivity(launchIntent != null ? PendingIntent.getActivity(ctx, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE) : null);
        // Activated here and again on every activity resume below.
        session.setActive(true);

        mediaUriDispatcher = createUriDispatcher(stationService);

        this.session = session;

        ((Application) ctx.getApplicationContext()).registerActivityLifecycleCallbacks(new DefaultActivityLifecycleCallbacks()
        {
            @Override
            public void onActivityResumed(Activity activity)
            {
                // Reactivates the session whenever any app activity resumes.
                session.setActive(true);
            }
        });
    }

    public void requestMediaItems(String parentId, MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result)
    {
        mediaUriDispatcher.requestMediaItems(parentId, result);
    }

    public MediaSessionCompat.Token getSessionToken()
    {
        return session.getSessionToken();
    }

    public static void updateMediaSessionIfNeeded(CharSequence title, CharSequence text, Long duration, String imageUrl, Bitmap bitmap)
    {
        // Example: after posting title "A", a call with title "A" and all else null changes
        // nothing and posts nothing; a call with title "B" posts and stores all five values.
        if (legacyChannelData.updateIfChanged(title, text, duration, imageUrl, bitmap))
        {
            postMediaInfo(new MediaMetadataCompat.Builder()
                    .putText(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                    .putText(MediaMetadataCompat.METADATA_KEY_ARTIST, text)
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, LangUtils.longValue(duration, -1L))
                    .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, imageUrl)
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, bitmap)
                    .build()
            );
        }
    }

    static class LegacyNotificationUpdateChannelData
    {
        CharSequence title;
        CharSequence text;
        Long duration;
        String imageUrl;
        Bitmap bitmap;

        boolean updateIfChanged(CharSequence title, CharSequence text, Long duration, String imageUrl, Bitmap bitmap)
        {
            // A null argument never triggers an update by itself, but once one fires every field
            // is replaced, so nulls overwrite stored values.
            if ((title != null && !Objects.equals(title, this.title)) ||
                    (text != null && !Objects.equals(text, this.text)) ||
                    (duration != null && !Objects.equals(duration, this.duration)) ||
                    (imageUrl != null && !Objects.equals(imageUrl, this.imageUrl)) ||
                    (bitmap != null && !Objects.equals(bitmap, this.bitmap)))
            {
                this.title = title;
                this.text = text;
                this.duration = duration;
                this.imageUrl = imageUrl;
                this.bitmap = bitmap;
                return true;
            }
            else
            {
                return false;
            }
        }
    }
}
