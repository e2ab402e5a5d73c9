/*
 * Converts between node text and Joda DateTime by giving NodeValueConverter a lenient parser and
 * DateTime::toString as the formatter.
 */
package com.calravel.pma.common.rbm.data

import org.joda.time.DateTime

class DateTimeConverter : NodeValueConverter<DateTime>(
    Companion::parseValue,
    DateTime::toString
) {
    companion object {
        // Unparseable values fall back to the epoch
        private fun parseValue(value: String): DateTime {
            val result = runCatching { DateTime.parse(value) }
            // The stack trace is printed only when parsing threw, and then getOrElse supplies the
            // epoch.
            result.exceptionOrNull()?.printStackTrace()
            return result.getOrElse { DateTime(0L) }
        }
    }
}
