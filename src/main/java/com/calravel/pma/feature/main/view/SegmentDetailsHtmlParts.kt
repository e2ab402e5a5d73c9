package com.calravel.pma.feature.main.view

/** The article's visual block (video or image, null for none) and its HTML. */
data class ArticleContent(val visualBlock: String?, val html: String)

/** Whether the details page tries to show the segment's thumbnail, and whether it must hide it. */
data class ThumbnailPreferences(val tryToDisplay: Boolean, val alwaysHide: Boolean)

/**
 * The named attributes of one HTML tag (the text between its name and ">"): they can be read and
 * set, and [compile] gives the text back with the set values written in double quotes.
 */
class HtmlAttrSet private constructor(val input: String, names: Array<out String>) {
    /**
     * Each name maps to the value of its first match in the input, quoted or not, or to null when
     * the tag lacks it.
     */
    private val values = names.associateWith { attr(it).find(input)?.groupValues?.get(1) }.toMutableMap()

    operator fun get(name: String): String? = values[name]

    operator fun set(name: String, value: Any) {
        values[name] = value.toString()
    }

    /**
     * Null values leave the text unchanged. Values found in the tag are rewritten in place, and
     * new ones are appended. For example, `width=10` with width set to 20 gives `width="20"`.
     */
    fun compile(): String = values.entries.fold(input) { s, (name, value) ->
        val m = attr(name).find(s)
        when {
            value == null -> s
            m == null -> "$s $name=\"$value\""
            else -> s.replaceRange(m.range, "$name=\"$value\"")
        }
    }

    companion object {
        fun create(input: String, vararg names: String) = HtmlAttrSet(input, names)

        /**
         * The lookbehind keeps "width" from matching inside "data-width". Matching ignores case.
         */
        private fun attr(name: String) = Regex("""(?i)(?<![\w-])$name\s*=\s*["']?([^"'\s>]*)["']?""")
    }
}
