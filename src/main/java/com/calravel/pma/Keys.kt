/*
 * Builds intent action and extra names by appending a name to fixed dotted prefixes.
 */
package com.calravel.pma

object Keys {
    /**
     * For example, action("PLAY") gives "com.calravel.pra.wrvo.intent.action.PLAY".
     */
    fun action(name: String) = "$INTENT_ACTION.$name"
    fun extra(name: String) = "$INTENT_EXTRA.$name"

    const val INTENT_ACTION = "com.calravel.pra.wrvo.intent.action"
    const val INTENT_EXTRA = "com.calravel.pra.wrvo.intent.extra"
}
