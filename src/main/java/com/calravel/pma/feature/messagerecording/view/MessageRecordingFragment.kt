package com.calravel.pma.feature.messagerecording.view

/** The voice recording screen (outside this program): only the arguments a push message gives it. */
class MessageRecordingFragment {
    /**
     * It holds only the question, which stays null until it is set.
     */
    class Arguments {
        /** The question the listener answers. */
        var question: String? = null
    }
}
