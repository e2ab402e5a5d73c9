// Stand-in for the YouTube Android Player API's player (served by no registry; a renderer, it
// draws nothing). It keeps the state of its video: loaded (playing) or cued (paused), the position
// moving with the clock while playing, and the duration: 60 s for every video, as the server
// stand-in's missing audio files last.
package com.google.android.youtube.player;

import android.os.SystemClock;

public class YouTubePlayer {
    private static final int DURATION_MILLIS = 60_000;
    private String videoId;
    private int position;
    private long playingSince = -1;

    /**
     * Empty here, unlike the API's Provider, which declares initialize.
     */
    public interface Provider {
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    public void loadVideo(String videoId) {
        cueVideo(videoId);
        play();
    }

    public void cueVideo(String videoId) {
        this.videoId = videoId;
        position = 0;
        playingSince = -1;
    }

    public void play() {
        if (videoId != null && playingSince < 0) playingSince = SystemClock.elapsedRealtime();
    }

    public void pause() {
        position = getCurrentTimeMillis();
        playingSince = -1;
    }

    public void seekToMillis(int millis) {
        position = Math.max(0, Math.min(millis, getDurationMillis()));
        if (playingSince >= 0) playingSince = SystemClock.elapsedRealtime();
    }

    public int getCurrentTimeMillis() {
        long played = playingSince < 0 ? 0 : SystemClock.elapsedRealtime() - playingSince;
        return (int) Math.min(position + played, getDurationMillis());
    }

    public int getDurationMillis() {
        return videoId == null ? 0 : DURATION_MILLIS;
    }
}
