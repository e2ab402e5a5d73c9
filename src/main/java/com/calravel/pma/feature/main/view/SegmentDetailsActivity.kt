package com.calravel.pma.feature.main.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import androidx.core.text.HtmlCompat
import com.calravel.App
import com.calravel.R
import com.calravel.app.BaseActivity
import com.calravel.databinding.LayoutSegmentDetailsBinding
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.rbm.entity.StationLayout
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.Optional

/**
 * A segment's details: for a segment with a feed, its RSS feed as a news river
 * ([SegmentDetailsRssFragment]), else its article as an HTML page ([createHtmlPage]).
 */
class SegmentDetailsActivity : BaseActivity() {

    /** What the screen shows, carried in its intent. */
    class Arguments(val segment: Segment) {
        fun toIntent(context: Context = App.ctx()): Intent =
            Intent(context, SegmentDetailsActivity::class.java).putExtra(EXTRA_SEGMENT, segment)

        companion object {
            const val EXTRA_SEGMENT = "segment"

            // The intent must carry a Segment under EXTRA_SEGMENT, as toIntent puts it; the cast
            // fails when the extra is absent.
            fun of(intent: Intent) = Arguments(intent.getSerializableExtra(EXTRA_SEGMENT) as Segment)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val vb = LayoutSegmentDetailsBinding.inflate(layoutInflater)
        setContentView(vb.root)
        val segment = Arguments.of(intent).segment
        title = segment.title
        val content = vb.contentRoot
        val progressBar = vb.progressBar
        // A segment with a non-empty feed URL gets the RSS fragment instead of the web view. The
        // fragment receives the progress bar, so it stays visible on this path.
        if (!segment.feedUrl.isNullOrEmpty()) {
            supportActionBar?.hide()
            supportFragmentManager.beginTransaction()
                .replace(R.id.contentRoot, SegmentDetailsRssFragment(segment, progressBar)).commit()
            return
        }
        // Only the HTML page hides the progress bar here; it is built synchronously.
        progressBar.visibility = View.GONE
        val webView = WebView(this)
        content.addView(webView)
        // The segment's URL is the base, so relative links and images in the page resolve against
        // it.
        webView.loadDataWithBaseURL(segment.url, createHtmlPage(this, segment), "text/html", "UTF-8", null)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, segment: Segment) {
            context.startActivity(Arguments(segment).toIntent(context))
        }

        // From a station page's layout (its analytics name in the larger program), a
        // program's last episode, a segment's video and its parts
        @JvmStatic
        fun start(context: Context, segment: Segment, @Suppress("UNUSED_PARAMETER") layout: StationLayout?) = start(context, segment)

        /** Loads the program's on-demand segments and shows the latest one. */
        @JvmStatic
        fun start(context: Context, programId: Int, layout: StationLayout?) {
            // Date(0) to now asks for every on-demand segment aired so far. A segment with no air
            // date sorts as Date(0), so it is the oldest. With no segments nothing opens, and a
            // failed load is only logged.
            Single.fromCallable { App.getStationsService().getOnDemandProgramSegments(programId, Date(0), Date()) }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ program -> program.segments.maxByOrNull { it.airDate ?: Date(0) }
                    ?.let { start(context, it.apply { this.program = program }, layout) } },
                    { Log.w("SegmentDetailsActivity", "program $programId not loaded", it) })
        }

        /**
         * The HTML description becomes styled text, and a missing one becomes empty text. The
         * share text comes from shareInfoBuilder through accept.
         */
        @JvmStatic
        fun segmentVideoLauncher(segment: Segment): VideoPlayerActivity.Launcher = VideoPlayerActivity.Launcher()
            .segment(segment).imageUrl(segment.imageUrl).videoPath(segment.videoUrl).videoTitle(segment.title)
            .videoSubtitle(segment.formatAuthors())
            .description(HtmlCompat.fromHtml(segment.segmentDescription.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT)).accept(shareInfoBuilder(segment))

        /** The segment's "Visit web page" paragraph, if it has a link. */
        @JvmStatic
        fun linkBlock(url: String?): Optional<String> = Optional.ofNullable(com.calravel.pma.feature.main.view.linkBlock(url))

        /** Gives a video screen the segment's title and link to share. */
        @JvmStatic
        fun shareInfoBuilder(segment: Segment): (VideoPlayerActivity.Launcher) -> Unit =
            { it.shareText(listOfNotNull(segment.title, segment.url).joinToString(" ")) }
    }
}
