/*
 * Decides whether to prompt the user about notifications, and limits how often the prompt appears.
 * It first reports the current status to analytics and returns DO_NOTHING when notifications are
 * enabled and permitted. Otherwise it reads a long from SettingsProvider: -1 means the prompt was
 * never shown, -2 means the matter is resolved, and a non-negative value is the epoch day of the
 * first prompt. The first prompt records today's date. A second prompt is returned once a month
 * has passed, and after that the status is set to resolved.
 */
package com.calravel.pma.feature.main.interactor

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.calravel.App
import com.calravel.configuration.SettingsProvider
import com.calravel.pra.app.notifications.NotificationSettings
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeParseException
import javax.inject.Inject

class CheckNotificationStatusUseCase @Inject constructor(
    @ApplicationContext private val app: Context
) {
    enum class Resolution {
        DO_NOTHING,
        ENABLE_IN_APP_SYSTEM_SETTINGS,
        REQUEST_PERMISSION
    }

    operator fun invoke(): Resolution {
        // From API 33 (TIRAMISU) the runtime POST_NOTIFICATIONS permission is needed to post
        // notifications. On earlier versions this flag is always false.
        val notificationsStatusRequires = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                app.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        // This is true when settings are not fully enabled or the permission is missing. Analytics
        // receives its negation.
        val notificationsNotEnabled = !NotificationSettings.areNotificationsFullyEnabled(app) || notificationsStatusRequires
        App.ctx()!!.metrics().analytics().notificationStatus(!notificationsNotEnabled)
        if (!notificationsNotEnabled) {
            return Resolution.DO_NOTHING
        }

        val prefs = SettingsProvider.getInstance()
        val notificationStatus = prefs.notificationStatus.get()
        if (notificationStatus == NOTIFICATION_STATUS_RESOLVED_BY_USER) {
            return Resolution.DO_NOTHING
        }
        if (notificationStatus == NOTIFICATION_STATUS_NEVER_SHOWN) {
            prefs.notificationStatus.set(LocalDate.now().toEpochDay())
            // A missing permission leads to a permission request. A granted permission with
            // disabled settings sends the user to the system settings instead.
            return if (notificationsStatusRequires) {
                Resolution.REQUEST_PERMISSION
            } else {
                Resolution.ENABLE_IN_APP_SYSTEM_SETTINGS
            }
        }
        if (notificationStatus >= 0L ) {
            try {
                // Example: if the first prompt was on epoch day 100, the second is due once the
                // start of the day one month later is in the past.
                val saved = LocalDate.ofEpochDay(notificationStatus).plusMonths(1)
                if (saved.atStartOfDay().isBefore(LocalDateTime.now())) {
                    // The status is marked resolved before returning, so later calls take the
                    // early DO_NOTHING path at the -2 check.
                    prefs.notificationStatus.set(NOTIFICATION_STATUS_RESOLVED_BY_USER)
                    return if (notificationsStatusRequires) {
                        Resolution.REQUEST_PERMISSION
                    } else {
                        Resolution.ENABLE_IN_APP_SYSTEM_SETTINGS
                    }
                }
            } catch (e: DateTimeParseException) {
                Log.e("CheckNotificationStatus", "Days number is wrong", e)
            }
        } else {
            // Any other negative value is logged, and the method falls through to DO_NOTHING.
            Log.w("CheckNotificationStatus", "Incorrect days")
        }
        return Resolution.DO_NOTHING
    }

    fun onUserAcceptsPermission() {}

    fun onUserDeniesPermission() {}



    companion object {
        const val NOTIFICATION_STATUS_NEVER_SHOWN = -1L
        const val NOTIFICATION_STATUS_RESOLVED_BY_USER = -2L
    }
}
