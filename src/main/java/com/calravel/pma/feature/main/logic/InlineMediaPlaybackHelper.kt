package com.calravel.pma.feature.main.logic

import com.calravel.pma.common.rbm.entity.DisplayFeature
import com.calravel.pma.common.rbm.entity.Segment

/**
 * Either condition alone is enough to replace the iframe: no inline-playback feature, or a video
 * that cannot be embedded.
 */
object InlineMediaPlaybackHelper {
    /**
     * A YouTube iframe plays in the page only when the segment asks for inline playback and the
     * video may be embedded; otherwise it becomes a thumbnail linking to the video.
     */
    fun shouldReplaceYtIframe(segment: Segment): Boolean =
        !segment.displayFeatures.contains(DisplayFeature.InlineMediaPlayback) || !segment.youtubeEmbeddable
}
