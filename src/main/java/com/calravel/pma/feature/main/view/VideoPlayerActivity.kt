/*
 * Builds and shows the video screen. Callers chain Launcher setters, each writing one extra into a
 * shared Bundle, then call start, which copies that Bundle onto the intent. onCreate reads the
 * same keys back to fill the player view and the text below it. The player view is registered with
 * the app's audio service in onCreate and unregistered in onDestroy, so those two calls must stay
 * paired.
 */
package com.calravel.pma.feature.main.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import com.calravel.App
import com.calravel.app.BaseActivity
import com.calravel.component.PlayerControl
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pra.player.view.VideoPlayerView

/**
 * A video's screen: the video's [VideoPlayerView] (its cover, play icon and share icon) above its
 * title, subtitle and description, and the player bar. The play icon plays the segment's video
 * through the app's player, which draws the video into the view while the screen is open.
 */
class VideoPlayerActivity : BaseActivity() {

    /** The screen's intent: the video, its texts, image, segment, share text and where it is opened from. */
    class Launcher {
        /**
         * Each setter writes into this Bundle and returns the same Launcher, so calls chain; a
         * later call with the same key overwrites the earlier value.
         */
        private val extras = Bundle()

        /**
         * Stored as Serializable so that onCreate can read it back with getSerializableExtra when
         * the play icon is clicked.
         */
        fun segment(segment: Segment) = apply { extras.putSerializable("segment", segment) }
        fun imageUrl(url: String?) = put(EXTRA_IMAGE, url)
        fun videoPath(path: String?) = put(EXTRA_PATH, path)
        fun videoTitle(title: CharSequence?) = put(EXTRA_TITLE, title)
        fun videoSubtitle(subtitle: CharSequence?) = put(EXTRA_SUBTITLE, subtitle)
        fun description(description: CharSequence?) = put(EXTRA_DESCRIPTION, description)
        fun shareText(text: CharSequence?) = put(Intent.EXTRA_TEXT, text)
        fun parentType(type: String?) = put("parentType", type)
        fun parentName(name: String?) = put("parentName", name)
        fun childSecurity(on: Boolean) = apply { extras.putBoolean("childSecurity", on) }
        /**
         * Runs a step supplied by the caller on this builder, such as the share-text builder from
         * SegmentDetailsActivity, without breaking the chain.
         */
        fun accept(builder: (Launcher) -> Unit) = apply { builder(this) }

        fun start(context: Context) =
            context.startActivity(Intent(context, VideoPlayerActivity::class.java).putExtras(extras))

        /**
         * A null value still stores the key; onCreate's getCharSequenceExtra then reads null, and
         * that text is skipped.
         */
        private fun put(key: String, value: CharSequence?) = apply { extras.putCharSequence(key, value) }
    }

    private lateinit var video: VideoPlayerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getCharSequenceExtra(EXTRA_TITLE)
        val player = App.getAudioService()
        video = VideoPlayerView(this).apply {
            setCoverImage(intent.getStringExtra(EXTRA_IMAGE))
            // A share intent is built only when share text was given; with none, null is passed to
            // the view.
            setShareIntent(intent.getCharSequenceExtra(Intent.EXTRA_TEXT)
                ?.let { Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, it) })
            // The segment is read at click time; a screen opened without one passes null to
            // playOnDemand.
            setOnPlayIconClickListener { player.playOnDemand(intent.getSerializableExtra("segment") as Segment?, null, true) }
            registerPlayer(player)
        }
        val text = TextView(this).apply {
            // Joins only the texts that are present: with title "A", no subtitle and description
            // "B", the view shows "A", then "B" on the next line.
            text = TextUtils.join("\n", listOf(EXTRA_TITLE, EXTRA_SUBTITLE, EXTRA_DESCRIPTION).mapNotNull { intent.getCharSequenceExtra(it) })
        }
        setContentView(LinearLayout(this).apply {
            // From top to bottom: the video view, the texts, then the player bar.
            orientation = LinearLayout.VERTICAL; addView(video); addView(text); addView(PlayerControl(this@VideoPlayerActivity, null))
        })
    }

    override fun onDestroy() {
        // Pairs with registerPlayer in onCreate and runs before super.onDestroy, so the player
        // lets go of this view as the screen closes.
        video.unregisterPlayer()
        super.onDestroy()
    }

    /**
     * Only Launcher and onCreate use these keys, so the writing side and the reading side must
     * agree on the strings.
     */
    private companion object {
        const val EXTRA_PATH = "videoPath"
        const val EXTRA_IMAGE = "imageUrl"
        const val EXTRA_TITLE = "videoTitle"
        const val EXTRA_SUBTITLE = "videoSubtitle"
        const val EXTRA_DESCRIPTION = "description"
    }
}
