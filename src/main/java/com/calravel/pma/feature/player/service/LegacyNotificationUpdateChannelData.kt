package com.calravel.pma.feature.player.service

import android.graphics.Bitmap

/**
 * The last metadata put on the session. A change of any non-null value counts; when it does, all
 * values, nulls too, are kept.
 */
object LegacyNotificationUpdateChannelData {
    private var title: CharSequence? = null
    private var text: CharSequence? = null
    private var duration: Long? = null
    private var imageUrl: String? = null
    private var image: Bitmap? = null

    /**
     * The comparison and the store happen as one step under the object's lock.
     */
    @Synchronized
    fun updateIfChanged(title: CharSequence?, text: CharSequence?, duration: Long?, imageUrl: String?, image: Bitmap?): Boolean {
        // A null never counts as a change. When something does change, every argument is stored,
        // nulls included. So after storing a null title, the earlier title counts as a change
        // again.
        val changed = (title != null && title != this.title) || (text != null && text != this.text) ||
                (duration != null && duration != this.duration) || (imageUrl != null && imageUrl != this.imageUrl) ||
                (image != null && image != this.image)
        if (changed) {
            this.title = title
            this.text = text
            this.duration = duration
            this.imageUrl = imageUrl
            this.image = image
        }
        return changed
    }
}
