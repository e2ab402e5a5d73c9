package com.calravel.pma.feature.share.view

import android.content.Context
import android.content.pm.PackageManager
import com.calravel.pma.common.rbm.entity.Segment

/** The share choices, in the order they are offered. */
object ShareDialogHelper {
    /**
     * values() keeps this order, and it is the order offered by loadItems.
     */
    enum class ShareType { FACEBOOK_TYPE, TWITTER_TYPE, BOOKMARK_TYPE, EMAIL_TYPE, SMS_TYPE, GENERIC_TYPE }

    class ShareItem(val shareType: ShareType)
}

/**
 * The choices for live (no [segment]) or for an on-demand segment: Facebook and Twitter share a
 * link, so a segment without a web page has neither; the bookmark only for a [bookmarkable]
 * program; SMS only on a device with telephony.
 */
fun loadItems(context: Context, segment: Segment?, bookmarkable: Boolean): List<ShareDialogHelper.ShareItem> =
    ShareDialogHelper.ShareType.values().filter {
        when (it) {
            // Live shares the station's link, so these two are always offered live. A segment
            // needs a non-empty web page; its audio URL alone is not enough.
            ShareDialogHelper.ShareType.FACEBOOK_TYPE, ShareDialogHelper.ShareType.TWITTER_TYPE ->
                segment == null || !segment.url.isNullOrEmpty()
            ShareDialogHelper.ShareType.BOOKMARK_TYPE -> bookmarkable
            // Email and generic are always offered; only this choice depends on the device.
            ShareDialogHelper.ShareType.SMS_TYPE ->
                context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
            else -> true
        }
    }.map(ShareDialogHelper::ShareItem)
