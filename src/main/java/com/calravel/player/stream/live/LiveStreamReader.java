package com.calravel.player.stream.live;

import android.os.Handler;

import com.calravel.player.SbtMediaItem;
import com.calravel.player.stream.icy.IcyMetadata;
import com.calravel.player.stream.icy.IcyReader;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import com.calravel.commons.connection.http.Httpx;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a live (ICY) stream on its own thread into a ring buffer that players read at any
 * distance behind the live edge, and tells the handler's owner what happens:
 * 1 connected, buffering; 2 enough buffered to start the player; 3 connection lost, reconnecting
 * with an empty buffer; 4 no URL could be read (obj: the exception); 5 time to estimate the
 * distance to live (once, a while after the first start); 6 the bytes count set by
 * enableTriggerOnBytesCount was written. ICY metadata goes to the listener on the handler's thread.
 * When the item's URL fails before any data, its backup URLs are tried in turn.
 */
public class LiveStreamReader {

    /**
     * Bytes read from the connection per loop pass.
     */
    public static final int PACKET_SIZE = 8192;
    /** Audio buffered before the player starts. */
    private static final long START_BUFFER_MS = 2000;
    /**
     * Delay of message 5 after the first start.
     */
    private static final long DISTANCE_ESTIMATE_DELAY_MS = 5000;

    private final Handler mHandler;
    private final byte[] mRing;
    private final TimelineCalculator mTimeline = new TimelineCalculator();
    private volatile IcyReader.OnMetadataListener mIcyListener;
    /**
     * The thread allowed to run. A read loop ends once this no longer points at it, which is how
     * stop and listenTo end a thread.
     */
    private volatile Thread mThread;
    /**
     * Kept so stop can disconnect and unblock a read that is waiting on the network.
     */
    private volatile HttpURLConnection mConnection;
    /** Bytes written since the last connect; guarded by this, as the fields below. */
    private long mWritten;
    /**
     * Bumped by every reset; a RingInputStream from an older generation returns -1.
     */
    private int mGeneration;
    private int mBytesPerSecond;
    /**
     * -1 when no trigger is set.
     */
    private long mTriggerAt = -1;

    public LiveStreamReader(Handler handler, int ringBufferSize) {
        mHandler = handler;
        // Must hold at least PACKET_SIZE bytes, because write assumes a packet wraps around the
        // ring at most once.
        mRing = new byte[ringBufferSize];
    }

    public void setIcyMetadataListener(IcyReader.OnMetadataListener listener) {
        mIcyListener = listener;
    }

    public void listenTo(SbtMediaItem item) {
        // Ends any earlier thread and empties the buffer before the new thread starts.
        stop();
        // The item's URI comes first, then its backups in order.
        List<String> urls = new ArrayList<>();
        urls.add(item.getUri().toString());
        urls.addAll(item.getBackupUrls());
        Thread thread = new Thread(() -> read(urls), "LiveStreamReader");
        mThread = thread;
        thread.start();
    }

    public boolean isRunning() {
        return mThread != null;
    }

    public void stop() {
        // Cleared before disconnecting, so the thread's resulting IOException finds it is no
        // longer current and sends no message.
        mThread = null;
        HttpURLConnection connection = mConnection;
        if (connection != null) {
            connection.disconnect();
        }
        synchronized (this) {
            // reset wakes readers blocked in RingInputStream, and they return -1.
            reset(0);
        }
    }

    public TimelineCalculator getTimelineCalculator() {
        return mTimeline;
    }

    public synchronized boolean isBufferFilled() {
        return mWritten >= mRing.length;
    }

    public synchronized void enableTriggerOnBytesCount(int bytesCount) {
        // Counted from the current write position: with 1000 written and bytesCount 500, message 6
        // goes out once 1500 are written. A reconnect clears the trigger.
        mTriggerAt = mWritten + bytesCount;
    }

    public synchronized void resetTriggerOnBytesCount() {
        mTriggerAt = -1;
    }

    /** Reads from distanceMs behind the live edge, or from the oldest byte kept. */
    public synchronized InputStream getInputStream(long distanceMs) {
        // At 16000 bytes/s, reading 3000 ms back with 100000 written starts at 52000, but never
        // before the oldest kept byte.
        return new RingInputStream(Math.max(mWritten - mTimeline.bytes(distanceMs), oldest()));
    }

    public synchronized InputStream getInputStreamFromBeginning() {
        return new RingInputStream(oldest());
    }

    private long oldest() {
        // Once the ring has wrapped, only the last ring-size bytes are kept; before that,
        // everything since connect is kept.
        return Math.max(0, mWritten - mRing.length);
    }

    private void reset(int bytesPerSecond) {
        // Ends every open RingInputStream and restarts counts at 0, so old positions do not mix
        // with the new connection.
        mGeneration++;
        mWritten = 0;
        mTriggerAt = -1;
        mBytesPerSecond = bytesPerSecond;
        notifyAll();
    }

    private void read(List<String> urls) {
        Thread self = Thread.currentThread();
        boolean estimateSent = false;
        int urlIndex = 0;
        byte[] packet = new byte[PACKET_SIZE];
        // Runs until stop or listenTo replaces this thread, or every URL has failed.
        while (mThread == self) {
            boolean gotData = false;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(Httpx.local(urls.get(urlIndex))).openConnection();
                mConnection = connection;
                // Asks the server for metadata; with no icy-metaint in the reply, IcyReader passes
                // every byte through as audio.
                connection.setRequestProperty("Icy-MetaData", "1");
                InputStream in = new IcyReader(connection.getInputStream(),
                        connection.getHeaderFieldInt("icy-metaint", 0), this::postMetadata);
                synchronized (this) {
                    // icy-br is in kbit/s, and × 125 gives bytes per second, e.g. 128 gives 16000.
                    // 128 is used when the header is missing.
                    reset(connection.getHeaderFieldInt("icy-br", 128) * 125);
                }
                send(self, 1, null);
                // Computed after reset, so it uses this connection's bitrate: 2000 ms at 16000
                // bytes/s is 32000 bytes.
                long startBytes = mTimeline.bytes(START_BUFFER_MS);
                boolean started = false;
                int n;
                while (mThread == self && (n = in.read(packet)) != -1) {
                    gotData = true;
                    if (write(packet, n)) {
                        send(self, 6, null);
                    }
                    // Message 2 goes out once per connection; message 5 goes out only once per
                    // listenTo.
                    if (!started && mWritten >= startBytes) {
                        started = true;
                        send(self, 2, null);
                        if (!estimateSent) {
                            estimateSent = true;
                            mHandler.sendEmptyMessageDelayed(5, DISTANCE_ESTIMATE_DELAY_MS);
                        }
                    }
                }
                // A stream that ends normally is handled like a lost connection.
                throw new EOFException("Live stream ended");
            } catch (IOException e) {
                // After data, a drop reconnects from the first URL. Before data, the next URL is
                // tried; after the last one fails, message 4 ends the thread.
                if (gotData) {
                    send(self, 3, null);
                    urlIndex = 0;
                } else if (++urlIndex == urls.size()) {
                    send(self, 4, e);
                    // Clears only its own slot, so a newer thread started by listenTo keeps
                    // running.
                    if (mThread == self) {
                        mThread = null;
                    }
                }
            }
        }
    }

    /** Returns true when the trigger's bytes count is reached. */
    private synchronized boolean write(byte[] packet, int n) {
        // With a ring of 10000, 9000 written and 2000 incoming, 1000 bytes go to the end and 1000
        // wrap to the start.
        int pos = (int) (mWritten % mRing.length);
        int first = Math.min(n, mRing.length - pos);
        System.arraycopy(packet, 0, mRing, pos, first);
        System.arraycopy(packet, first, mRing, 0, n - first);
        mWritten += n;
        // Wakes RingInputStreams waiting at the live edge.
        notifyAll();
        if (mTriggerAt >= 0 && mWritten >= mTriggerAt) {
            // The trigger fires once and is then cleared.
            mTriggerAt = -1;
            return true;
        }
        return false;
    }

    private void send(Thread self, int what, Object obj) {
        // Messages from a replaced or stopped thread are dropped.
        if (mThread == self) {
            mHandler.obtainMessage(what, obj).sendToTarget();
        }
    }

    private void postMetadata(IcyMetadata metadata) {
        // IcyReader calls this on the reading thread. The listener runs on the handler's thread,
        // and the listener set at delivery time is the one used.
        mHandler.post(() -> {
            IcyReader.OnMetadataListener listener = mIcyListener;
            if (listener != null) {
                listener.onMetadata(metadata);
            }
        });
    }

    /** Converts between buffered bytes and milliseconds at the stream's bitrate (icy-br). */
    public class TimelineCalculator {

        long bytes(long millis) {
            synchronized (LiveStreamReader.this) {
                // 2000 ms at 16000 bytes/s is 32000 bytes; the result is 0 before any connection.
                return millis * mBytesPerSecond / 1000;
            }
        }

        private long millis(long bytes) {
            synchronized (LiveStreamReader.this) {
                return mBytesPerSecond == 0 ? -1 : bytes * 1000 / mBytesPerSecond;
            }
        }

        /** Milliseconds of audio in the buffer, -1 when not connected. */
        public long getTimelineTime() {
            synchronized (LiveStreamReader.this) {
                // Before the ring fills, this is the time written; after that, it is the ring's
                // whole span.
                return millis(Math.min(mWritten, mRing.length));
            }
        }

        /** Milliseconds the whole buffer holds, -1 when not connected. */
        public long getApproximatedBufferTime() {
            return millis(mRing.length);
        }

        /** Bytes that distanceMs of audio takes. */
        public int calcOffsetForShift(long distanceMs) {
            return (int) bytes(distanceMs);
        }
    }

    /** Reads the ring buffer from a position, waiting at the live edge; ends on reconnect or stop. */
    private class RingInputStream extends InputStream {
        /**
         * Bound to the generation it was created in; any reset ends it.
         */
        private final int mGen = mGeneration;
        private long mPos;
        private boolean mClosed;

        RingInputStream(long pos) {
            mPos = pos;
        }

        @Override
        public int read() throws IOException {
            byte[] b = new byte[1];
            return read(b, 0, 1) == -1 ? -1 : b[0] & 0xff;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            synchronized (LiveStreamReader.this) {
                // Blocks at the live edge until write, reset or close calls notifyAll.
                while (!mClosed && mGen == mGeneration && mPos >= mWritten) {
                    try {
                        LiveStreamReader.this.wait();
                    } catch (InterruptedException e) {
                        // Interrupting a waiting reader gives InterruptedIOException.
                        throw new InterruptedIOException();
                    }
                }
                if (mClosed || mGen != mGeneration) {
                    return -1;
                }
                // Data overwritten while this stream lagged behind is skipped.
                mPos = Math.max(mPos, oldest());
                // Never more than has been written. A range that crosses the end of the ring is
                // copied in two parts, as in write.
                int n = (int) Math.min(len, mWritten - mPos);
                int pos = (int) (mPos % mRing.length);
                int first = Math.min(n, mRing.length - pos);
                System.arraycopy(mRing, pos, b, off, first);
                System.arraycopy(mRing, 0, b, off + first, n - first);
                mPos += n;
                return n;
            }
        }

        @Override
        public void close() {
            synchronized (LiveStreamReader.this) {
                // Wakes a reader blocked in read, which then returns -1.
                mClosed = true;
                LiveStreamReader.this.notifyAll();
            }
        }
    }
}
