/*
 * An email form for a bookmark, started through start with extras for station id, time, title and
 * link. onCreate fills the subject and message only on a first creation. The Send menu item turns
 * the recipient, subject and message fields into an email intent and closes the screen.
 */
package com.calravel.pma.feature.share.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.calravel.App
import com.calravel.R
import com.calravel.app.BaseActivity
import com.calravel.databinding.ShareBinding
import java.text.DateFormat
import java.util.Date

/**
 * The bookmark screen: an email of a station's moment (or of a segment) to share, with its
 * recipient, subject and message to fill in; Send hands it to the email apps.
 */
class ShareBookmarkActivity : BaseActivity() {

    private lateinit var binding: ShareBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ShareBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // On recreation the fields are not refilled, so the form's prefilled text doesn't
        // overwrite them.
        if (savedInstanceState != null) return

        // A missing id reads as 0. An id matching no station leaves station null, and then the
        // name and web page are null too.
        val stationId = intent.getIntExtra(EXTRA_STATION_ID, 0)
        val station = App.ctx().model().stations.firstOrNull { it.id == stationId }
        // A missing time reads as 0, the epoch. The time is shown as a medium date with a short
        // time in the device locale.
        val time = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
            .format(Date(intent.getLongExtra(EXTRA_TIME, 0)))
        // A given title becomes the subject. Without one, a live subject is formatted from the
        // station name and the time.
        val subject = intent.getStringExtra(EXTRA_TITLE)
            ?: getString(R.string.share_bookmark_live, station?.name, time)
        binding.subjectField.setText(subject)
        // The message is the subject and, on the next line, the link or else the station's web
        // page. A null one is dropped, so with neither the message is just the subject.
        binding.messageField.setText(listOfNotNull(subject, intent.getStringExtra(EXTRA_LINK) ?: station?.url).joinToString("\n"))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.share_bookmark, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Items other than Send go to the base class.
        if (item.itemId != R.id.menu_send) return super.onOptionsItemSelected(item)
        // The recipient field becomes the single address, and the subject and message are sent as
        // edited.
        startActivity(
            ShareMethods.EMAIL.intent(binding.subjectField.text.toString(), binding.messageField.text.toString(), null)
                .putExtra(Intent.EXTRA_EMAIL, arrayOf(binding.toField.text.toString()))
        )
        finish()
        return true
    }

    companion object {
        private const val EXTRA_STATION_ID = "stationId"
        private const val EXTRA_TIME = "time"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_LINK = "link"

        /** The station's live moment now. */
        fun start(context: Context, stationId: Int) =
            start(context, stationId, System.currentTimeMillis(), null, null)

        /**
         * Title and link may be null; onCreate then reads them back as null and uses its
         * fallbacks.
         */
        fun start(context: Context, stationId: Int, time: Long, title: String?, link: String?) {
            context.startActivity(
                Intent(context, ShareBookmarkActivity::class.java).putExtra(EXTRA_STATION_ID, stationId)
                    .putExtra(EXTRA_TIME, time).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_LINK, link)
            )
        }
    }
}
