/*
 * Simple XML mapping of a network element to an id and name; absent elements leave 0 and null.
 */
package com.calravel.pma.common.rbm.entity

import java.io.Serializable
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "network", strict = false)
class Network : Serializable {

    @field:Element(name = "id", required = false)
    var id: Int = 0

    @field:Element(name = "name", required = false)
    var name: String? = null
}
