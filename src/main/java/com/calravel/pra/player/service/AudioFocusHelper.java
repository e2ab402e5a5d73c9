/*
 * Requests and abandons media audio focus and turns focus changes into pause and resume calls on
 * the shared audio service. A transient loss, with ducking treated the same way, pauses playback
 * and records the time. A later gain resumes only if it comes within 15 seconds of that time, and
 * every gain clears it. cancel keeps focus while such a loss is recent, so the gain that would
 * resume playback can still arrive.
 */
package com.calravel.pra.player.service;

import android.media.AudioManager;
import android.os.Handler;

import androidx.core.content.ContextCompat;
import androidx.media.AudioAttributesCompat;
import androidx.media.AudioFocusRequestCompat;
import androidx.media.AudioManagerCompat;

import com.annimon.stream.Objects;
import com.calravel.App;

public final class AudioFocusHelper {
  private static final String TAG = "AudioFocusHelper";
  public static final long AUDIOFOCUS_LOSS_TRANSIENT_TIMEOUT = 15 * 1000;
  /**
   * Created on the constructing thread, so focus callbacks are delivered on that thread's looper.
   */
  private Handler handler = new Handler();
  /**
   * 0 means no pending transient loss, because the current epoch time minus 0 is far beyond the
   * timeout.
   */
  private long timeOfLastLossTrans;
  private final AudioManager audioManager;

  private AudioManager.OnAudioFocusChangeListener afListener = focusChange -> {
    switch (focusChange) {
      case AudioManager.AUDIOFOCUS_GAIN:
        // For example, a loss at t followed by a gain at t+10 s resumes playback; a gain at t+20 s
        // gives 20000 ≥ 15000, and playback stays paused.
        if (isLastLossTransient()) {
          App.getAudioService().resume();
        }
        resetLossTransient();
        break;
      case AudioManager.AUDIOFOCUS_LOSS:
        // A permanent loss pauses without recording a time, so a later gain does not resume
        // playback.
        App.getAudioService().pause();
        break;
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
        setupLossTransient();
        App.getAudioService().pause();
        break;
    }
  };

  /**
   * With setWillPauseWhenDucked the listener receives duck requests (LOSS_TRANSIENT_CAN_DUCK) and
   * pauses playback for them as for a LOSS_TRANSIENT.
   */
  private final AudioFocusRequestCompat afRequest =
      new AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
      .setWillPauseWhenDucked(true)
      .setOnAudioFocusChangeListener(afListener, handler)
      .setAudioAttributes(
          new AudioAttributesCompat.Builder()
          .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
          .setUsage(AudioAttributesCompat.USAGE_MEDIA)
          .build()
      )
      .build();

  public AudioFocusHelper(App app) {
    this.audioManager = Objects.requireNonNull(ContextCompat.getSystemService(app, AudioManager.class));
  }

  public void request() {
    // Abandoning first means each call starts from a fresh request with the same listener.
    AudioManagerCompat.abandonAudioFocusRequest(audioManager, afRequest);
    AudioManagerCompat.requestAudioFocus(audioManager, afRequest);
  }

  public void cancel() {
    // While a transient loss is under 15 seconds old, focus is kept so the gain that resumes
    // playback can still be delivered.
    if (!isLastLossTransient()) {
      AudioManagerCompat.abandonAudioFocusRequest(audioManager, afRequest);
    }
  }

  private void setupLossTransient() {
    timeOfLastLossTrans = System.currentTimeMillis();
  }

  private void resetLossTransient() {
    timeOfLastLossTrans = 0;
  }

  private boolean isLastLossTransient() {
    return System.currentTimeMillis() - timeOfLastLossTrans < AUDIOFOCUS_LOSS_TRANSIENT_TIMEOUT;
  }
}
