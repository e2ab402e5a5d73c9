/*
 * Thin wrappers that register, unregister and send intents through the LocalBroadcastManager
 * instance for the given context, so callers need not look it up themselves.
 */
package com.calravel.pma.common.android

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/** Broadcasts within the app's process, through [LocalBroadcastManager]. */
fun registerLocalReceiver(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) =
    LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter)

/**
 * Removes the receiver from every filter it was registered with through registerLocalReceiver.
 */
fun unregisterLocalReceiver(context: Context, receiver: BroadcastReceiver) =
    LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)

/**
 * Returns whether any registered receiver matched; delivery happens later on the main thread.
 */
fun sendLocalBroadcast(context: Context, intent: Intent) =
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
