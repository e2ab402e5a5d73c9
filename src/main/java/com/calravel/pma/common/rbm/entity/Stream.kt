/*
 * A stream entry read from XML by Simple XML. Every element is optional, so a missing id stays 0
 * and a missing url or bitrate stays null.
 */
package com.calravel.pma.common.rbm.entity

import java.io.Serializable
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "stream", strict = false)
class Stream : Serializable {

    @field:Element(name = "id", required = false)
    var id: Int = 0

    @field:Element(name = "url", required = false)
    var url: String? = null

    @field:Element(name = "bitrate", required = false)
    var bitrate: Int? = null

    override fun toString(): String = "Stream(id = $id, url = $url)"
}
