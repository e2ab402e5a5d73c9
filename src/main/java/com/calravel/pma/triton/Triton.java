package com.calravel.pma.triton;

import android.net.Uri;

import com.annimon.stream.Optional;

import java.util.Map;

/**
 * Triton Digital's live streams: stream URLs with ad parameters and a session that reports
 * companion ads.
 */
public interface Triton {
    Uri prepareLiveStreamUrl(Uri liveStreamUrl);

    Optional<SessionManager> sessionManager();

    interface SessionManager {
        void setSessionListener(SessionListener listener);

        void startSession();

        void stopSession();
    }

    interface SessionListener {
        void onAd(Uri uri, Map<String, String> data);
    }
}
