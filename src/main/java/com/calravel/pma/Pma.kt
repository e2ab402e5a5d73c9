/*
 * Builds explicit intents for activities in the com.calravel.pra.wrvo package and passes one
 * Parcelable of launch arguments under BUNDLE_KEY_LAUNCH_ARGS. pmaIntent and bundleOfLaunchArgs
 * write that value. Activity.getLaunchArgs, requireLaunchArgs and Fragment.launchArgs read it
 * back, using the typed getParcelable on API 33 and up and the deprecated untyped call below that.
 */
package com.calravel.pma

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.calravel.commons.extension.android.os.toIntent
import kotlin.reflect.KClass

const val BUNDLE_KEY_LAUNCH_ARGS = "com.calravel.pra.wrvo.LAUNCH_ARGS"

fun Bundle.toPmaIntent(componentClass: KClass<out Activity>): Intent =
    "com.calravel.pra.wrvo".let { packageName -> toIntent(packageName, componentClass.java.name) }

fun pmaIntent(componentClass: KClass<out Activity>, launchArgs: Parcelable? = null): Intent =
    Intent()
        .setClassName("com.calravel.pra.wrvo", componentClass.java.name)
        .apply {
            // With null launchArgs no extra is added, so getLaunchArgs on the target returns null
            // and requireLaunchArgs throws.
            if (launchArgs != null) {
                putExtra(BUNDLE_KEY_LAUNCH_ARGS, launchArgs)
            }
        }

/**
 * Activity에서 Custom Parcelable 클래스를 사용하기 위한 유틸
 */
inline fun <reified T : Parcelable> Activity.getLaunchArgs(): T? = intent.extras?.getParcelableCompat(BUNDLE_KEY_LAUNCH_ARGS)
inline fun <reified T : Parcelable> Activity.requireLaunchArgs(): T = getLaunchArgs<T>()
    ?: throw IllegalStateException("Activity doesn't have any launching arguments")

inline fun <reified T : Parcelable> Bundle.getParcelableCompat(key: String): T? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    getParcelable(key, T::class.java)
} else {
    @Suppress("DEPRECATION")
    getParcelable(key)
}

/**
 * Fragment에서 Custom Parcelable 클래스를 사용하기 위한 유틸
 */
var Fragment.launchArgs: Parcelable?
    get() = arguments?.run {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getParcelable(BUNDLE_KEY_LAUNCH_ARGS, Parcelable::class.java)
        } else {
            @Suppress("DEPRECATION") getParcelable(BUNDLE_KEY_LAUNCH_ARGS)
        }
    }
    set(data) {
        // Setting replaces the whole arguments bundle, which drops any other keys it held.
        arguments = bundleOfLaunchArgs(data)
    }

/**
 * A null data still stores the key, mapped to null.
 */
fun bundleOfLaunchArgs(data: Parcelable?) = bundleOf(BUNDLE_KEY_LAUNCH_ARGS to data)
