/*
 * Turns ICY stream metadata into playlist entries for one station and expires that playlist based
 * on player state. It registers itself with the app's audio service on construction. It receives
 * metadata through onMetadata and reacts to playback changes and live switches through the player
 * callbacks. Pending expiry timers are held in expirations, which a resumed playback clears.
 */
package com.calravel.pra.nowplaying.service.producers.icy;

import com.calravel.App;
import com.calravel.commons.func.Tuple2;
import com.calravel.player.SbtPlayer;
import com.calravel.player.stream.icy.IcyMetadata;
import com.calravel.player.stream.icy.IcyReader;
import com.calravel.pra.nowplaying.service.NpService;
import com.calravel.pra.nowplaying.service.producers.NpEventProducer;
import com.calravel.pra.player.IcyMetadataHelper;
import com.calravel.pra.player.Player;
import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.utils.PlaylistDatasource;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.threeten.bp.Instant;

public class IcyMetaDataEventProducer implements NpEventProducer,
        IcyReader.OnMetadataListener, Player.Callback {

    private final Station station;
    private final Player audioService;
    private final CompositeDisposable expirations = new CompositeDisposable();

    public IcyMetaDataEventProducer(Station station) {
        this.station = station;
        this.audioService = App.getAudioService();
        this.audioService.addCallback(this);
        audioService.addIcyMetadataListener(this);
    }

    @Override
    public void onMetadata(IcyMetadata data) {
        // Each metadata key/value pair is searched separately and tagged with this station's id.
        for (Map.Entry<String, String> entry : data.data.entrySet()) {
            IcyMetadataHelper.searchSongInfo(entry.getKey(), entry.getValue(), station.getId());
        }
    }

    @Override
    public void onPlayerStateChanged(SbtPlayer.PlaybackState state, boolean playWhenReady) {
        // READY while not playWhenReady, that is paused, takes the timer branch just like ENDED;
        // other states do nothing.
        final int stationId = station.getId();
        // Example: a 10-minute threshold gives 600000 ms; a playlist last updated 12 minutes ago,
        // plus 10 minutes, lies before now, so it is cleared on resume.
        final long thresholdMillis = NpService.THRESHOLD.get().toMillis();
        // When playback resumes, the pending expirations are cancelled, and a playlist last updated
        // longer ago than the expiration threshold is cleared so an outdated song is not shown.
        if (state == SbtPlayer.PlaybackState.READY && playWhenReady) {
            expirations.clear();
            if (PlaylistDatasource.getPlaylistLastUpdate(stationId)
                    .map(Tuple2::get1)
                    .filter(lastUpdate -> lastUpdate.plusMillis(thresholdMillis)
                            .isBefore(Instant.now()))
                    .isPresent()) {
                PlaylistDatasource.getPlaylist(stationId).clear();
            }
        } else if (state == SbtPlayer.PlaybackState.ENDED || state == SbtPlayer.PlaybackState.READY) {
            // After the threshold passes, a null song is added to mark that nothing is known to be
            // playing unless playback resumes first; errors are ignored.
            Completable.timer(thresholdMillis, TimeUnit.MILLISECONDS)
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Keeping each timer's Disposable lets expirations.clear() cancel it
                            // when playback resumes before it fires.
                            expirations.add(d);
                        }

                        @Override
                        public void onComplete() {
                            PlaylistDatasource.addSong(stationId, null);
                        }

                        @Override
                        public void onError(Throwable e) { }
                    });
        }
    }

    @Override
    public void onSwitchToLive(Station newStation) {
        // Only the station's own stream keeps the metadata listener. For any other station the
        // listener is detached, so that stream's metadata is not recorded under this station's id.
        if (station.equals(newStation)) {
            audioService.removeIcyMetadataListener(this);
            audioService.addIcyMetadataListener(this);
        } else {
            audioService.removeIcyMetadataListener(this);
        }
    }
}
