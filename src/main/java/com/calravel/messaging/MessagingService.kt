package com.calravel.messaging

import com.calravel.pma.common.rbm.entity.DisplayFeature
import com.calravel.pma.core.navigation.ControlMessage
import com.calravel.pma.core.navigation.ControlMessageHandler
import com.calravel.rbm.impl.Converters
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/** Receives the app's push messages and hands each, as a [ControlMessage], to [ControlMessageHandler]. */
class MessagingService : FirebaseMessagingService() {
    /**
     * The firebase library calls this off the main thread, once per received message.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        ControlMessageHandler.handle(this, controlMessage(message.data))
    }

    companion object {
        /**
         * Controls is non-null when any of these keys is present, and absent keys stay null. For
         * example, displayFeature "A, B" is split and trimmed; names not found are dropped.
         */
        private val CONTROLS = listOf("selectDisplayMethod", "selectNavigation", "mediaControl", "displayStyle", "displayFeature")

        /** The message data: title, body, messageLink and the controls' keys (displayFeature a comma list); no control key, no controls. */
        @JvmStatic
        fun controlMessage(data: Map<String, String>) = ControlMessage(
            data["title"], data["body"], data["messageLink"],
            if (CONTROLS.none(data::containsKey)) null else ControlMessage.Controls(
                data["selectDisplayMethod"]?.let(Converters.DisplayMethodConverter()::deserialize),
                data["selectNavigation"], data["mediaControl"], data["displayStyle"],
                data["displayFeature"]?.split(',')?.mapNotNull { DisplayFeature.valueOfOrNull(it.trim()) },
            ),
        )
    }
}
