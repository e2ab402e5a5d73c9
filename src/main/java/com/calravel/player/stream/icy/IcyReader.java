package com.calravel.player.stream.icy;

import com.calravel.commons.lang.ListContainter;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads an ICY stream: audio with a metadata block after every metaInt bytes (the server's
 * icy-metaint header). It gives the audio only and hands each non-empty metadata block to the
 * listener. A metaInt of 0 means the stream has no metadata.
 */
public class IcyReader extends FilterInputStream {

    public interface OnMetadataListener {
        void onMetadata(IcyMetadata data);

        /** Hands metadata to each listener in turn. */
        class Composite extends ListContainter<OnMetadataListener> implements OnMetadataListener {
            @Override
            public void onMetadata(IcyMetadata data) {
                for (OnMetadataListener listener : list) {
                    listener.onMetadata(data);
                }
            }
        }
    }

    private final int metaInt;
    private final OnMetadataListener listener;
    private int untilMeta;

    public IcyReader(InputStream in, int metaInt, OnMetadataListener listener) {
        super(in);
        this.metaInt = metaInt;
        this.listener = listener;
        // Audio bytes left before the next metadata block.
        this.untilMeta = metaInt;
    }

    @Override
    public int read() throws IOException {
        byte[] b = new byte[1];
        // Goes through the array read, so single-byte reads also skip metadata; & 0xff gives 0 to
        // 255.
        return read(b, 0, 1) == -1 ? -1 : b[0] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        // The block at a boundary is consumed just before the next audio read, not right after the
        // last audio byte.
        if (metaInt > 0 && untilMeta == 0) {
            readMetadata();
            untilMeta = metaInt;
        }
        // Never reads past a boundary, so a read can return fewer bytes than asked for. For
        // example, with 100 bytes left and len 8192, at most 100 are read.
        int n = in.read(b, off, metaInt > 0 ? Math.min(len, untilMeta) : len);
        // n can be 0 or -1; only positive counts move toward the boundary.
        if (n > 0 && metaInt > 0) {
            untilMeta -= n;
        }
        return n;
    }

    /** A length byte (in 16-byte units), then the text, padded with zeros. */
    private void readMetadata() throws IOException {
        // -1 at the end of the stream and 0 for an empty block both skip the block.
        int length = in.read();
        if (length <= 0) {
            return;
        }
        // A length byte of 2 means 32 bytes; the largest block is 255 × 16 = 4080 bytes.
        byte[] block = new byte[length * 16];
        int read = 0;
        while (read < block.length) {
            int n = in.read(block, read, block.length - read);
            if (n == -1) {
                // If the stream ends mid-block, the block is dropped.
                return;
            }
            read += n;
        }
        // trim also removes the zero padding, since it strips every character up to a space.
        String text = new String(block, StandardCharsets.UTF_8).trim();
        if (listener != null && !text.isEmpty()) {
            listener.onMetadata(new IcyMetadata(text));
        }
    }
}
