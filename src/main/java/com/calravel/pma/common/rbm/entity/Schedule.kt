/*
 * Maps a schedule XML element to its id, station id, start and end clock times as raw strings, and
 * its Program, ignoring unknown elements.
 */
package com.calravel.pma.common.rbm.entity

import kotlinx.datetime.LocalDate
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "schedule", strict = false)
class Schedule {

	@field:Element(name = "id", required = false)
	var id: Int = 0

	@field:Element(name = "station-id", required = false)
	var stationId: Int = 0

	@field:Element(name = "start-clock-time", required = false)
	var startTime: String? = null

	@field:Element(name = "end-clock-time", required = false)
	var endTime: String? = null

	@field:Element(name = "program", required = false)
	var program: Program? = null
	/**
	 * This is not read from XML. It must be assigned before it is read, or Kotlin throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var day: LocalDate
}
