/*
 * Reads Triton's provisioning XML through XPath into the provisioning fields. Every path starts at
 * the first mount point, and only a status code of exactly 200 produces a response. Failures other
 * than I/O surface as an IOException.
 */
package com.calravel.pma.triton.app;

import com.calravel.commons.lang.LangUtils;
import com.calravel.commons.xml.dom.Dom;
import com.calravel.pma.triton.Triton;

import java.io.IOException;
import java.io.InputStream;

/**
 * Triton's provisioning reply (live_stream_config): the first mount point's first server and port,
 * and its sideband metadata suffixes.
 */
class ProvisioningResponseImpl extends Triton.ProvisioningResponse {
    private static final String MP = "/live_stream_config/mountpoints/mountpoint[1]/";

    private ProvisioningResponseImpl(String protocol, String ip, int port, String mount, String streamSuffix, String metadataSuffix) {
        super(protocol, ip, port, mount, streamSuffix, metadataSuffix);
    }

    /** The reply's stream server; null unless its status code is 200. An unreadable reply throws. */
    static ProvisioningResponseImpl parse(InputStream in) throws IOException {
        try {
            return Dom.with().input(in).parseWithXpath((doc, x) -> {
                // A missing status or any code other than 200 gives null, not an error.
                if (!"200".equals(x.evaluate(MP + "status/status-code", doc))) return null;
                String sideband = MP + "metadata/sse-sideband/@";
                // The values come from the first transport and the first server's first port. 80
                // is the fallback port when that value can't be read as an int.
                return new ProvisioningResponseImpl(
                        x.evaluate(MP + "transports/transport[1]", doc),
                        x.evaluate(MP + "servers/server[1]/ip", doc),
                        LangUtils.parseIntQuietly(x.evaluate(MP + "servers/server[1]/ports/port[1]", doc), 80),
                        x.evaluate(MP + "mount", doc),
                        x.evaluate(sideband + "streamSuffix", doc),
                        x.evaluate(sideband + "metadataSuffix", doc));
            });
        } catch (IOException e) {
            // I/O errors pass through unchanged. Any other failure, such as malformed XML or an
            // XPath error, is wrapped, so callers handle one exception type.
            throw e;
        } catch (Exception e) {
            throw new IOException("bad provisioning reply", e);
        }
    }
}
