/*
 * Exercises the app's Triton from Model.getTriton(). It covers parsing a redirect URL into mount
 * and query, the provisioning request and its response fields, and prepareLiveStreamUrl. That
 * method builds the stream URI from a successful provisioning, or falls back to the given URL when
 * provisioning fails. A mount the server does not know gives an empty provisioning, yet the
 * fallback URL still gets an lsid parameter. The sideband metadata URL is checked through the log
 * line TritonImpl writes, because the test reads no return value from getSidebandMetadata.
 */
package com.calravel.pma.triton.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.calravel.App;
import com.calravel.pma.triton.Triton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** The app's Triton (Model.getTriton()): provisioning by the server stand-in and its failures. */
@RunWith(RobolectricTestRunner.class)
public class TritonImplTest {
    private final Triton triton = App.ctx().model().getTriton().get();

    @Test
    public void provisioningGivesTheMountsServerAndSidebandSuffixes() {
        Triton.LiveStreamUrl url = triton.parse("https://playerservices.streamtheworld.com/api/livestream-redirect/WRVOTRITON.mp3?dist=app").get();
        // The mount point is the path's last segment without .mp3, and urlQuery keeps the original
        // query string.
        assertEquals("WRVOTRITON", url.mountPoint);
        assertEquals("dist=app", url.urlQuery);
        Triton.ProvisioningResponse r = triton.doProvisioningRequest(url).get();
        // The fields are joined by spaces so one assertion covers protocol, host, port, mount,
        // stream suffix and metadata suffix.
        assertEquals("http stream.triton.example 80 WRVOTRITON _SC _SBM",
                String.join(" ", r.serverProtocol, r.serverIp, String.valueOf(r.serverPort), r.mount, r.streamSuffix, r.metadataSuffix));
        Uri stream = triton.prepareLiveStreamUrl(Uri.parse("https://playerservices.streamtheworld.com/api/livestream-redirect/WRVOTRITON.mp3?dist=app"));
        assertEquals("http://stream.triton.example:80/WRVOTRITON_SC", stream.toString().substring(0, stream.toString().indexOf('?')));
        // The original dist parameter survives, a fixed banners list is added, and sbmid is only
        // required to be non-empty.
        assertEquals("app", stream.getQueryParameter("dist"));
        assertEquals("320x480,300x250", stream.getQueryParameter("banners"));
        assertTrue(stream.getQueryParameter("sbmid").length() > 0);
    }

    @Test
    public void failedProvisioningFallsBackToThePlainUrlWithTheListenerId() throws IOException {
        Uri gone = Uri.parse("https://playerservices.streamtheworld.com/api/livestream-redirect/GONE.mp3");
        assertFalse(triton.doProvisioningRequest(triton.parse(gone.toString()).get()).isPresent());
        Uri prepared = triton.prepareLiveStreamUrl(gone);
        // The fallback leaves the URL unchanged up to the query and adds an lsid starting with
        // "app:".
        assertEquals(gone.toString(), prepared.toString().substring(0, prepared.toString().indexOf('?')));
        assertTrue(prepared.getQueryParameter("lsid").startsWith("app:"));
        // A URL that is not a livestream-redirect does not parse.
        assertFalse(triton.parse("https://stream.tunedial.example/jazz-128.mp3").isPresent());
        String notFound = "<live_stream_config><mountpoints><mountpoint><status><status-code>404</status-code></status></mountpoint></mountpoints></live_stream_config>";
        // A 404 status inside the mountpoint makes the parser return null instead of a response.
        assertNull(ProvisioningResponseImpl.parse(new ByteArrayInputStream(notFound.getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void sidebandMetadataUrlKeepsTheSuffixsPathSeparator() {
        // A metadata suffix that starts with a slash becomes its own path segment after the mount,
        // unlike _SBM above, which is appended to it. sbmid comes from the session's id, and the
        // comma in banners is percent-encoded.
        Triton.ProvisioningResponse r = new Triton.ProvisioningResponse("http", "stream.triton.example", 80, "WRVOTRITON", "_SC", "/sbm");
        triton.getSidebandMetadata(new Triton.TritonSession(null, r, "id1"));
        assertTrue(ShadowLog.getLogsForTag("TritonImpl").stream()
                .anyMatch(log -> log.msg.endsWith("sbmUri = http://stream.triton.example:80/WRVOTRITON/sbm?sbmid=id1&banners=320x480%2C300x250")));
    }
}
