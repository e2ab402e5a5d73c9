package com.calravel.pma.common.rbm.data

import org.simpleframework.xml.convert.Converter
import org.simpleframework.xml.stream.InputNode
import org.simpleframework.xml.stream.OutputNode

/**
 * A Simple XML converter of an element's text through a parse and a format function.
 */
open class NodeValueConverter<T>(
    private val parse: (String) -> T,
    private val format: (T) -> String
) : Converter<T> {

    /**
     * A missing text reads as "" and surrounding whitespace is dropped, so parse never gets null.
     */
    override fun read(node: InputNode): T = parse(node.value.orEmpty().trim())

    override fun write(node: OutputNode, value: T) {
        node.value = format(value)
    }
}
