/*
 * Shows a horizontally scrolling row of share buttons for whatever the audio player is playing.
 * The init block inflates the layout, binds six buttons and sends all of their clicks to one
 * onClick, which dispatches on view id to a share action. The station and segment are cached in
 * two fields that refreshData fills from the audio service, both on VISIBLE and whenever the
 * player switches between live and on-demand. updateSharePanel then rebuilds the row. The setters
 * only store their value, so a caller must call updateSharePanel afterwards to change the row. In
 * live mode the segment is ignored, and the bookmark button and the email choice dialog depend on
 * whether the current live program is bookmarkable.
 */
package com.calravel.pma.feature.share.view

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.annimon.stream.Exceptional
import com.annimon.stream.Optional
import com.google.common.base.Strings
import com.calravel.App
import com.calravel.R
import com.calravel.databinding.ViewSharePanelBinding
import com.calravel.pma.common.rbm.entity.Program
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.utils.PlaylistDatasource
import com.calravel.pra.player.Player
import java.util.concurrent.atomic.AtomicInteger

class SharePanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : HorizontalScrollView(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Set by refreshData or setStation; the share handlers dereference it with !!, so a click
     * before any station is known throws.
     */
    private var mStation: Station? = null
    private var mSegment: Segment? = null

    private val shareIconContainer: LinearLayout
    private val facebookButton: ImageButton
    private val twitterButton: ImageButton
    private val bookmarkButton: ImageButton
    private val emailButton: ImageButton
    private val messageButton: View
    private val shareButton: ImageButton
    private val audioServiceCallback: Player.Callback

    init {
        inflate(context, R.layout.view_share_panel, this)

        val binding = ViewSharePanelBinding.bind(this)
        shareIconContainer = binding.shareIconContainer
        facebookButton = binding.facebookButton
        twitterButton = binding.twitterButton
        bookmarkButton = binding.bookmarkButton
        emailButton = binding.emailButton
        messageButton = binding.messageButton
        shareButton = binding.shareButton

        audioServiceCallback = AudioServiceListener()

        facebookButton.setOnClickListener(this)
        twitterButton.setOnClickListener(this)
        bookmarkButton.setOnClickListener(this)
        emailButton.setOnClickListener(this)
        messageButton.setOnClickListener(this)
        shareButton.setOnClickListener(this)
    }

    /**
     * After the normal measure, a row wider than the panel loses its horizontal centering. It is
     * then laid out from the start edge, and every icon can be reached by scrolling.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val child = getChildAt(0)
        if (childCount > 0 && child is ViewGroup) {
            if (child.getMeasuredWidth() > getMeasuredWidth()) {
                // The cast holds because HorizontalScrollView is a FrameLayout. Gravity CENTER
                // (0x11) with CENTER_HORIZONTAL (0x01) masked out becomes CENTER_VERTICAL (0x10).
                val params = child.layoutParams as FrameLayout.LayoutParams
                child.setLayoutParams(
                    FrameLayout.LayoutParams(
                        params.width,
                        params.height,
                        params.gravity and Gravity.CENTER_HORIZONTAL.inv()
                    )
                )
            }
        }
    }

    /**
     * The player callback is registered once while the panel is visible and removed when it is
     * INVISIBLE or GONE, or leaves its window with its screen. Registering on VISIBLE
     * also refreshes station and segment, so the icons match the current stream.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        when (visibility) {
            View.VISIBLE -> {
                Log.d(
                    TAG,
                    "onVisibilityChanged() called with: visibility = [$visibility]"
                )
                // Once, however many VISIBLE calls (the panel's own, its ancestors') come before a hide
                App.getAudioService().removeCallback(audioServiceCallback)
                App.getAudioService().addCallback(audioServiceCallback)
                refreshData()
            }
            View.INVISIBLE, View.GONE -> {
                // Either hidden state unregisters, so a hidden panel ignores player switches until
                // it is shown again.
                App.getAudioService().removeCallback(audioServiceCallback)
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Unregisters before the view is torn down, so the player service no longer calls back
        // into a detached view.
        App.getAudioService().removeCallback(audioServiceCallback)
        super.onDetachedFromWindow()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.facebookButton -> onFacebookButtonClick()
            R.id.twitterButton -> onTwitterButtonClick()
            R.id.bookmarkButton -> onBookmarkButtonClick()
            R.id.emailButton -> onEmailButtonClick()
            R.id.messageButton -> onMessageBtnClick()
            R.id.shareButton -> onGenericShareBtnClick()
            else -> {
                // Unknown ids are only logged; nothing is shared.
                Log.e(TAG, "Unexpected Id")
            }
        }
    }

    /**
     * Reads the service's current station and segment, replacing anything set through the setters,
     * then rebuilds the icon row.
     */
    fun refreshData() {
        mStation = App.getAudioService().station
        mSegment = App.getAudioService().segment
        updateSharePanel()
    }

    fun setStation(station: Station?) {
        mStation = station
    }

    fun setSegment(segment: Segment?) {
        mSegment = segment
    }

    fun updateSharePanel() {
        // Live streams are shared without a segment, even if a stale on-demand segment is still
        // cached.
        val segment = if (App.getAudioService().isLiveMode) null else mSegment

        val items = loadItems(
            context,
            segment,
            isCurrentProgramBookmarkable
        )

        // The same bound button instances are detached here and re-added below. A share type
        // appearing twice in items would add a view that already has a parent, which Android
        // rejects.
        shareIconContainer.removeAllViews()

        for (item in items) {
            when (item.shareType) {
                ShareDialogHelper.ShareType.FACEBOOK_TYPE -> shareIconContainer.addView(facebookButton)
                ShareDialogHelper.ShareType.TWITTER_TYPE -> shareIconContainer.addView(twitterButton)
                // Bookmark is added only when it is listed and the current program is
                // bookmarkable.
                ShareDialogHelper.ShareType.BOOKMARK_TYPE -> if (isCurrentProgramBookmarkable) {
                    shareIconContainer.addView(bookmarkButton)
                }
                ShareDialogHelper.ShareType.EMAIL_TYPE -> shareIconContainer.addView(emailButton)
                ShareDialogHelper.ShareType.SMS_TYPE -> shareIconContainer.addView(messageButton)
                ShareDialogHelper.ShareType.GENERIC_TYPE -> shareIconContainer.addView(shareButton)
            }
        }

        // Scrolls so the overflow is split evenly. Example: row 600 px, panel 400 px gives a
        // scroll to 100, hiding 100 px on each side. The widths come from the last completed
        // layout pass.
        if (shareIconContainer.width > width) {
            smoothScrollTo((shareIconContainer.width - width) / 2, 0)
        }
    }

    /**
     * False when there is no current program.
     */
    private val isCurrentProgramBookmarkable: Boolean
        get() = currentProgram.mapToBoolean(Program::isBookmarkable).orElse(false)

    private val currentProgram: Optional<Program>
        get() {
            // In live mode the program comes from now-playing. A thrown exception is logged and
            // yields empty, and an empty result, thrown or null, triggers one more call. An
            // exception in that second call is not caught.
            if (App.getAudioService().isLiveMode) {
                return Exceptional.of {
                    App.ctx()!!.nowPlaying().currentLiveProgram
                }.ifException {
                    Log.w(TAG, "When update ui", it)
                }
                    .optional
                    .or {
                        Optional.ofNullable(
                            App.ctx()!!.nowPlaying().currentLiveProgram
                        )
                    }
            }
            // On demand, the program is read from the service's segment, not mSegment. News-feed
            // segments or no segment give empty.
            return Optional.ofNullable(App.getAudioService().segment)
                .filterNot { it.isNewsFeed }
                .map(Segment::getProgram)
        }

    private fun onBookmarkButtonClick() {
        // Falls back to the model's primary station; if both are null, the !! throws.
        val station = mStation ?: primaryStation!!

        if (App.getAudioService().isLiveMode) {
            // Live bookmarks pass the service's timeToLive, narrowed to Int, instead of a segment.
            ShareBookmark.shareThroughBookmark(
                context,
                station.id,
                App.getAudioService().timeToLive.toInt(),
                App.getStationsService()
            )
            return
        }

        ShareBookmark.shareThroughBookmark(context, station.id, mSegment, App.getStationsService())
    }

    private fun onFacebookButtonClick() {
        ShareMethods.FACEBOOK.shareFromPlayer(context, mStation!!, mSegment)
    }

    private fun onTwitterButtonClick() {
        ShareMethods.TWITTER.shareFromPlayer(context, mStation!!, mSegment)
    }

    private fun onEmailButtonClick() {
        // Special case for email live broadcasts
        if (App.getAudioService().isLiveMode) {
            // Offer a choice only for a bookmarkable program
            if (isCurrentProgramBookmarkable) {
                showEmailPopup()
            } else {
                shareEmailImmediately()
            }
            return
        }

        // On demand, email needs both a station and a segment; either being null throws.
        ShareMethods.EMAIL.shareOnDemand(context, mStation!!, mSegment!!)
    }

    private fun onMessageBtnClick() {
        ShareMethods.SMS.shareFromPlayer(context, mStation!!, mSegment)
    }

    private fun shareEmailImmediately() {
        ShareMethods.EMAIL.shareFromPlayer(context, mStation!!, mSegment)
    }

    private fun onGenericShareBtnClick() {
        ShareMethods.GENERIC.shareFromPlayer(context, mStation!!, mSegment)
    }

    private fun showEmailPopup() {
        // Shows nothing when no current program is found.
        currentProgram.ifPresent(::showPopup)
    }

    internal fun showPopup(program: Program) {
        val title = Strings.nullToEmpty(program.title)
        // Mutable holder captured by both dialog listeners. It starts at 0 to match the
        // preselected first choice, so pressing share without touching the list takes branch 0.
        val selectedItem = AtomicInteger(0)
        AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.share_program_select_sharing))
            .setSingleChoiceItems(
                arrayOf<CharSequence>(
                    context.getString(
                        R.string.share_program_immediately,
                        title
                    ),
                    context.getString(
                        R.string.share_program_as_soon_as_ready,
                        title
                    )
                ), 0, DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int -> selectedItem.set(which) })
            .setNegativeButton(R.string.dialog_cancel, null)
            .setPositiveButton(
                context.getString(R.string.share_program_share)
            ) { dialog: DialogInterface?, which: Int ->
                when (selectedItem.get()) {
                    // Choice 0 emails the live audio right away, with the playlist's most recent
                    // song for the station and the program's title and url.
                    0 -> ShareMethods.EMAIL.shareLiveAudio(
                        context,
                        mStation!!,
                        PlaylistDatasource.getMostRecentSong(
                            mStation!!.id
                        ),
                        program.title,
                        program.url
                    )
                    // Choice 1 opens ShareBookmarkActivity for the station instead of sharing now.
                    1 -> ShareBookmarkActivity.start(context, mStation!!.id)
                    else -> Log.wtf(TAG, "Selected item does not exist")
                }
            }
            .show()
    }

    /**
     * Attached and detached in onVisibilityChanged and onDetachedFromWindow. Both mode switches
     * rebuild the row from the service's state, so the icons follow a live or on-demand change
     * while visible.
     */
    inner class AudioServiceListener : Player.Callback {

        override fun onSwitchToLive(station: Station?) {
            refreshData()
        }

        override fun onSwitchToOnDemand(segment: Segment?) {
            refreshData()
        }
    }

    companion object {

        private const val TAG = "SharePanel"

        /**
         * Read from the app model on each access and not cached. App.ctx() must be non-null, or
         * the !! throws.
         */
        private val primaryStation: Station?
            get() = App.ctx()!!.model().primaryStation
    }
}
