/*
 * Holds one channel's settings as read-only values. Most are Int values for the compact player,
 * schedule timeline, station layouts and stream picker. Strings set the favourites display, and an
 * array maps now-playing metadata.
 */
package com.calravel.pma.core.channelconfig.entity

/**
 * This is a plain class rather than a data class, so two instances are equal only when they are
 * the same object, and toString shows no fields.
 */
class ChannelConfig(
    val compressed_play_pause_button_color: Int,
    val compressed_player_background: Int,
    val compressed_player_text: Int,
    val favorites_display_style: String,
    val favorites_position_per_station: String,
    val on_air_text_color: Int,
    val live_pledge_icon_tint: Int,
    val nowplaying_metadata_mapping_large_playlist: Array<String>,
    val player_control_seekbar_text: Int,
    val player_main_play_btn_gb: Int,
    val return_to_live_text_color: Int,
    val schedule_timeline_background: Int,
    val schedule_timeline_current_time_marker: Int,
    val schedule_timeline_scale_color: Int,
    val schedule_timeline_text_color: Int,
    val station_layout_header: Int,
    val station_layout_header_text: Int,
    val station_layouts_view_background: Int,
    val stream_picker_background_normal: Int,
    val stream_picker_background_selected: Int,
)
