/*
 * Turns live-stream URLs into playable stream URLs and reads the metadata for their ads. When the
 * configuration enables the full-screen companion, a session manager exists. prepareLiveStreamUrl
 * then parses the URL, sends a provisioning request and creates a session, and composeStreamUrl
 * builds the final URL from the provisioning server, mount and session uuid. Otherwise, or if any
 * of those steps yields nothing, only the listener id is appended. getSidebandMetadata opens an
 * event stream on the same server under the same session id. requestVastData, extractHtmlSnippet
 * and assembleAdHtmlPage form a chain: fetch the VAST XML, extract the companion HTML, and fill it
 * into the page template.
 */
package com.calravel.pma.triton.app;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.annimon.stream.Optional;
import com.annimon.stream.function.Supplier;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.samskivert.mustache.Mustache;
import com.calravel.commons.connection.http.Httpx;
import com.calravel.commons.lang.LangUtils;
import com.calravel.commons.stream.annimon.Suppliers;
import com.calravel.commons.stream.annimon.Sx;
import com.calravel.commons.xml.dom.Dom;
import com.calravel.pma.triton.Triton;
import com.calravel.pma.triton.TritonLiveStreamUrlCheker;
import com.calravel.pma.triton.app.sse.Sse;

import io.reactivex.Maybe;

import java.io.IOException;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathException;
import javax.xml.xpath.XPathExpressionException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class TritonImpl implements Triton {
    private static final String TAG = "TritonImpl";

    private static final String QP_LSID = "lsid";
    private static final String QP_SBMID = "sbmid";
    private static final String QP_BANNERS = "banners";

    private final Configuration cfg;

    private final OkHttpClient httpClient;
    private final Optional<SessionManager> sessionManager;
    private final Supplier<String> listenerId;

    public TritonImpl(final Context context, final Configuration cfg) {
        this.cfg = cfg;
        // The session manager is fixed at construction, so changing the companion flag later has
        // no effect on this instance.
        sessionManager = cfg.displayFullScreenCompanion
                ? Optional.of(new SessionManagerImpl(this))
                : Optional.empty();

        listenerId = Suppliers.memoize(this::generateLsid);
        httpClient = newHttpClient();
    }

    @Override
    public Uri prepareLiveStreamUrl(final Uri liveStreamUrl) {
        // The ad path already appends the lsid in composeStreamUrl. The fallback argument is
        // computed even when the ad path succeeds.
        return sessionManager()
                .flatMap(sm -> prepareUriForAds(sm, liveStreamUrl))
                .orElse(appendLsid(liveStreamUrl, listenerId.get()));
    }

    @Override
    public Optional<LiveStreamUrl> parse(final String liveStreamUrl) {
        return new TritonLiveStreamUrlCheker().parse(liveStreamUrl);
    }

    @Override
    public Optional<ProvisioningResponse> doProvisioningRequest(final LiveStreamUrl liveStreamUrl) {
        // Provisioning is requested for the mount point parsed from the live-stream URL. An
        // IOException or a null parse result yields an empty Optional.
        final String provisioningUrl = buildUrl(liveStreamUrl.mountPoint);
        try (Response response = Httpx.request(provisioningUrl).execute()) {
            try (ResponseBody body = response.body()) {
                return Optional.ofNullable(ProvisioningResponseImpl.parse(body.byteStream()));
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            return Optional.empty();
        }
    }

    @Override
    public Uri composeStreamUrl(final TritonSession session) {
        final ProvisioningResponse r = session.provisioningResponse;
        // Authority is "ip:port" and the path is mount plus stream suffix. The original query is
        // kept, then sbmid (the session uuid) and banners are appended after it.
        final Uri streamUrl = new Uri.Builder()
                .scheme(r.serverProtocol)
                .encodedAuthority(r.serverIp + ":" + r.serverPort)
                .appendEncodedPath(r.mount + r.streamSuffix)
                .encodedQuery(session.liveStreamUrl.urlQuery)
                .appendQueryParameter(QP_SBMID, session.uuid)
                .appendQueryParameter(QP_BANNERS, cfg.bannerFormats)
                .build();

        return appendLsid(streamUrl, listenerId.get());
    }

    @Override
    public Maybe<SidebandMetadata> getSidebandMetadata(final TritonSession session) {
        final ProvisioningResponse r = session.provisioningResponse;
        // The same sbmid as the stream URL links this metadata connection to that stream session.
        final String sbmUri = new Uri.Builder()
                .scheme(r.serverProtocol)
                .encodedAuthority(r.serverIp + ":" + r.serverPort)
                .appendEncodedPath(r.mount + r.metadataSuffix)
                .appendQueryParameter(QP_SBMID, session.uuid)
                .appendQueryParameter(QP_BANNERS, cfg.bannerFormats)
                .build()
                .toString();

        Log.d(TAG, "getSidebandMetadata() sbmUri = " + sbmUri);

        // Events whose data parses to null are dropped. The Maybe emits the first parsed event and
        // completes, or completes empty if the stream ends without one.
        return new Sse.RxSse(httpClient).connectTo(sbmUri)
                .map(this::parseSidebandMetadata)
                .filter(Optional::isPresent)
                .map(Optional::orElseThrow)
                .firstElement();
    }

    private OkHttpClient newHttpClient() {
        // no read timeout: the sideband metadata stream stays open
        return Httpx.getClient().newBuilder()
                .readTimeout(0, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public Optional<SessionManager> sessionManager() {
        return sessionManager;
    }

    private Optional<Uri> prepareUriForAds(final SessionManager sm, final Uri liveStreamUrl) {
        // The session is cleared first, so a failed parse or provisioning leaves no stale session
        // behind.
        sm.clearSession();
        // The parsed URL is paired with its provisioning response, and the session is created from
        // both.
        return parse(liveStreamUrl.toString())
                .custom(Sx.zipFlatMap(this::doProvisioningRequest))
                .map(t -> sm.createSession(t.first, t.second, cfg.bannerFormats))
                .map(this::composeStreamUrl);
    }

    private String generateLsid() {
        // For example "app:" followed by a lowercase random UUID.
        return "app:" + UUID.randomUUID().toString().toLowerCase(Locale.US);
    }

    private Uri appendLsid(final Uri liveStreamUrl, final String lsid) {
        final String encodedQuery = liveStreamUrl.getEncodedQuery();
        final String lsidPart = QP_LSID + "=" + lsid;
        // The query "a=1" becomes "a=1&lsid=app:…"; an empty or missing query becomes just
        // "lsid=app:…". The lsid is added to the encoded query as is, without further encoding.
        final String newEncodedQuery = LangUtils.isEmpty(encodedQuery) ? lsidPart : encodedQuery + "&" + lsidPart;
        return liveStreamUrl.buildUpon().encodedQuery(newEncodedQuery).build();
    }

    private Optional<SidebandMetadata> parseSidebandMetadata(final Sse.MessageEvent event) {
        Log.d(TAG, "parseSidebandMetadata:" + event);
        return Optional.ofNullable(new Gson().fromJson(event.data, SidebandMetadata.class));
    }

    private static String buildUrl(final String mountPoint) {
        return new StringBuilder("https://playerservices.streamtheworld.com/api/livestream")
                .append("?mount=").append(mountPoint)
                .append("&version=1.9")
                .append("&transports=http")
                .toString();
    }

	public Configuration getCfg() {
		return cfg;
	}

    String requestVastData(final SidebandMetadata sidebandMetadata) throws IOException {
        final Request request = new Request.Builder()
                .url(sidebandMetadata.parameters.ad_vast_url)
                .build();
        // Uses the client without a read timeout and returns the whole response body as a string.
        return FirebasePerfOkHttpClient.execute(httpClient.newCall(request)).body().string();
    }

    String extractHtmlSnippet(String vastResponse) throws XPathException, SAXException, ParserConfigurationException, IOException {
        return Dom.with().input(vastResponse).parseWithXpath(TritonImpl::parseVastResponse);
    }

    String assembleAdHtmlPage(String htmlSnippet) throws IOException {
        final String adHtmlPage = getCfg().adHtmlPage.get();
        // The snippet string is the Mustache context for rendering the configured ad page
        // template.
        return Mustache.compiler().compile(adHtmlPage).execute(htmlSnippet);
    }

    private static String parseVastResponse(Document document, XPath xPath) throws XPathExpressionException {
        // XPath string evaluation returns the text of the first matching HTMLResource, or an empty
        // string when there is none.
        return xPath.evaluate("//CompanionAds/Companion/HTMLResource", document);
    }
}
