/*
 * Now-playing feed formats, with checks that split the mapping ones into daily or snapshot and XML
 * or JSON.
 */
package com.calravel.pma.common.rbm.entity

/**
 * How a station's now-playing feed (display-live-stream-url) is read.
 */
enum class NpDataFormat {
    /**
     * NONE, ICY_METADATA and NPR_COMPOSER_DATA fail all three checks below.
     */
    NONE, ICY_METADATA, MAPPING_SNAPSHOT_XML, MAPPING_SNAPSHOT_JSON, MAPPING_DAILY_XML, MAPPING_DAILY_JSON, NPR_COMPOSER_DATA;

    fun isDaily(): Boolean = this == MAPPING_DAILY_XML || this == MAPPING_DAILY_JSON

    fun isXml(): Boolean = this == MAPPING_SNAPSHOT_XML || this == MAPPING_DAILY_XML

    fun isJson(): Boolean = this == MAPPING_SNAPSHOT_JSON || this == MAPPING_DAILY_JSON
}
