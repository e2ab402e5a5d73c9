package com.calravel;

import android.media.MediaFormat;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/** The host's audio device: Robolectric has no audio codecs, so MP3 passes through a stand-in decoder. */
public final class HostAudio {
  private HostAudio() {
  }

  public static void addMp3Decoder() {
    // An audio/mpeg entry at 44.1 kHz stereo, so a codec lookup for MP3 finds this name.
    ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.test.mp3.decoder")
        .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(MediaFormat.createAudioFormat("audio/mpeg", 44100, 2)).build()).build());
    // The same name gets a decoder that copies each input buffer to its output, with 8192-byte
    // buffers.
    ShadowMediaCodec.addDecoder("c2.test.mp3.decoder", new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in)));
  }
}
