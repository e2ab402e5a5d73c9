package com.calravel.pma.feature.main.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import com.calravel.App
import com.calravel.R
import com.calravel.app.BaseActivity
import com.calravel.pma.common.rbm.entity.Segment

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

            fun of(intent: Intent) = Arguments(intent.getSerializableExtra(EXTRA_SEGMENT) as Segment)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_segment_details)
        val segment = Arguments.of(intent).segment
        title = segment.title
        val content = requireViewById<FrameLayout>(R.id.contentRoot)
        val progressBar = requireViewById<View>(R.id.progress_bar)
        if (!segment.feedUrl.isNullOrEmpty()) {
            supportActionBar?.hide()
            supportFragmentManager.beginTransaction()
                .replace(R.id.contentRoot, SegmentDetailsRssFragment(segment, progressBar)).commit()
            return
        }
        progressBar.visibility = View.GONE
        val webView = WebView(this)
        content.addView(webView)
        webView.loadDataWithBaseURL(segment.url, createHtmlPage(this, segment), "text/html", "UTF-8", null)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, segment: Segment) {
            context.startActivity(Arguments(segment).toIntent(context))
        }
    }
}
