/*
 * Adapts an already open InputStream to ExoPlayer's DataSource. open only records the requested
 * URI and reports an unknown length, reads pass straight to the stream, and close closes it.
 */
package com.calravel.player.stream;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.io.InputStream;

/** An ExoPlayer data source reading an open stream of unknown length; the URI is not opened. */
public class InputStreamDataSource implements DataSource {
    private final InputStream stream;
    private Uri uri;

    public InputStreamDataSource(InputStream stream) {
        this.stream = stream;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {}

    @Override
    public long open(DataSpec dataSpec) {
        uri = dataSpec.uri;
        // With C.LENGTH_UNSET, ExoPlayer reads until RESULT_END_OF_INPUT. The stream is read from
        // wherever it stands.
        return C.LENGTH_UNSET;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        // A zero-length request returns 0 without touching the stream.
        if (readLength == 0) {
            return 0;
        }
        int n = stream.read(buffer, offset, readLength);
        // InputStream's -1 end marker becomes ExoPlayer's RESULT_END_OF_INPUT.
        return n == -1 ? C.RESULT_END_OF_INPUT : n;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }
}
