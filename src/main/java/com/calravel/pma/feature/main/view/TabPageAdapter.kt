package com.calravel.pma.feature.main.view

/** The station tabs' adapter: the one station picker adapter. */
typealias TabPageAdapter = com.calravel.adapters.StreamPickerAdapter
