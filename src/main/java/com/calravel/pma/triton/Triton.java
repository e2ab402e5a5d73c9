package com.calravel.pma.triton;

import android.net.Uri;

import com.annimon.stream.Optional;
import com.annimon.stream.function.Supplier;

import io.reactivex.Maybe;

import java.util.Map;

/**
 * Triton Digital's live streams: stream URLs with ad parameters and a session that reports
 * companion ads.
 */
public interface Triton {
    Uri prepareLiveStreamUrl(Uri liveStreamUrl);

    Optional<SessionManager> sessionManager();

    /** The mount point and query of a Triton stream URL; empty for other URLs. */
    Optional<LiveStreamUrl> parse(String liveStreamUrl);

    /** The provisioning of the mount point's stream; empty if it fails. */
    Optional<ProvisioningResponse> doProvisioningRequest(LiveStreamUrl liveStreamUrl);

    /** The provisioned stream URL of a session, with its sideband metadata id. */
    Uri composeStreamUrl(TritonSession session);

    /** The first ad of the session's sideband metadata. */
    Maybe<SidebandMetadata> getSidebandMetadata(TritonSession session);

    /**
     * createSession must come before startSession, which otherwise does nothing. stopSession ends
     * the reading but keeps the session; clearSession also drops it.
     */
    interface SessionManager {
        void setSessionListener(SessionListener listener);

        void startSession();

        void stopSession();

        void clearSession();

        TritonSession createSession(LiveStreamUrl liveStreamUrl, ProvisioningResponse provisioningResponse, String bannerFormats);
    }

    /**
     * SessionManagerImpl calls this on the main thread with a data URI and an empty map.
     */
    interface SessionListener {
        void onAd(Uri uri, Map<String, String> data);
    }

    final class Configuration {
        /** Companion ads of the sideband metadata are shown full screen; without it no session is made. */
        public final boolean displayFullScreenCompanion;
        /** The companion banner sizes asked for, e.g. "320x480,300x250". */
        public final String bannerFormats;
        /** The Mustache template of a companion's page; the companion's HTML is its context. */
        public final Supplier<String> adHtmlPage;

        public Configuration(boolean displayFullScreenCompanion, String bannerFormats, Supplier<String> adHtmlPage) {
            this.displayFullScreenCompanion = displayFullScreenCompanion;
            this.bannerFormats = bannerFormats;
            this.adHtmlPage = adHtmlPage;
        }
    }

    /**
     * The mount point has no file extension, for example WRVOFM.
     */
    final class LiveStreamUrl {
        public final String mountPoint;
        /** The stream URL's encoded query, or null. */
        public final String urlQuery;

        public LiveStreamUrl(String mountPoint, String urlQuery) {
            this.mountPoint = mountPoint;
            this.urlQuery = urlQuery;
        }
    }

    /**
     * The values are from the provisioning reply's first mount point, first transport and first
     * server; an unreadable port is 80.
     */
    class ProvisioningResponse {
        public final String serverProtocol;
        public final String serverIp;
        public final int serverPort;
        public final String mount;
        public final String streamSuffix;
        public final String metadataSuffix;

        public ProvisioningResponse(String serverProtocol, String serverIp, int serverPort, String mount, String streamSuffix, String metadataSuffix) {
            this.serverProtocol = serverProtocol;
            this.serverIp = serverIp;
            this.serverPort = serverPort;
            this.mount = mount;
            this.streamSuffix = streamSuffix;
            this.metadataSuffix = metadataSuffix;
        }
    }

    /**
     * Each createSession makes a new uuid, so no two sessions share an sbmid.
     */
    final class TritonSession {
        public final LiveStreamUrl liveStreamUrl;
        public final ProvisioningResponse provisioningResponse;
        /** The sideband metadata id (sbmid) that joins the stream and its metadata. */
        public final String uuid;

        public TritonSession(LiveStreamUrl liveStreamUrl, ProvisioningResponse provisioningResponse, String uuid) {
            this.liveStreamUrl = liveStreamUrl;
            this.provisioningResponse = provisioningResponse;
            this.uuid = uuid;
        }
    }

    /** A sideband metadata event (JSON), e.g. an ad with its VAST URL. */
    final class SidebandMetadata {
        public Parameters parameters;

        public static final class Parameters {
            public String ad_vast_url;
        }
    }
}
