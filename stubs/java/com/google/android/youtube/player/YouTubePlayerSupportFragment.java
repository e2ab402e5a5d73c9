// Stand-in for the YouTube Android Player API's fragment (served by no registry; a renderer, it
// draws nothing): initialize hands the listener a new player, whatever the developer key.
package com.google.android.youtube.player;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // Always succeeds here, whereas the YouTube API can report an initialization failure.
        listener.onInitializationSuccess(this, new YouTubePlayer(), false);
    }
}
