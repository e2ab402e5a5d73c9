package com.calravel.pma.feature.share.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.calravel.App
import com.calravel.R
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pra.nowplaying.service.SongInfo
import com.calravel.utils.PlaylistDatasource

/** The ways to share: each builds the intent for the apps that share that way and starts it. */
enum class ShareMethods {
    /**
     * The link is URL-encoded into the sharer's u parameter; a null link gives an empty u.
     */
    FACEBOOK {
        override fun intent(subject: String, text: String, link: String?) =
            Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(link.orEmpty())))
    },
    /**
     * Only the text is tweeted; the link reaches the tweet only as part of the text.
     */
    TWITTER {
        override fun intent(subject: String, text: String, link: String?) =
            Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(text)))
    },
    /**
     * mailto: with no address limits the choice to email apps; the recipient can be added as
     * EXTRA_EMAIL.
     */
    EMAIL {
        override fun intent(subject: String, text: String, link: String?) =
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, text)
    },
    /**
     * Only the text is sent, as sms_body; the subject is not used.
     */
    SMS {
        override fun intent(subject: String, text: String, link: String?) =
            Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", text)
    },
    /**
     * A chooser is shown every time, with no title.
     */
    GENERIC {
        override fun intent(subject: String, text: String, link: String?): Intent = Intent.createChooser(
            Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, text), null
        )
    };

    /** The share of [text] (with [link] in it) under [subject]. */
    abstract fun intent(subject: String, text: String, link: String?): Intent

    /** Live (the player is live, or no segment): the station with its current song; else the segment. */
    fun shareFromPlayer(context: Context, station: Station, segment: Segment?) {
        // Live mode wins even when a segment is given.
        if (segment == null || App.getAudioService().isLiveMode) {
            shareLiveAudio(context, station, PlaylistDatasource.getMostRecentSong(station.id), null, station.url)
        } else {
            shareOnDemand(context, station, segment)
        }
    }

    /** The station live, with the program [title] and the [song] when known, and the [url]. */
    fun shareLiveAudio(context: Context, station: Station, song: SongInfo?, title: String?, url: String?) {
        val subject = context.getString(R.string.share_live, station.name)
        // For example, track "Clair de lune" with composer "Debussy" gives "Clair de lune –
        // Debussy". With no composer it is the track alone; with no track the song is left out.
        val playing = song?.trackName?.let { track -> song.composer?.let { "$track – $it" } ?: track }
        val about = listOfNotNull(title, playing).joinToString(", ")
        // With subject S, title null, the song "A – B" and url u, the text is "S: A – B u"; with
        // nothing known it is "S u".
        val text = listOfNotNull(if (about.isEmpty()) subject else "$subject: $about", url).joinToString(" ")
        context.startActivity(intent(subject, text, url))
    }

    /** The segment on the station, with its web page (or its audio) as the link. */
    fun shareOnDemand(context: Context, station: Station, segment: Segment) {
        // The web page is preferred; the audio URL is used only without one.
        val link = segment.url ?: segment.audioUrl
        val subject = context.getString(R.string.share_on_demand, segment.title, station.name)
        context.startActivity(intent(subject, "$subject: $link", link))
    }
}
